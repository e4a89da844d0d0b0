/*
 * Observer for an authentication service's id and name changes, and for location-list changes
 * given as separate added and removed lists.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface AuthenticationServiceObserver extends UnifiedBusinessObjectObserver
{
    public void OnAuthenticatorIdChanged();
    public void OnNameChanged();
    public void OnLocationChanged(List<AuthenticationServiceLocation> added, List<AuthenticationServiceLocation> removed);
}
