/*
 * Observer interface declaring nothing beyond the inherited OnGuidChanged notification.
 */
package com.cisco.jabber.jcf;

public interface BrowserListenerObserver extends UnifiedBusinessObjectObserver
{
}
