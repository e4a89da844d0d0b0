/*
 * Empty business-object interface; it adds no methods to UnifiedBusinessObject.
 */
package com.cisco.jabber.jcf;

public interface AuthenticationHandler extends UnifiedBusinessObject
{
}
