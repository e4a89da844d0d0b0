/*
 * Registers PasswordPolicyStructObserver objects with native code by wrapping each one in a
 * PasswordPolicyStructObserverDelegate for ObserverRegistry.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.PasswordPolicyStructObserver;

public class PasswordPolicyStructJNI extends ObserverRegistry<PasswordPolicyStructObserver> {

    protected UnifiedBusinessObjectObserverDelegate createDelegate(PasswordPolicyStructObserver observer) {
        return new PasswordPolicyStructObserverDelegate(observer);
    }
}
