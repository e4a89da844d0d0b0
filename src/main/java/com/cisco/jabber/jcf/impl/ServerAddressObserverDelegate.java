/*
 * Relays address-change and type-change notices for a server address from the native side to the
 * application's ServerAddressObserver. The notices carry no values; only the fact of a change is
 * passed on, to the typed observer that the constructor stored.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ServerAddressObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class ServerAddressObserverDelegate extends UnifiedBusinessObjectObserverDelegate
{
    /**
     * Constructor.
     */
    public ServerAddressObserverDelegate(UnifiedBusinessObjectObserver argObserver)
    {
        super(argObserver);
        // Null is refused here; an observer that does not implement ServerAddressObserver fails at
        // the cast below with ClassCastException, so both forwarding methods can rely on a
        // non-null typed m_observer.
        if (argObserver == null)
        {
           throw new RuntimeException("ServerAddressDelegate() - null observer");
        }

        m_observer = (ServerAddressObserver)argObserver;
    }

    @Override
    public UnifiedBusinessObjectObserver getObserver()
    {
        return m_observer;
    }


    /**
    * m_observer.OnAddressChanged() to the jabber client
    */
    public void OnAddressChanged()
    {
         m_observer.OnAddressChanged();
    }

    /**
    * m_observer.OnTypeChanged() to the jabber client
    */
    public void OnTypeChanged()
    {
         m_observer.OnTypeChanged();
    }

    /**
    *
    * the call back object of this ServerAddress
    */
    private ServerAddressObserver m_observer = null;
}
