/*
 * Receives the outcome of DiscoveryHandler.Discover: completion with an authenticator id, failure
 * with a list of service events, a failed authentication with events and id, or a request for
 * credentials or an email address.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface DiscoveryCallback extends UnifiedCallback
{
    public void OnDiscoveryFinished(final long authId);
    
    public void OnDiscoveryFailed(final List<ServiceEvent> error);
    
    public void OnAuthenticationFailed(final List<ServiceEvent> error,
                                       final long authId);
    
    public void OnCredentialsRequired(final long authId);
    
    public void OnEmailAddressRequired();
}
