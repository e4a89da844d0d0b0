/*
 * Audio-statistics observer, identical to JGMediaStatisticsObserver with no added notices.
 */
package com.cisco.jabber.jcf;

public interface JGAudioStatisticsObserver extends JGMediaStatisticsObserver
{
}
