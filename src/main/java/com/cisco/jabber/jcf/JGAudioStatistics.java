/*
 * Audio-stream statistics; adds nothing to the JGMediaStatistics getters.
 */
package com.cisco.jabber.jcf;

public interface JGAudioStatistics extends JGMediaStatistics
{
}
