/*
 * Forwards codec-statistics change notifications to a JGCodecStatisticsObserver. The constructor
 * calls super, rejects a null observer and casts it once. Each On...Changed method then calls the
 * matching method with no arguments.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.JGCodecStatisticsObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class JGCodecStatisticsObserverDelegate extends UnifiedBusinessObjectObserverDelegate {
    private JGCodecStatisticsObserver observer = null;

    public JGCodecStatisticsObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
        super(argObserver);
        if (argObserver == null) {
            throw new RuntimeException("JGCodecStatisticsDelegate() - null observer");
        }
        // Any other observer type fails here with ClassCastException.
        observer = (JGCodecStatisticsObserver) argObserver;
    }

    public UnifiedBusinessObjectObserver getObserver() {
        return observer;
    }

    public void OnNameChanged() {
        /* The name */
        observer.OnNameChanged();
    }

    public void OnTypeChanged() {
        /* The type */
        observer.OnTypeChanged();
    }

    public void OnPayloadTypeChanged() {
        /* The payload type */
        observer.OnPayloadTypeChanged();
    }

    public void OnClockRateChanged() {
        /* The clock rate */
        observer.OnClockRateChanged();
    }

}
