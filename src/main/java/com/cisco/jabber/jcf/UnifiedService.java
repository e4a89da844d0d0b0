package com.cisco.jabber.jcf;

/**
 * A service that ServiceFactory.getService hands out, such as JGCall or SystemService.
 */
public interface UnifiedService extends UnifiedBusinessObject
{
}
