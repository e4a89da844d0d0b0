package com.cisco.jabber.jcf;

/**
 * Gives the Java object of a native object handle. Only the native side knows what a handle
 * stands for, so forge is native; a handle of 0 gives null.
 */
public final class ObjectFoundry {

    private static ObjectFoundry instance = new ObjectFoundry();

    public static ObjectFoundry getInstance() {
        return instance;
    }

    private ObjectFoundry() {
    }

    public native UnifiedBusinessObject forge(long cPtr);

    static {
        System.loadLibrary("JCF");
    }
}
