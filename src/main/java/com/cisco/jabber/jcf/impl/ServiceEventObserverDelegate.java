package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ServiceEventObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class ServiceEventObserverDelegate extends UnifiedBusinessObjectObserverDelegate
{
    /**
     * Constructor.
     */
    public ServiceEventObserverDelegate(UnifiedBusinessObjectObserver argObserver)
    {
        // The superclass constructor runs first, so the base class sees argObserver before the
        // null check rejects it.
        super(argObserver);
        if (argObserver == null)
        {
           throw new RuntimeException("ServiceEventDelegate() - null observer");
        }

        // Any observer that is not a ServiceEventObserver throws ClassCastException here, at
        // construction.
        m_observer = (ServiceEventObserver)argObserver;
    }

    @Override
    public UnifiedBusinessObjectObserver getObserver()
    {
        return m_observer;
    }


    /**
    * m_observer.OnCodeChanged() to the jabber client
    */
    public void OnCodeChanged()
    {
         // Every notice in this class carries no value; the observer only learns which field
         // changed.
         m_observer.OnCodeChanged();
    }

    /**
    * m_observer.OnServiceIdChanged() to the jabber client
    */
    public void OnServiceIdChanged()
    {
         m_observer.OnServiceIdChanged();
    }

    /**
    * m_observer.OnEventDescriptionChanged() to the jabber client
    */
    public void OnEventDescriptionChanged()
    {
         m_observer.OnEventDescriptionChanged();
    }

    /**
    * m_observer.OnSeverityChanged() to the jabber client
    */
    public void OnSeverityChanged()
    {
         m_observer.OnSeverityChanged();
    }

    /**
    * m_observer.OnTimeChanged() to the jabber client
    */
    public void OnTimeChanged()
    {
         m_observer.OnTimeChanged();
    }

    /**
    * m_observer.OnReadChanged() to the jabber client
    */
    public void OnReadChanged()
    {
         m_observer.OnReadChanged();
    }

    /**
    * m_observer.OnConnectionFailureChanged() to the jabber client
    */
    public void OnConnectionFailureChanged()
    {
         m_observer.OnConnectionFailureChanged();
    }

    /**
    *
    * the call back object of this ServiceEvent
    */
    private ServiceEventObserver m_observer = null;
}
