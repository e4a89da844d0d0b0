/*
 * Observer for a feature set's type, state and provisioned-flag changes.
 */
package com.cisco.jabber.jcf;

public interface FeatureSetInfoObserver extends UnifiedBusinessObjectObserver
{
    public void OnTypeChanged();
    public void OnStateChanged();
    public void OnProvisionedChanged();
}
