/*
 * Empty business-object interface; its observer reports name and value changes.
 */
package com.cisco.jabber.jcf;

public interface ServerHealthAdditionalInformation extends UnifiedBusinessObject
{
}
