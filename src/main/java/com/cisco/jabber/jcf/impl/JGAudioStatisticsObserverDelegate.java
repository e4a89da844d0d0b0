/*
 * Narrows a media-statistics observer to JGAudioStatisticsObserver and returns that typed
 * reference from getObserver, after passing the same argument to
 * JGMediaStatisticsObserverDelegate.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.JGAudioStatisticsObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class JGAudioStatisticsObserverDelegate extends JGMediaStatisticsObserverDelegate {

    private JGAudioStatisticsObserver observer = null;

    public JGAudioStatisticsObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
        super(argObserver);
        // Checked only after the parent constructor has run with the same argument; a non-audio
        // observer then fails at the cast below.
        if (argObserver == null) {
            throw new RuntimeException("JGAudioStatisticsDelegate() - null observer");
        }
        this.observer = ((JGAudioStatisticsObserver) argObserver);
    }

    public UnifiedBusinessObjectObserver getObserver() {
        return this.observer;
    }
}
