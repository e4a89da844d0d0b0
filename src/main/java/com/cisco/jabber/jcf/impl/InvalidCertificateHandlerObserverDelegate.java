/*
 * Narrows a generic business-object observer to InvalidCertificateHandlerObserver and returns that
 * typed reference from getObserver, rejecting null at construction.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.InvalidCertificateHandlerObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class InvalidCertificateHandlerObserverDelegate extends UnifiedBusinessObjectObserverDelegate {

    private InvalidCertificateHandlerObserver observer = null;

    public InvalidCertificateHandlerObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
        super(argObserver);
        // The base constructor has already received the argument, so this null check runs only
        // after super(argObserver) returns.
        if (argObserver == null) {
            throw new RuntimeException("InvalidCertificateHandlerDelegate() - null observer");
        }
        this.observer = ((InvalidCertificateHandlerObserver) argObserver);
    }

    public UnifiedBusinessObjectObserver getObserver() {
        return this.observer;
    }
}
