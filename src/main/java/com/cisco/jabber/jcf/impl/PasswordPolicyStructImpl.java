/*
 * Wraps a native password-policy-struct object so application observers can subscribe to it. Each
 * add or remove call hands the observer and the inherited jcfPtr handle to the one
 * PasswordPolicyStructJNI helper created in the constructor.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.PasswordPolicyStruct;
import com.cisco.jabber.jcf.PasswordPolicyStructObserver;

public class PasswordPolicyStructImpl extends UnifiedBusinessObjectImpl implements PasswordPolicyStruct
{
    public PasswordPolicyStructImpl(long cPtr)
    {
        super(cPtr);
        myObserver = new PasswordPolicyStructJNI();
    }

    @Override
    public void addObserver(PasswordPolicyStructObserver observer)
    {
        myObserver.register(jcfPtr, observer);
    }

    @Override
    public void removeObserver(PasswordPolicyStructObserver observer)
    {
        myObserver.remove(jcfPtr, observer);
    }

    private PasswordPolicyStructJNI myObserver; 
}
