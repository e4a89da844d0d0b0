/*
 * Observer type adding nothing to UnifiedBusinessObjectObserver, so implementers handle only
 * OnGuidChanged.
 */
package com.cisco.jabber.jcf;

public interface AuthenticationHandlerObserver extends UnifiedBusinessObjectObserver
{
}
