/*
 * Empty business-object interface; its observer reports address and type changes.
 */
package com.cisco.jabber.jcf;

public interface ServerAddress extends UnifiedBusinessObject
{
}
