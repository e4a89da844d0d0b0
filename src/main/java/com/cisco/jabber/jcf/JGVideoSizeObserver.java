/*
 * Observer for a video size's width and height changes.
 */
package com.cisco.jabber.jcf;

public interface JGVideoSizeObserver extends UnifiedBusinessObjectObserver
{
    public void OnWidthChanged();
    public void OnHeightChanged();
}
