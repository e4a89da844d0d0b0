/*
 * Video-stream statistics: the media numbers plus frame width, height and frames per second, each
 * for receive and transmit.
 */
package com.cisco.jabber.jcf;

public interface JGVideoStatistics extends JGMediaStatistics
{
    public int getReceiveFrameWidth();
    public int getReceiveFrameHeight();
    public float getReceivedFramesPerSecond();
    public int getTransmitFrameWidth();
    public int getTransmitFrameHeight();
    public float getTransmittedFramesPerSecond();
}
