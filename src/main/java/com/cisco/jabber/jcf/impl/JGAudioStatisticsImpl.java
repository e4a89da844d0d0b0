package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.JGAudioStatistics;

/**
 * The audio stream's statistics: the media numbers and nothing more.
 */
public class JGAudioStatisticsImpl extends JGMediaStatisticsImpl implements JGAudioStatistics {

    public JGAudioStatisticsImpl(long cPtr) {
        super(cPtr);
    }
}
