/*
 * Observer notified of host or port changes, plus the inherited GUID change.
 */
package com.cisco.jabber.jcf;

public interface AuthenticationServiceLocationObserver extends UnifiedBusinessObjectObserver
{
    public void OnHostChanged();
    public void OnPortChanged();
}
