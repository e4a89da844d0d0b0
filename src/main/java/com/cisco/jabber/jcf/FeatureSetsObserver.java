/*
 * Observer with no notices beyond the inherited GUID change.
 */
package com.cisco.jabber.jcf;

public interface FeatureSetsObserver extends UnifiedBusinessObjectObserver
{
}
