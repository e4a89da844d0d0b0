/*
 * ObserverRegistry subclass for AuthenticationService observers; its one job is to wrap each
 * observer in a new AuthenticationServiceObserverDelegate.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.AuthenticationServiceObserver;

public class AuthenticationServiceJNI extends ObserverRegistry<AuthenticationServiceObserver> {

    protected UnifiedBusinessObjectObserverDelegate createDelegate(AuthenticationServiceObserver observer) {
        return new AuthenticationServiceObserverDelegate(observer);
    }
}
