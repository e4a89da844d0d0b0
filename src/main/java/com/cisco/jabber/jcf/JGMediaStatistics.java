package com.cisco.jabber.jcf;

/**
 * Packet, loss, bitrate and jitter numbers of one media stream; loss percentages are float, the
 * rest int.
 */
public interface JGMediaStatistics extends UnifiedBusinessObject
{
    public JGCodecStatistics getReceiveCodec();
    public int getReceivedPackets();
    public int getReceivePacketsLost();
    public float getReceivePercentLost();
    public float getReceiveCumPercentLost();
    public int getReceiveBitrate();
    public int getReceiveJitter();
    public JGCodecStatistics getTransmitCodec();
    public int getSentPackets();
    public int getTransmitPacketsReceived();
    public int getTransmitPacketsLost();
    public float getTransmitPercentLost();
    public float getTransmitCumPercentLost();
    public int getTransmitBitrate();
    public int getTransmitJitter();
    public int getTransmitRoundTrip();
}
