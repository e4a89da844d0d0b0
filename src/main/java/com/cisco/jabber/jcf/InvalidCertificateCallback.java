/*
 * Callback given the details of one invalid certificate: its fingerprint, display identifier,
 * subject CN, reference id, the list of reasons, the subject and intermediate CA certificate data,
 * and whether the user may accept it.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface InvalidCertificateCallback extends UnifiedCallback
{
    /**
     * The answer goes back through response: AcceptInvalidCert or RejectInvalidCert.
     */
    public void OnInvalidCert(String certFingerprint, String identifierToDisplay, String certSubjectCN,
                              String referenceID, List<InvalidCertReason> invalidReason,
                              String subjectCertificateData, List<String> intermediateCACertificateData,
                              boolean allowUserToAccept, InvalidCertificateCallbackResponse response);
}
