/*
 * Registers SystemServiceObserver objects with native code by wrapping each one in a
 * SystemServiceObserverDelegate.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.SystemServiceObserver;

public class SystemServiceJNI extends ObserverRegistry<SystemServiceObserver> {

    protected UnifiedBusinessObjectObserverDelegate createDelegate(SystemServiceObserver observer) {
        return new SystemServiceObserverDelegate(observer);
    }
}
