package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.JGMediaStatisticsObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

/**
 * Relays media statistics notifications to one JGMediaStatisticsObserver. No callback carries the
 * new value; the observer learns only which statistic changed and must read it from the statistics
 * object.
 */
public class JGMediaStatisticsObserverDelegate extends UnifiedBusinessObjectObserverDelegate {
    private JGMediaStatisticsObserver observer = null;

    public JGMediaStatisticsObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
        // Super runs before the null check, so the base sees a null argument before this throws.
        super(argObserver);
        if (argObserver == null) {
            throw new RuntimeException("JGMediaStatisticsDelegate() - null observer");
        }
        // Throws ClassCastException if the observer is not a JGMediaStatisticsObserver.
        observer = (JGMediaStatisticsObserver) argObserver;
    }

    public UnifiedBusinessObjectObserver getObserver() {
        return observer;
    }

    public void OnReceiveCodecChanged() {
        /* The receive codec */
        observer.OnReceiveCodecChanged();
    }

    public void OnReceivedPacketsChanged() {
        /* The number of packets received */
        observer.OnReceivedPacketsChanged();
    }

    public void OnReceivePacketsLostChanged() {
        /* The number of received packets lost */
        observer.OnReceivePacketsLostChanged();
    }

    public void OnReceivePercentLostChanged() {
        /* The percentage of received packets lost */
        observer.OnReceivePercentLostChanged();
    }

    /**
     * Separate from the percent-lost callback above; each fires on its own.
     */
    public void OnReceiveCumPercentLostChanged() {
        /* The cumulative percentage of received packets lost */
        observer.OnReceiveCumPercentLostChanged();
    }

    public void OnReceiveBitrateChanged() {
        /* The receive bitrate */
        observer.OnReceiveBitrateChanged();
    }

    public void OnReceiveJitterChanged() {
        /* The receive jitter */
        observer.OnReceiveJitterChanged();
    }

    public void OnSentPacketsChanged() {
        /* The number of packets sent */
        observer.OnSentPacketsChanged();
    }

    public void OnTransmitCodecChanged() {
        /* The transmit codec */
        observer.OnTransmitCodecChanged();
    }

    public void OnTransmitPacketsReceivedChanged() {
        /* The number of transmitted packets received */
        observer.OnTransmitPacketsReceivedChanged();
    }

    public void OnTransmitPacketsLostChanged() {
        /* The number of transmit packets lost */
        observer.OnTransmitPacketsLostChanged();
    }

    public void OnTransmitPercentLostChanged() {
        /* The percentage of transmit packets lost */
        observer.OnTransmitPercentLostChanged();
    }

    /**
     * Separate from the transmit percent-lost callback; each fires on its own.
     */
    public void OnTransmitCumPercentLostChanged() {
        /* The cumulative percentage of transmit packets lost */
        observer.OnTransmitCumPercentLostChanged();
    }

    public void OnTransmitBitrateChanged() {
        /* The transmit bitrate */
        observer.OnTransmitBitrateChanged();
    }

    public void OnTransmitJitterChanged() {
        /* The transmit jitter */
        observer.OnTransmitJitterChanged();
    }

    public void OnTransmitRoundTripChanged() {
        /* The transmit round trip */
        observer.OnTransmitRoundTripChanged();
    }

}
