/*
 * Observer for changes to a REST call's request id, call id, type, long-poll and resource URIs,
 * Iv, Creds and SRTP flag.
 */
package com.cisco.jabber.jcf;

public interface JabberCRestCallObserver extends UnifiedBusinessObjectObserver
{
    public void OnRequestIDChanged();
    public void OnCallIDChanged();
    public void OnTypeChanged();
    public void OnLongpollUriChanged();
    public void OnResourceUriChanged();
    public void OnIvChanged();
    public void OnCredsChanged();
    public void OnUseSRTPChanged();
}
