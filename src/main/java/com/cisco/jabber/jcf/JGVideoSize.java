/*
 * Empty business-object interface whose observer reports width and height changes.
 */
package com.cisco.jabber.jcf;

public interface JGVideoSize extends UnifiedBusinessObject
{
}
