/*
 * Declares callbacks for location discovery starting, finishing, or failing with a list of service
 * events.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface AuthenticationDiscoveryCallback extends UnifiedCallback
{
    public void OnLocationDiscoveryStarted();
    public void OnLocationDiscoveryFinished();
    public void OnLocationDiscoveryFailed(List<ServiceEvent> errors);
}
