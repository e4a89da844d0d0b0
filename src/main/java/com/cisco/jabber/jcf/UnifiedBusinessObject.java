package com.cisco.jabber.jcf;

/**
 * Base of every business-object interface; its Java face is impl.UnifiedBusinessObjectImpl, which
 * holds the native handle.
 */
public interface UnifiedBusinessObject
{
}
