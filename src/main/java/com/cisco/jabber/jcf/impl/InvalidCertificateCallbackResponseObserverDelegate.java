/*
 * Narrows a generic business-object observer to InvalidCertificateCallbackResponseObserver and
 * forwards fingerprint-change notifications to it.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.InvalidCertificateCallbackResponseObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class InvalidCertificateCallbackResponseObserverDelegate extends UnifiedBusinessObjectObserverDelegate {

    private InvalidCertificateCallbackResponseObserver observer = null;

    public InvalidCertificateCallbackResponseObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
        super(argObserver);
        // The base constructor has already received the argument, so this check runs only after
        // super(argObserver) returns.
        if (argObserver == null) {
            throw new RuntimeException("InvalidCertificateCallbackResponseDelegate() - null observer");
        }
        this.observer = ((InvalidCertificateCallbackResponseObserver) argObserver);
    }

    public UnifiedBusinessObjectObserver getObserver() {
        return this.observer;
    }

    public void OnCertFingerprintChanged() {
        // Forwarded with no arguments; the observer must query for the new fingerprint itself.
        this.observer.OnCertFingerprintChanged();
    }
}
