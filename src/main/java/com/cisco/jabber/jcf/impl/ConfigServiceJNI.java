/*
 * ObserverRegistry subclass whose createDelegate builds a new ConfigServiceObserverDelegate for
 * each ConfigServiceObserver passed in.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ConfigServiceObserver;

public class ConfigServiceJNI extends ObserverRegistry<ConfigServiceObserver> {

    protected UnifiedBusinessObjectObserverDelegate createDelegate(ConfigServiceObserver observer) {
        return new ConfigServiceObserverDelegate(observer);
    }
}
