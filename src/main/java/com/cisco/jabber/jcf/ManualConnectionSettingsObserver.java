/*
 * Observer for selection changes and for selectable-list changes given as added and removed
 * authenticators.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface ManualConnectionSettingsObserver extends UnifiedBusinessObjectObserver
{
    public void OnSelectedAuthenticatorChanged();
    public void OnSelectableAuthenticatorsChanged(List<AuthenticatorInfo> added, List<AuthenticatorInfo> removed);
}
