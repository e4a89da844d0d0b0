/*
 * Adapts a StartupHandlerObserver to the generic UnifiedBusinessObjectObserverDelegate type,
 * keeping a typed reference so OnCurrentStateChanged can be forwarded to it directly.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.StartupHandlerObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class StartupHandlerObserverDelegate extends UnifiedBusinessObjectObserverDelegate {

    private StartupHandlerObserver observer = null;

    public StartupHandlerObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
        super(argObserver);
        // The superclass constructor has already run with this argument, since Java requires super
        // first; only then is null rejected with a RuntimeException.
        if (argObserver == null) {
            throw new RuntimeException("StartupHandlerDelegate() - null observer");
        }
        observer = (StartupHandlerObserver) argObserver;
    }

    @Override
    public UnifiedBusinessObjectObserver getObserver() {
        return observer;
    }

    public void OnCurrentStateChanged() {
        observer.OnCurrentStateChanged();
    }
}
