/*
 * Observer that receives authentication-service list changes and alternative authenticator id
 * changes, each split into added and removed lists.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface DiscoveryHandlerObserver extends UnifiedBusinessObjectObserver
{
    public void OnAuthenticationServicesChanged(List<AuthenticationService> added, List<AuthenticationService> removed);
    public void OnAlternativeAuthenticatorsChanged(List<Long> added, List<Long> removed);
}
