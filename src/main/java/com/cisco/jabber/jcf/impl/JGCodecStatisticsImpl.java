/*
 * Each getter asks the matching static JabberCServiceModuleJNI function for one field, passing the
 * inherited native handle jcfPtr and this, so nothing is cached on the Java side.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.JGCodecStatistics;

/**
 * The codec one direction of a media stream uses.
 */
public class JGCodecStatisticsImpl extends UnifiedBusinessObjectImpl implements JGCodecStatistics {

    public JGCodecStatisticsImpl(long cPtr) {
        super(cPtr);
    }

    public String getName() {
        return JabberCServiceModuleJNI.JGCodecStatistics_getName(jcfPtr, this);
    }

    public int getType() {
        return JabberCServiceModuleJNI.JGCodecStatistics_getType(jcfPtr, this);
    }

    public int getPayloadType() {
        return JabberCServiceModuleJNI.JGCodecStatistics_getPayloadType(jcfPtr, this);
    }

    public int getClockRate() {
        return JabberCServiceModuleJNI.JGCodecStatistics_getClockRate(jcfPtr, this);
    }
}
