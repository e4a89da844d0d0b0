/*
 * Registers SystemServiceCapabilitiesObserver objects with native code by wrapping each one in a
 * SystemServiceCapabilitiesObserverDelegate that ObserverRegistry keeps.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.SystemServiceCapabilitiesObserver;

public class SystemServiceCapabilitiesJNI extends ObserverRegistry<SystemServiceCapabilitiesObserver> {

    protected UnifiedBusinessObjectObserverDelegate createDelegate(SystemServiceCapabilitiesObserver observer) {
        return new SystemServiceCapabilitiesObserverDelegate(observer);
    }
}
