/*
 * Told when a LifeCycle property changes; no method carries the value, so the listener reads it
 * back from LifeCycle.
 */
package com.cisco.jabber.jcf;

public interface LifeCycleObserver extends UnifiedBusinessObjectObserver
{
    void OnStateChanged();
    void OnLoginAuthenticatorChanged();
    void OnSSOSessionStateChanged();
    void OnLifeCycleCapabilitiesChanged();
    void OnProductModeChanged();
}
