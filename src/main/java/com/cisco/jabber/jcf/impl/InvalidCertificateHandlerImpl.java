/*
 * Forwards each InvalidCertificateHandler call to a static SystemServiceModuleJNI function,
 * passing the inherited native handle jcfPtr, this object and, for registration, the callback
 * itself. It holds no state of its own beyond that handle.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.InvalidCertificateCallback;
import com.cisco.jabber.jcf.InvalidCertificateHandler;

/**
 * Java face of the native handler that asks its registered callbacks about untrusted
 * certificates.
 */
public class InvalidCertificateHandlerImpl extends UnifiedBusinessObjectImpl implements InvalidCertificateHandler {

    public InvalidCertificateHandlerImpl(long cPtr) {
        super(cPtr);
    }

    /**
     * The callback is handed over as is, with no null check on this side.
     */
    public void RegisterInvalidCertificateCallback(InvalidCertificateCallback callback) {
        SystemServiceModuleJNI.InvalidCertificateHandler_RegisterInvalidCertificateCallback(jcfPtr, this, callback);
    }

    public void UnRegisterInvalidCertificateCallback(InvalidCertificateCallback callback) {
        SystemServiceModuleJNI.InvalidCertificateHandler_UnRegisterInvalidCertificateCallback(jcfPtr, this, callback);
    }

    public void ClearInvalidCertificateCache() {
        SystemServiceModuleJNI.InvalidCertificateHandler_ClearInvalidCertificateCache(jcfPtr, this);
    }
}
