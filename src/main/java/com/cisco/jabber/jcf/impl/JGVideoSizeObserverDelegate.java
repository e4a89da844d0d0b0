/*
 * Forwards width and height change notifications to a JGVideoSizeObserver. The constructor
 * requires a non-null observer and casts it once, after calling super.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.JGVideoSizeObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class JGVideoSizeObserverDelegate extends UnifiedBusinessObjectObserverDelegate {
    private JGVideoSizeObserver observer = null;

    public JGVideoSizeObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
        super(argObserver);
        if (argObserver == null) {
            throw new RuntimeException("JGVideoSizeDelegate() - null observer");
        }
        observer = (JGVideoSizeObserver) argObserver;
    }

    /**
     * Returns the instance given to the constructor.
     */
    public UnifiedBusinessObjectObserver getObserver() {
        return observer;
    }

    public void OnWidthChanged() {
        /* The size width. */
        observer.OnWidthChanged();
    }

    public void OnHeightChanged() {
        /* The size height. */
        observer.OnHeightChanged();
    }

}
