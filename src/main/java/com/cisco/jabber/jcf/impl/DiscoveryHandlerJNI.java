/*
 * ObserverRegistry subclass mapping each DiscoveryHandlerObserver to a newly built
 * DiscoveryHandlerObserverDelegate through createDelegate.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.DiscoveryHandlerObserver;

public class DiscoveryHandlerJNI extends ObserverRegistry<DiscoveryHandlerObserver> {

    protected UnifiedBusinessObjectObserverDelegate createDelegate(DiscoveryHandlerObserver observer) {
        return new DiscoveryHandlerObserverDelegate(observer);
    }
}
