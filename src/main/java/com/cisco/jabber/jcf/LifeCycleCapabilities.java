/*
 * Empty business-object interface; its observer reports single-sign-on cancel capability changes.
 */
package com.cisco.jabber.jcf;

public interface LifeCycleCapabilities extends UnifiedBusinessObject
{
}
