/*
 * Observer interface that only inherits OnGuidChanged and declares nothing else.
 */
package com.cisco.jabber.jcf;

public interface GlobalEdgeStateObserver extends UnifiedBusinessObjectObserver
{
}
