package com.cisco.jabber.jcf;

/**
 * Marker of every callback that crosses to the native side, where it is wrapped in its
 * impl.XxxCallbackDelegate.
 */
public interface UnifiedCallback
{
}
