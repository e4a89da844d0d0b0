/*
 * ObserverRegistry subclass that supplies a fresh AuthenticatorInfoObserverDelegate around each
 * AuthenticatorInfoObserver it is given.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.AuthenticatorInfoObserver;

public class AuthenticatorInfoJNI extends ObserverRegistry<AuthenticatorInfoObserver> {

    protected UnifiedBusinessObjectObserverDelegate createDelegate(AuthenticatorInfoObserver observer) {
        return new AuthenticatorInfoObserverDelegate(observer);
    }
}
