/*
 * Business object that offers only observer registration and no readable fields.
 */
package com.cisco.jabber.jcf;

public interface PasswordPolicyStruct extends UnifiedBusinessObject
{
    public void addObserver(PasswordPolicyStructObserver observer);
    public void removeObserver(PasswordPolicyStructObserver observer);
}
