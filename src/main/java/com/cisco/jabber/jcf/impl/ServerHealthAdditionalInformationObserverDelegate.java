/*
 * Relays name-change and value-change notices for one additional server-health entry from the
 * native side to the application's ServerHealthAdditionalInformationObserver. Neither notice
 * carries data; each is passed on as a bare call to the typed observer that the constructor
 * stored.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ServerHealthAdditionalInformationObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class ServerHealthAdditionalInformationObserverDelegate extends UnifiedBusinessObjectObserverDelegate
{
    /**
     * Constructor.
     */
    public ServerHealthAdditionalInformationObserverDelegate(UnifiedBusinessObjectObserver argObserver)
    {
        super(argObserver);
        // Null is refused with a RuntimeException; a non-null observer of another type fails at
        // the following cast with ClassCastException instead.
        if (argObserver == null)
        {
           throw new RuntimeException("ServerHealthAdditionalInformationDelegate() - null observer");
        }

        m_observer = (ServerHealthAdditionalInformationObserver)argObserver;
    }

    @Override
    public UnifiedBusinessObjectObserver getObserver()
    {
        return m_observer;
    }


    /**
    * m_observer.OnNameChanged() to the jabber client
    */
    public void OnNameChanged()
    {
         m_observer.OnNameChanged();
    }

    /**
    * m_observer.OnValueChanged() to the jabber client
    */
    public void OnValueChanged()
    {
         m_observer.OnValueChanged();
    }

    /**
    *
    * the call back object of this ServerHealthAdditionalInformation
    */
    private ServerHealthAdditionalInformationObserver m_observer = null;
}
