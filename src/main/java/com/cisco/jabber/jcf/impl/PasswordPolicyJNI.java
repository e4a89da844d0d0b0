/*
 * Registers PasswordPolicyObserver objects with native code by wrapping each one in a
 * PasswordPolicyObserverDelegate.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.PasswordPolicyObserver;

public class PasswordPolicyJNI extends ObserverRegistry<PasswordPolicyObserver> {

    protected UnifiedBusinessObjectObserverDelegate createDelegate(PasswordPolicyObserver observer) {
        return new PasswordPolicyObserverDelegate(observer);
    }
}
