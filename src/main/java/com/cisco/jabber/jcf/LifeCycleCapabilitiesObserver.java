/*
 * Observer told when the can-cancel-single-sign-on capability changes.
 */
package com.cisco.jabber.jcf;

public interface LifeCycleCapabilitiesObserver extends UnifiedBusinessObjectObserver
{
    public void OnCanCancelSingleSignOnChanged();
}
