/*
 * Observer for event, Sdp and error changes on a wait event.
 */
package com.cisco.jabber.jcf;

public interface JabberCRestWaitEventObserver extends UnifiedBusinessObjectObserver
{
    public void OnEventChanged();
    public void OnSdpChanged();
    public void OnErrorChanged();
}
