/*
 * Observer with a change notice for each of the four version parts.
 */
package com.cisco.jabber.jcf;

public interface VersionNumberObserver extends UnifiedBusinessObjectObserver
{
    public void OnMajorChanged();
    public void OnMiddleChanged();
    public void OnMinorChanged();
    public void OnBuildChanged();
}
