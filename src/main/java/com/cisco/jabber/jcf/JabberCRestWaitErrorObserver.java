/*
 * Observer for category, code, message and request-id changes on a wait error.
 */
package com.cisco.jabber.jcf;

public interface JabberCRestWaitErrorObserver extends UnifiedBusinessObjectObserver
{
    public void OnCategoryChanged();
    public void OnCodeChanged();
    public void OnMessageChanged();
    public void OnRequestIDChanged();
}
