/*
 * ObserverRegistry subclass whose createDelegate makes a fresh CredentialsObserverDelegate
 * wrapping the given CredentialsObserver.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.CredentialsObserver;

public class CredentialsJNI extends ObserverRegistry<CredentialsObserver> {

    protected UnifiedBusinessObjectObserverDelegate createDelegate(CredentialsObserver observer) {
        return new CredentialsObserverDelegate(observer);
    }
}
