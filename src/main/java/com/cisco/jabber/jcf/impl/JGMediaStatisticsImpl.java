/*
 * Each getter is a one-line call to a static JabberCServiceModuleJNI function with the inherited
 * handle jcfPtr and this; numbers come back directly as int or float. The two codec getters
 * instead receive a native handle and turn it into a Java object through ObjectFoundry.forge,
 * casting the result to JGCodecStatistics. No statistics are stored on the Java side.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.JGCodecStatistics;
import com.cisco.jabber.jcf.JGMediaStatistics;
import com.cisco.jabber.jcf.ObjectFoundry;

/**
 * Java face of the native numbers of one media stream, received and transmitted; each getter reads
 * the current value.
 */
public class JGMediaStatisticsImpl extends UnifiedBusinessObjectImpl implements JGMediaStatistics {

    public JGMediaStatisticsImpl(long cPtr) {
        super(cPtr);
    }

    /**
     * The native call returns a handle, not an object; forge maps it to its Java wrapper, and the
     * cast expects that wrapper to implement JGCodecStatistics, so a handle of another kind throws
     * ClassCastException here.
     */
    public JGCodecStatistics getReceiveCodec() {
        return (JGCodecStatistics) ObjectFoundry.getInstance().forge(JabberCServiceModuleJNI.JGMediaStatistics_getReceiveCodec(jcfPtr, this));
    }

    /**
     * Same handle-to-object path as the receive codec, reading the transmit side.
     */
    public JGCodecStatistics getTransmitCodec() {
        return (JGCodecStatistics) ObjectFoundry.getInstance().forge(JabberCServiceModuleJNI.JGMediaStatistics_getTransmitCodec(jcfPtr, this));
    }

    public int getReceivedPackets() {
        return JabberCServiceModuleJNI.JGMediaStatistics_getReceivedPackets(jcfPtr, this);
    }

    public int getReceivePacketsLost() {
        return JabberCServiceModuleJNI.JGMediaStatistics_getReceivePacketsLost(jcfPtr, this);
    }

    public float getReceivePercentLost() {
        return JabberCServiceModuleJNI.JGMediaStatistics_getReceivePercentLost(jcfPtr, this);
    }

    public float getReceiveCumPercentLost() {
        return JabberCServiceModuleJNI.JGMediaStatistics_getReceiveCumPercentLost(jcfPtr, this);
    }

    public int getReceiveBitrate() {
        return JabberCServiceModuleJNI.JGMediaStatistics_getReceiveBitrate(jcfPtr, this);
    }

    public int getReceiveJitter() {
        return JabberCServiceModuleJNI.JGMediaStatistics_getReceiveJitter(jcfPtr, this);
    }

    public int getSentPackets() {
        return JabberCServiceModuleJNI.JGMediaStatistics_getSentPackets(jcfPtr, this);
    }

    public int getTransmitPacketsReceived() {
        return JabberCServiceModuleJNI.JGMediaStatistics_getTransmitPacketsReceived(jcfPtr, this);
    }

    public int getTransmitPacketsLost() {
        return JabberCServiceModuleJNI.JGMediaStatistics_getTransmitPacketsLost(jcfPtr, this);
    }

    public float getTransmitPercentLost() {
        return JabberCServiceModuleJNI.JGMediaStatistics_getTransmitPercentLost(jcfPtr, this);
    }

    public float getTransmitCumPercentLost() {
        return JabberCServiceModuleJNI.JGMediaStatistics_getTransmitCumPercentLost(jcfPtr, this);
    }

    public int getTransmitBitrate() {
        return JabberCServiceModuleJNI.JGMediaStatistics_getTransmitBitrate(jcfPtr, this);
    }

    public int getTransmitJitter() {
        return JabberCServiceModuleJNI.JGMediaStatistics_getTransmitJitter(jcfPtr, this);
    }

    /**
     * Round trip has no receive counterpart in this class.
     */
    public int getTransmitRoundTrip() {
        return JabberCServiceModuleJNI.JGMediaStatistics_getTransmitRoundTrip(jcfPtr, this);
    }
}
