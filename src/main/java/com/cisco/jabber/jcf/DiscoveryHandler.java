/*
 * Starts service discovery, reporting through the DiscoveryCallback given to Discover, and exposes
 * the authentication services and alternative authenticator ids it holds. Stored discovery data
 * can be cleared on its own or through Discover's boolean argument.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface DiscoveryHandler extends UnifiedBusinessObject
{
    public void addObserver(DiscoveryHandlerObserver observer);
    
    public void removeObserver(DiscoveryHandlerObserver observer);
    
    public void Discover(DiscoveryCallback callback,
                         boolean resetDiscoveryData);
    
    public List<AuthenticationService> getAuthenticationServices();
    
    public List<Long> getAlternativeAuthenticators();
    
    public void resetDiscoveryData();
    
    public AuthenticationService GetAuthenticationServiceById(long authid);
}
