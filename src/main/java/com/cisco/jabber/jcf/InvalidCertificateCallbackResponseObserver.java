/*
 * Observer notified when the response's certificate fingerprint changes.
 */
package com.cisco.jabber.jcf;

public interface InvalidCertificateCallbackResponseObserver extends UnifiedBusinessObjectObserver
{
    public void OnCertFingerprintChanged();
}
