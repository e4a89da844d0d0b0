/*
 * Observer that declares nothing beyond the inherited GUID-change notice.
 */
package com.cisco.jabber.jcf;

public interface InvalidCertificateHandlerObserver extends UnifiedBusinessObjectObserver
{
}
