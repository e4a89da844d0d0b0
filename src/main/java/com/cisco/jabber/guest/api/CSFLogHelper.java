package com.cisco.jabber.guest.api;

/**
 * Sets the log levels of the native libraries. Each level is an android.util.Log level: the CSF
 * one governs JCF, the CPVE one the media engine.
 */
public class CSFLogHelper {

    public static native void setCsfLoggingLevel(int level);

    public static native void setCpveLoggingLevel(int level);

    static {
        System.loadLibrary("csfloghelper");
    }
}
