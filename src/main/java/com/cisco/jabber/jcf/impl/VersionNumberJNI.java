/*
 * Registers VersionNumberObserver objects with native code by wrapping each one in a
 * VersionNumberObserverDelegate.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.VersionNumberObserver;

public class VersionNumberJNI extends ObserverRegistry<VersionNumberObserver> {

    protected UnifiedBusinessObjectObserverDelegate createDelegate(VersionNumberObserver observer) {
        return new VersionNumberObserverDelegate(observer);
    }
}
