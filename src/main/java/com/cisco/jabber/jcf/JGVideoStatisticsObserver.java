/*
 * Observer with the media-statistics notices plus one for each frame dimension and frame rate, on
 * both the receive and transmit sides.
 */
package com.cisco.jabber.jcf;

public interface JGVideoStatisticsObserver extends JGMediaStatisticsObserver
{
    public void OnReceiveFrameWidthChanged();
    public void OnReceiveFrameHeightChanged();
    public void OnReceivedFramesPerSecondChanged();
    public void OnTransmitFrameWidthChanged();
    public void OnTransmitFrameHeightChanged();
    public void OnTransmittedFramesPerSecondChanged();
}
