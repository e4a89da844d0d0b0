/*
 * Observer declaring nothing beyond the GUID-change notice it inherits.
 */
package com.cisco.jabber.jcf;

public interface PasswordPolicyStructObserver extends UnifiedBusinessObjectObserver
{
}
