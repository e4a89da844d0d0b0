/*
 * Registers LifeCycleObserver objects with native code by wrapping each one in a
 * LifeCycleObserverDelegate.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.LifeCycleObserver;

public class LifeCycleJNI extends ObserverRegistry<LifeCycleObserver> {

    protected UnifiedBusinessObjectObserverDelegate createDelegate(LifeCycleObserver observer) {
        return new LifeCycleObserverDelegate(observer);
    }
}
