/*
 * Receives one notification per ServerHealthInformation property; only the additional information
 * change passes the old and new lists, while the rest pass nothing and leave the listener to call
 * the getter.
 */
package com.cisco.jabber.jcf;

public interface ServerHealthInformationObserver extends UnifiedBusinessObjectObserver
{
    void OnAddressChanged();
    void OnReconnectionTimerChanged();
    void OnPortChanged();
    void OnAdditionalInformationChanged(java.util.List<com.cisco.jabber.jcf.ServerHealthAdditionalInformation> oldValue, java.util.List<com.cisco.jabber.jcf.ServerHealthAdditionalInformation> newValue);
    void OnHealthStatusChanged();
    void OnFriendlyNameChanged();
    void OnConnectionStatusChanged();
    void OnTypeChanged();
    void OnTransportProtocolChanged();
    void OnErrorReasonChanged();
}
