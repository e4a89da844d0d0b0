/*
 * Business object for registering and unregistering InvalidCertificateCallback instances and
 * clearing its invalid-certificate cache.
 */
package com.cisco.jabber.jcf;

public interface InvalidCertificateHandler extends UnifiedBusinessObject
{
    public void RegisterInvalidCertificateCallback(InvalidCertificateCallback callback);

    public void UnRegisterInvalidCertificateCallback(InvalidCertificateCallback callback);

    public void ClearInvalidCertificateCache();
}
