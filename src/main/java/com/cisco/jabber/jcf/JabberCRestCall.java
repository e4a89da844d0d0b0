/*
 * Empty business-object interface; its observer lists the fields that may change.
 */
package com.cisco.jabber.jcf;

public interface JabberCRestCall extends UnifiedBusinessObject
{
}
