/*
 * Wraps an InvalidCertCallback, rejecting null or a callback of another type at construction, and
 * relays certificate warnings to it.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.InvalidCertCallback;
import com.cisco.jabber.jcf.UnifiedCallback;

public class InvalidCertCallbackDelegate implements CallbackDelegate {

    private InvalidCertCallback callback = null;

    public InvalidCertCallbackDelegate(UnifiedCallback argCallBack) {
        if (argCallBack == null) {
            throw new RuntimeException("InvalidCertCallbackDelegate() - null callback");
        }
        this.callback = ((InvalidCertCallback) argCallBack);
    }

    public UnifiedCallback getCallBack() {
        return this.callback;
    }

    public boolean OnInvalidCertWarning(String certName, String server, int error, boolean action, boolean prompt) {
        // The callback's boolean answer is returned to the caller as is; no default or override is
        // applied here.
        boolean tempValue = this.callback.OnInvalidCertWarning(certName, server, error, action, prompt);
        return tempValue;
    }
}
