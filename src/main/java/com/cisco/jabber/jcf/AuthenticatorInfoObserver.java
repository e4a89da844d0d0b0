/*
 * Observer with a change notice per AuthenticatorInfo property; connection-setting changes arrive
 * as separate lists of added and removed entries.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface AuthenticatorInfoObserver extends UnifiedBusinessObjectObserver
{
    public void OnAuthenticatorIdChanged();
    public void OnDisplayNameChanged();
    public void OnUseDefaultConnectionSettingsChanged();
    public void OnConnectionSettingsChanged(List<ConnectionSettingEntry> added, List<ConnectionSettingEntry> removed);
}
