/*
 * Lists system certificate-check outcomes, numbered from 0 in declaration order, with a map from
 * number back to constant.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum CertificateSysError
{
    SYSTEM_CERT_ERROR_VALID,
    SYSTEM_CERT_ERROR_INVALID_REVOKED,
    SYSTEM_CERT_ERROR_INTERNAL_ERROR,
    SYSTEM_CERT_ERROR_BASIC_CONSTRAINTS,
    SYSTEM_CERT_ERROR_NO_REVOCATION_CHECK,
    SYSTEM_CERT_ERROR_REVOCATION_OFFLINE,
    SYSTEM_CERT_ERROR_UNTRUSTED_ROOT,
    SYSTEM_CERT_ERROR_INVALID_SIGNATURE,
    SYSTEM_CERT_ERROR_REVOCATION_FAILURE,
    SYSTEM_CERT_ERROR_CN_NO_MATCH,
    SYSTEM_CERT_ERROR_WRONG_USAGE,
    SYSTEM_CERT_ERROR_EXPIRED,
    SYSTEM_CERT_ERROR_INVALID_NAME,
    SYSTEM_CERT_ERROR_INVALID_POLICY,
    SYSTEM_CERT_ERROR_XMPP_SUBJECT_ALT_NAME_FAILURE,
    /**
     * Codes follow declaration order, so SYSTEM_CERT_ERROR_VALID is 0,
     * SYSTEM_CERT_ERROR_CN_NO_MATCH is 9 and this last constant is 15; inserting or reordering a
     * constant shifts every code after it.
     */
    SYSTEM_CERT_ERROR_UNKNOWN;
    
    private long cValue;
    private static final Map<Long,CertificateSysError> lookup = new HashMap<Long,CertificateSysError>();
    
    static {
        for(CertificateSysError val : CertificateSysError.values()) {
            lookup.put(val.getCValue(), val);
        }
    }
    
    private static class Utility
    {
        /**
         * The counter sits in a nested class because an enum constructor may not read a
         * non-constant static field of its own enum; it starts at 0 and each constructor moves it
         * one past the code just assigned.
         */
        private static long nextValue = 0L;
    }
    
    private CertificateSysError()
    {
        this(Utility.nextValue);
    }
    
    private CertificateSysError(long initalValue)
    {
        cValue = initalValue;
        Utility.nextValue = initalValue + 1L;
    }
    
    public long getCValue()
    {
        return cValue;
    }

    public static CertificateSysError getValue(long cValue)
    {
        // Returns null for any code outside 0 to 15.
        return lookup.get(cValue);
    }
}
