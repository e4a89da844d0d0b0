/*
 * Answers an invalid-certificate prompt by rejecting the certificate or accepting it with
 * AcceptInvalidCertOption values such as ACCEPT_FOR_SESSION, and exposes the certificate
 * fingerprint; both answers return a boolean.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface InvalidCertificateCallbackResponse extends UnifiedBusinessObject
{
    public void addObserver(InvalidCertificateCallbackResponseObserver observer);
    
    public void removeObserver(InvalidCertificateCallbackResponseObserver observer);
    
    public boolean RejectInvalidCert();
    
    public String getCertFingerprint();
    
    public boolean AcceptInvalidCert(List<AcceptInvalidCertOption> options);
}
