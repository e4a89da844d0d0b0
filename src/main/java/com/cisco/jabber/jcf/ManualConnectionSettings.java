/*
 * Business object holding the list of selectable authenticators and the selected one, which is its
 * only writable property; observers attach here.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface ManualConnectionSettings extends UnifiedBusinessObject
{
    public void addObserver(ManualConnectionSettingsObserver observer);
    public void removeObserver(ManualConnectionSettingsObserver observer);
    public AuthenticatorInfo getSelectedAuthenticator();
    public void setSelectedAuthenticator(AuthenticatorInfo newValue);
    public List<AuthenticatorInfo> getSelectableAuthenticators();
}
