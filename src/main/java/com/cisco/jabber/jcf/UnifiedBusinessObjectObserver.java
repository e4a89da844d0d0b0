/*
 * Base observer with a single GUID-change notice that the other observer interfaces extend.
 */
package com.cisco.jabber.jcf;

public interface UnifiedBusinessObjectObserver
{
    public void OnGuidChanged();
}
