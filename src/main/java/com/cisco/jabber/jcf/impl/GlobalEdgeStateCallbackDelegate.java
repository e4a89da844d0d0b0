/*
 * Wraps a GlobalEdgeStateCallback and forwards its three connectivity events to it unchanged,
 * rejecting a null callback at construction.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.GlobalEdgeStateCallback;
import com.cisco.jabber.jcf.UnifiedCallback;

public class GlobalEdgeStateCallbackDelegate implements CallbackDelegate {

    private GlobalEdgeStateCallback callback = null;

    public GlobalEdgeStateCallbackDelegate(UnifiedCallback argCallBack) {
        if (argCallBack == null) {
            throw new RuntimeException("GlobalEdgeStateCallbackDelegate() - null callback");
        }
        // A callback of another UnifiedCallback type fails here with ClassCastException, so the
        // forwarding methods need no cast.
        this.callback = ((GlobalEdgeStateCallback) argCallBack);
    }

    public UnifiedCallback getCallBack() {
        return this.callback;
    }

    public void OnInternalConnectivityAvailable() {
        this.callback.OnInternalConnectivityAvailable();
    }

    public void OnNoConnectivityAvailable() {
        this.callback.OnNoConnectivityAvailable();
    }

    public void OnEdgeRequired() {
        this.callback.OnEdgeRequired();
    }
}
