/*
 * Error categories whose codes fall in three ranges: explicit codes start the ranges at 1, 50 and
 * 1000, and every constant without a code takes the previous one plus one. getValue maps a code
 * back or returns null.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum JabberCRestErrorCategory {
    SIP_ERROR(1),
    ROAP_EXCEPTION,
    BLANK_SIP_URI,
    BLANK_SDP,
    INVALID_SIP_URI,
    MEDIAGATEWAY_UNDEFINED,
    MEDIAGATEWAY_ALLOCATION_FAILED,
    MEDIAGATEWAY_ICE_FAILED,
    SIP_CONFIGURATION_ERROR,
    SIP_ENDPOINT_BUSY,
    INVALID_CALL_STATE,
    TURN_CRED_ACQUIRE_FAILED,
    /**
     * Restarts the sequence: the first group ends with TURN_CRED_ACQUIRE_FAILED at 12, and this
     * group runs from 50 to 53.
     */
    LINK_NOT_FOUND_ERROR(50),
    LINK_NOT_VALID_YET_ERROR,
    LINK_EXPIRED_ERROR,
    LINK_DISABLED_ERROR,
    /**
     * Starts the last group, so HTTP_ERROR is 1000 and UNSUPPORTED_API_VERSION_ERROR is 1004.
     */
    HTTP_ERROR(1000),
    NET_ERROR,
    UNKNOWN_ERROR,
    INVALID_API_VERSION_ERROR,
    UNSUPPORTED_API_VERSION_ERROR;

    private static class Utility {
        // Static fields initialized once on demand.
        private static long nextValue = 0;
    }

    private final long cValue;

    private JabberCRestErrorCategory() {
        this(Utility.nextValue);
    }

    private JabberCRestErrorCategory(long value) {
        cValue = value;

        Utility.nextValue = value + 1;
    }

    public long getCValue() {
        return cValue;
    }

    private static final Map<Long, JabberCRestErrorCategory> lookup = new HashMap<Long, JabberCRestErrorCategory>();

    static {
        for (JabberCRestErrorCategory value : JabberCRestErrorCategory.values())
            lookup.put(value.getCValue(), value);
    }

    public static JabberCRestErrorCategory getValue(long value) {
        return lookup.get(value);
    }
}
