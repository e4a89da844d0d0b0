/*
 * Empty business-object interface; entries appear in AuthenticatorInfo's connection-setting list.
 */
package com.cisco.jabber.jcf;

public interface ConnectionSettingEntry extends UnifiedBusinessObject
{
}
