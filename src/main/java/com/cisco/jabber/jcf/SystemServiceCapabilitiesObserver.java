/*
 * Observer with one change notice per SystemServiceCapabilities flag, in the same order.
 */
package com.cisco.jabber.jcf;

public interface SystemServiceCapabilitiesObserver extends UnifiedBusinessObjectObserver
{
    public void OnPasswordResetEnabledChanged();
    public void OnCucmSSOEnabledChanged();
    public void OnLdapSSOEnabledChanged();
    public void OnCheckForUpdatesEnabledChanged();
}
