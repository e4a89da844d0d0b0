/*
 * ObserverRegistry subclass whose createDelegate wraps each JGCallObserver in a new
 * JGCallObserverDelegate.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.JGCallObserver;

public class JGCallJNI extends ObserverRegistry<JGCallObserver> {

    protected UnifiedBusinessObjectObserverDelegate createDelegate(JGCallObserver observer) {
        return new JGCallObserverDelegate(observer);
    }
}
