/*
 * Registers StartupHandlerObserver objects with native code by wrapping each one in a
 * StartupHandlerObserverDelegate.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.StartupHandlerObserver;

public class StartupHandlerJNI extends ObserverRegistry<StartupHandlerObserver> {

    protected UnifiedBusinessObjectObserverDelegate createDelegate(StartupHandlerObserver observer) {
        return new StartupHandlerObserverDelegate(observer);
    }
}
