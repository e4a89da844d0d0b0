/*
 * Registers plain UnifiedBusinessObjectObserver objects with native code, wrapping each one in the
 * base UnifiedBusinessObjectObserverDelegate itself.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class UnifiedBusinessObjectJNI extends ObserverRegistry<UnifiedBusinessObjectObserver> {

    protected UnifiedBusinessObjectObserverDelegate createDelegate(UnifiedBusinessObjectObserver observer) {
        return new UnifiedBusinessObjectObserverDelegate(observer);
    }
}
