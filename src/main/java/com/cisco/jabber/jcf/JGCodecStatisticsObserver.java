/*
 * Observer for changes to each of the four codec fields JGCodecStatistics exposes.
 */
package com.cisco.jabber.jcf;

public interface JGCodecStatisticsObserver extends UnifiedBusinessObjectObserver
{
    public void OnNameChanged();
    public void OnTypeChanged();
    public void OnPayloadTypeChanged();
    public void OnClockRateChanged();
}
