/*
 * ObserverRegistry subclass used by InvalidCertificateCallbackResponseImpl; createDelegate wraps
 * each response observer in a new InvalidCertificateCallbackResponseObserverDelegate.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.InvalidCertificateCallbackResponseObserver;

public class InvalidCertificateCallbackResponseJNI extends ObserverRegistry<InvalidCertificateCallbackResponseObserver> {

    protected UnifiedBusinessObjectObserverDelegate createDelegate(InvalidCertificateCallbackResponseObserver observer) {
        return new InvalidCertificateCallbackResponseObserverDelegate(observer);
    }
}
