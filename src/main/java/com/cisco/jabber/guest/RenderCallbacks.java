package com.cisco.jabber.guest;

/**
 * An event based interface for receiving important rendering based notifications.
 */
public interface RenderCallbacks {
    /**
     * This event specifies the size of the incoming frame.
     *
     * @param width  The expected frame width
     * @param height The expected frame height
     */
    void onFrameSizeChanged(final int width, final int height);

    /**
     * This event specifies that a first frame needs to be shown
     */
    void onFirstFrame();

    /**
     * This event specifies that the frames have been dropped and the previous rendered frame
     * should not be shown anymore.
     */
    void onFramesDropped();

    /**
     * This event specifies that the frames have been resumed.
     */
    void onFramesResumed();
}
