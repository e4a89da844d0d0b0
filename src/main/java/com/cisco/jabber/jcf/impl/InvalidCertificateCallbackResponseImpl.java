/*
 * Each method passes the inherited native handle jcfPtr and this to a static
 * SystemServiceModuleJNI function and returns its result. Observer calls go through a per-instance
 * InvalidCertificateCallbackResponseJNI registry keyed by the same jcfPtr. AcceptInvalidCert first
 * converts its option list to a long array before the native call.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.AcceptInvalidCertOption;
import com.cisco.jabber.jcf.InvalidCertificateCallbackResponse;
import com.cisco.jabber.jcf.InvalidCertificateCallbackResponseObserver;

import java.util.List;

/**
 * The answer to one untrusted certificate: accepting lets the connection go on, rejecting drops
 * it.
 */
public class InvalidCertificateCallbackResponseImpl extends UnifiedBusinessObjectImpl implements InvalidCertificateCallbackResponse {

    /**
     * Each response object creates its own registry, so observers added through one instance are
     * tracked apart from those of another.
     */
    private InvalidCertificateCallbackResponseJNI myObserver = new InvalidCertificateCallbackResponseJNI();

    public InvalidCertificateCallbackResponseImpl(long cPtr) {
        super(cPtr);
    }

    public void addObserver(InvalidCertificateCallbackResponseObserver observer) {
        myObserver.register(jcfPtr, observer);
    }

    public void removeObserver(InvalidCertificateCallbackResponseObserver observer) {
        myObserver.remove(jcfPtr, observer);
    }

    public String getCertFingerprint() {
        return SystemServiceModuleJNI.InvalidCertificateCallbackResponse_getCertFingerprint(jcfPtr, this);
    }

    /**
     * The options go to the native side as their codes, in list order.
     */
    public boolean AcceptInvalidCert(List<AcceptInvalidCertOption> options) {
        // Example: options [a, b] give the array {a.getCValue(), b.getCValue()}; an empty list
        // sends a zero-length array, while a null list or null element throws NullPointerException
        // before the native call.
        long[] optionValues = new long[options.size()];
        for (int i = 0; i < optionValues.length; i++) {
            optionValues[i] = options.get(i).getCValue();
        }
        return SystemServiceModuleJNI.InvalidCertificateCallbackResponse_AcceptInvalidCert(jcfPtr, this, optionValues);
    }

    public boolean RejectInvalidCert() {
        return SystemServiceModuleJNI.InvalidCertificateCallbackResponse_RejectInvalidCert(jcfPtr, this);
    }
}
