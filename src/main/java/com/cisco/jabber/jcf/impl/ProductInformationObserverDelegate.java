/*
 * Relays the native layer's version-change notice to the application's ProductInformationObserver,
 * which is kept typed so forwarding needs no cast.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ProductInformationObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class ProductInformationObserverDelegate extends UnifiedBusinessObjectObserverDelegate
{
    /**
     * Constructor.
     */
    public ProductInformationObserverDelegate(UnifiedBusinessObjectObserver argObserver)
    {
        super(argObserver);
        // Null is refused with a RuntimeException before the cast, so OnVersionChanged never meets
        // a null observer; an observer of another type fails at the cast with ClassCastException.
        if (argObserver == null)
        {
           throw new RuntimeException("ProductInformationDelegate() - null observer");
        }

        m_observer = (ProductInformationObserver)argObserver;
    }

    @Override
    public UnifiedBusinessObjectObserver getObserver()
    {
        return m_observer;
    }


    /**
    * m_observer.OnVersionChanged() to the jabber client
    */
    public void OnVersionChanged()
    {
         m_observer.OnVersionChanged();
    }

    /**
    *
    * the call back object of this ProductInformation
    */
    private ProductInformationObserver m_observer = null;
}
