/*
 * One no-argument notification per ServiceEvent property, so a listener reads the new value
 * through ServiceEvent's getters.
 */
package com.cisco.jabber.jcf;

public interface ServiceEventObserver extends UnifiedBusinessObjectObserver
{
    void OnSeverityChanged();
    void OnCodeChanged();
    void OnReadChanged();
    void OnTimeChanged();
    void OnEventDescriptionChanged();
    void OnServiceIdChanged();
    void OnConnectionFailureChanged();
}
