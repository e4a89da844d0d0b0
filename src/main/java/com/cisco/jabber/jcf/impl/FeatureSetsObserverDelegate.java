/*
 * Narrows a generic business-object observer to FeatureSetsObserver so getObserver can return it
 * typed; an observer of another type fails with ClassCastException in the constructor.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.FeatureSetsObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class FeatureSetsObserverDelegate extends UnifiedBusinessObjectObserverDelegate {

    private FeatureSetsObserver observer = null;

    public FeatureSetsObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
        super(argObserver);
        // The base constructor has already received the argument, so this null check runs only
        // after super(argObserver) returns.
        if (argObserver == null) {
            throw new RuntimeException("FeatureSetsDelegate() - null observer");
        }
        this.observer = ((FeatureSetsObserver) argObserver);
    }

    public UnifiedBusinessObjectObserver getObserver() {
        return this.observer;
    }
}
