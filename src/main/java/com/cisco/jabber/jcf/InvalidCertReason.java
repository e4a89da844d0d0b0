/*
 * Reasons a certificate was judged invalid, numbered from 0 in declaration order, with a map from
 * number back to reason.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum InvalidCertReason
{
    /**
     * Codes here do not line up with CertificateSysError: with no VALID entry first,
     * INVALID_REVOKED is 0 here and 1 there, and with INVALID_CHAIN added at 7, CN_NO_MATCH is 8
     * here but 9 there.
     */
    INVALID_REVOKED,
    INTERNAL_ERROR,
    BASIC_CONSTRAINTS,
    NO_REVOCATION_CHECK,
    REVOCATION_OFFLINE,
    UNTRUSTED_ROOT,
    INVALID_SIGNATURE,
    INVALID_CHAIN,
    CN_NO_MATCH,
    WRONG_USAGE,
    EXPIRED,
    INVALID_NAME,
    INVALID_POLICY,
    FAILED_TO_VERIFY_XMPP_SUBJECT_ALT_NAME,
    REVOCATION_STATUS_UNKNOWN,
    INVALID_EXTENSION,
    CTL_IS_NOT_VALID,
    INVALID_NAME_CONSTRAINT,
    NO_POLICY_ISSUANCE,
    EXPLICIT_DISTRUST,
    NOT_SUPPORTED_CRITICAL_EXT,
    IS_PARTIAL_CHAIN,
    CERT_TRUST_CYCLIC,
    NO_TIME_VALID,
    /**
     * Last of twenty-five constants, so its code is 24; getValue returns null above that.
     */
    UNKNOWN;
    
    private long cValue;
    private static final Map<Long,InvalidCertReason> lookup = new HashMap<Long,InvalidCertReason>();
    
    static {
        for(InvalidCertReason val : InvalidCertReason.values()) {
            lookup.put(val.getCValue(), val);
        }
    }
    
    private static class Utility
    {
        private static long nextValue = 0L;
    }
    
    private InvalidCertReason()
    {
        this(Utility.nextValue);
    }
    
    private InvalidCertReason(long initalValue)
    {
        cValue = initalValue;
        Utility.nextValue = initalValue + 1L;
    }
    
    public long getCValue()
    {
        return cValue;
    }

    public static InvalidCertReason getValue(long cValue)
    {
        return lookup.get(cValue);
    }
}
