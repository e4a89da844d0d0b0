/*
 * Reads a video stream's frame sizes and frame rates through native calls. Each getter passes the
 * inherited jcfPtr and the object itself to a static JabberCServiceModuleJNI function and returns
 * the result as is, so none of these values is kept on the Java side. Two calls for the same
 * figure can therefore give different numbers.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.JGVideoStatistics;

/**
 * The video stream's statistics: the media numbers plus frame sizes and rates in each direction.
 */
public class JGVideoStatisticsImpl extends JGMediaStatisticsImpl implements JGVideoStatistics {

    public JGVideoStatisticsImpl(long cPtr) {
        super(cPtr);
    }

    public int getReceiveFrameWidth() {
        return JabberCServiceModuleJNI.JGVideoStatistics_getReceiveFrameWidth(jcfPtr, this);
    }

    public int getReceiveFrameHeight() {
        return JabberCServiceModuleJNI.JGVideoStatistics_getReceiveFrameHeight(jcfPtr, this);
    }

    /**
     * Frame rates come back as float, while frame widths and heights are whole pixel counts.
     */
    public float getReceivedFramesPerSecond() {
        return JabberCServiceModuleJNI.JGVideoStatistics_getReceivedFramesPerSecond(jcfPtr, this);
    }

    public int getTransmitFrameWidth() {
        return JabberCServiceModuleJNI.JGVideoStatistics_getTransmitFrameWidth(jcfPtr, this);
    }

    public int getTransmitFrameHeight() {
        return JabberCServiceModuleJNI.JGVideoStatistics_getTransmitFrameHeight(jcfPtr, this);
    }

    public float getTransmittedFramesPerSecond() {
        return JabberCServiceModuleJNI.JGVideoStatistics_getTransmittedFramesPerSecond(jcfPtr, this);
    }
}
