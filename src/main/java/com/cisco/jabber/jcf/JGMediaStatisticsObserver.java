/*
 * Observer with one no-argument notice per JGMediaStatistics field, covering the receive side and
 * the transmit side. Since no notice carries a value, a handler has to read the new number from
 * the statistics object itself.
 */
package com.cisco.jabber.jcf;

public interface JGMediaStatisticsObserver extends UnifiedBusinessObjectObserver
{
    public void OnReceiveCodecChanged();
    public void OnReceivedPacketsChanged();
    public void OnReceivePacketsLostChanged();
    public void OnReceivePercentLostChanged();
    public void OnReceiveCumPercentLostChanged();
    public void OnReceiveBitrateChanged();
    public void OnReceiveJitterChanged();
    public void OnSentPacketsChanged();
    public void OnTransmitCodecChanged();
    public void OnTransmitPacketsReceivedChanged();
    public void OnTransmitPacketsLostChanged();
    public void OnTransmitPercentLostChanged();
    public void OnTransmitCumPercentLostChanged();
    public void OnTransmitBitrateChanged();
    public void OnTransmitJitterChanged();
    /**
     * Round trip is reported for the transmit direction only; there is no receive counterpart.
     */
    public void OnTransmitRoundTripChanged();
}
