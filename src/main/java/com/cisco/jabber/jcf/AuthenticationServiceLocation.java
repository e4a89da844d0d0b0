/*
 * Empty business-object interface; its observer type reports host and port changes.
 */
package com.cisco.jabber.jcf;

public interface AuthenticationServiceLocation extends UnifiedBusinessObject
{
}
