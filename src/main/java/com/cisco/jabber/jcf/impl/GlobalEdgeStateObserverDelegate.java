/*
 * Narrows a generic business-object observer to GlobalEdgeStateObserver and returns that typed
 * reference from getObserver, rejecting null at construction.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.GlobalEdgeStateObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class GlobalEdgeStateObserverDelegate extends UnifiedBusinessObjectObserverDelegate {

    private GlobalEdgeStateObserver observer = null;

    public GlobalEdgeStateObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
        super(argObserver);
        // Runs only after the base constructor has already been given the argument, so a null
        // still reaches super first.
        if (argObserver == null) {
            throw new RuntimeException("GlobalEdgeStateDelegate() - null observer");
        }
        this.observer = ((GlobalEdgeStateObserver) argObserver);
    }

    public UnifiedBusinessObjectObserver getObserver() {
        return this.observer;
    }
}
