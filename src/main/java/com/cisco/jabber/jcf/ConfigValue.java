/*
 * Empty business-object interface; ConfigValueObserver reports its key, value and store changes.
 */
package com.cisco.jabber.jcf;

public interface ConfigValue extends UnifiedBusinessObject
{
}
