/*
 * Business object exposing an authenticator id, a name and its locations;
 * AuthenticationServiceObserver instances registered here hear of changes to them.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface AuthenticationService extends UnifiedBusinessObject
{
    public void addObserver(AuthenticationServiceObserver observer);
    public void removeObserver(AuthenticationServiceObserver observer);
    public long getAuthenticatorId();
    public String getName();
    public List<AuthenticationServiceLocation> getLocation();
}
