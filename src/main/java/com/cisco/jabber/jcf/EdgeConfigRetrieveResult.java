/*
 * Result codes for retrieving edge configuration, numbered from 0 in declaration order, with a map
 * from code back to constant.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum EdgeConfigRetrieveResult
{
    SUCCESS,
    EDGE_CONNECTIVITY_UNAVAILABLE,
    SERVICE_NAME_UNAVAILABLE,
    EDGE_SERVER_CONNECTION_PARAMS_UNAVAILABLE,
    EDGE_AUTHENTICATION_FAILED,
    EDGE_SERVER_CERTIFICATE_VALIDATION_ERROR,
    INVALID_EDGE_CONFIGURATION,
    INTERNAL_ERROR,
    REQUEST_SUBMITTED,
    INVALID_ARGUMENT,
    /**
     * SUCCESS is 0, REQUEST_SUBMITTED 8 and this last constant 10, since each constant without its
     * own code takes the previous one plus one; getValue returns null for any code outside 0 to
     * 10.
     */
    CREDENTIALS_NOT_SET;
    
    private long cValue;
    private static final Map<Long,EdgeConfigRetrieveResult> lookup = new HashMap<Long,EdgeConfigRetrieveResult>();
    
    static {
        for(EdgeConfigRetrieveResult val : EdgeConfigRetrieveResult.values()) {
            lookup.put(val.getCValue(), val);
        }
    }
    
    private static class Utility
    {
        private static long nextValue = 0L;
    }
    
    private EdgeConfigRetrieveResult()
    {
        this(Utility.nextValue);
    }
    
    private EdgeConfigRetrieveResult(long initalValue)
    {
        cValue = initalValue;
        // The counter stays one past the latest code, so a constant appended after
        // CREDENTIALS_NOT_SET would get 11.
        Utility.nextValue = initalValue + 1L;
    }
    
    public long getCValue()
    {
        return cValue;
    }

    public static EdgeConfigRetrieveResult getValue(long cValue)
    {
        return lookup.get(cValue);
    }
}
