/*
 * ObserverRegistry subclass whose createDelegate wraps a FeatureSetsObserver in a new
 * FeatureSetsObserverDelegate.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.FeatureSetsObserver;

public class FeatureSetsJNI extends ObserverRegistry<FeatureSetsObserver> {

    protected UnifiedBusinessObjectObserverDelegate createDelegate(FeatureSetsObserver observer) {
        return new FeatureSetsObserverDelegate(observer);
    }
}
