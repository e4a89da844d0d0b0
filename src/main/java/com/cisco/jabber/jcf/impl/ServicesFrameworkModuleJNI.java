/*
 * Declares three native calls on a business object, each taking a native pointer and the Java
 * object, and loads the native library before any of them can run.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.UnifiedBusinessObject;

/**
 * The native entry points of the services framework that every business object uses.
 */
public class ServicesFrameworkModuleJNI {

    static {
        try {
            // Only an UnsatisfiedLinkError from JCF leads to the fallback; if
            // ServicesFramework-java also fails, that error escapes and class initialization
            // fails.
            System.loadLibrary("JCF");
        } catch (UnsatisfiedLinkError e) {
            System.loadLibrary("ServicesFramework-java");
        }
    }

    public final static native void UnifiedBusinessObject_destructor(long jarg1, UnifiedBusinessObject jarg1_, long jarg2);
    public final static native String UnifiedBusinessObject_getGuid(long jarg1, UnifiedBusinessObject jarg1_);
    public final static native String UnifiedBusinessObject_toString(long jarg1, UnifiedBusinessObject jarg1_);
}
