/*
 * Relays change notices for a server-health record from the native side to the application's
 * ServerHealthInformationObserver. Most notices carry no values and are forwarded as bare calls.
 * The additional-information change is the one notice with data: it arrives as two arrays of
 * native handles, which are forged into Java objects and passed on as lists of added and removed
 * entries.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.ServerHealthAdditionalInformation;
import com.cisco.jabber.jcf.ServerHealthInformationObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

import java.util.ArrayList;

public class ServerHealthInformationObserverDelegate extends UnifiedBusinessObjectObserverDelegate
{
    /**
     * Constructor.
     */
    public ServerHealthInformationObserverDelegate(UnifiedBusinessObjectObserver argObserver)
    {
        super(argObserver);
        // Null is refused with a RuntimeException, and an observer of another type fails at the
        // following cast with ClassCastException, so every forwarding method can rely on a typed,
        // non-null m_observer.
        if (argObserver == null)
        {
           throw new RuntimeException("ServerHealthInformationDelegate() - null observer");
        }

        m_observer = (ServerHealthInformationObserver)argObserver;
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
    * m_observer.OnErrorReasonChanged() to the jabber client
    */
    public void OnErrorReasonChanged()
    {
         m_observer.OnErrorReasonChanged();
    }

    /**
    * m_observer.OnFriendlyNameChanged() to the jabber client
    */
    public void OnFriendlyNameChanged()
    {
         m_observer.OnFriendlyNameChanged();
    }

    /**
    * m_observer.OnPortChanged() to the jabber client
    */
    public void OnPortChanged()
    {
         m_observer.OnPortChanged();
    }

    /**
    * m_observer.OnTransportProtocolChanged() to the jabber client
    */
    public void OnTransportProtocolChanged()
    {
         m_observer.OnTransportProtocolChanged();
    }

    /**
    * m_observer.OnTypeChanged() to the jabber client
    */
    public void OnTypeChanged()
    {
         m_observer.OnTypeChanged();
    }

    /**
    * m_observer.OnConnectionStatusChanged() to the jabber client
    */
    public void OnConnectionStatusChanged()
    {
         m_observer.OnConnectionStatusChanged();
    }

    /**
    * m_observer.OnHealthStatusChanged() to the jabber client
    */
    public void OnHealthStatusChanged()
    {
         m_observer.OnHealthStatusChanged();
    }

    /**
    * m_observer.OnAdditionalInformationChanged() to the jabber client
    */
    public void OnAdditionalInformationChanged(long[] added, long[] removed)
    {
        // Both lists start as null and stay null when their array is null, so the observer can get
        // null on either side instead of an empty list.
        ArrayList<ServerHealthAdditionalInformation> listadded = null;
        ArrayList<ServerHealthAdditionalInformation> listremoved = null;
        // The two arrays are handled independently. For added of length 1 and removed null, the
        // observer receives a one-element list and null.
        if (added != null) {
            int addedsize = added.length;
            listadded = new ArrayList<ServerHealthAdditionalInformation>(addedsize);
            for (int i = 0; i < addedsize; i++) {
                // Each handle is forged through ObjectFoundry and stored at the same index, which
                // keeps the native order.
                listadded.add(i, (ServerHealthAdditionalInformation)ObjectFoundry.getInstance().forge(added[i]));
            }
        }
        if (removed != null) {
            int removedsize = removed.length;
            listremoved = new ArrayList<ServerHealthAdditionalInformation>(removedsize);
            for (int i = 0; i < removedsize; i++) {
                listremoved.add(i, (ServerHealthAdditionalInformation)ObjectFoundry.getInstance().forge(removed[i]));
            }
        }
         m_observer.OnAdditionalInformationChanged(listadded,listremoved);
    }

    /**
    * m_observer.OnReconnectionTimerChanged() to the jabber client
    */
    public void OnReconnectionTimerChanged()
    {
         m_observer.OnReconnectionTimerChanged();
    }

    /**
    *
    * the call back object of this ServerHealthInformation
    */
    private ServerHealthInformationObserver m_observer = null;
}
