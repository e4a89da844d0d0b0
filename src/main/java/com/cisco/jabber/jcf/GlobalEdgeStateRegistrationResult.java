/*
 * Outcome codes for registering or unregistering a GlobalEdgeStateCallback, fixed at 1 to 3, with
 * a map from code back to constant.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum GlobalEdgeStateRegistrationResult
{
    /**
     * Success is code 1, not 0, and getValue(0) returns null.
     */
    SUCCESS(1L),
    /**
     * Shares its name with a constant in GlobalEdgeStateConnectivityResult but has code 2 here and
     * 1 there, so a number must be decoded with the getValue of the enum it came from.
     */
    GLOBAL_EDGE_STATE_NOT_INITIALISED(2L),
    INVALID_PARAM(3L);
    
    private long cValue;
    private static final Map<Long,GlobalEdgeStateRegistrationResult> lookup = new HashMap<Long,GlobalEdgeStateRegistrationResult>();
    
    static {
        for(GlobalEdgeStateRegistrationResult val : GlobalEdgeStateRegistrationResult.values()) {
            lookup.put(val.getCValue(), val);
        }
    }
    
    private static class Utility
    {
        private static long nextValue = 0L;
    }
    
    private GlobalEdgeStateRegistrationResult()
    {
        this(Utility.nextValue);
    }
    
    private GlobalEdgeStateRegistrationResult(long initalValue)
    {
        cValue = initalValue;
        Utility.nextValue = initalValue + 1L;
    }
    
    public long getCValue()
    {
        return cValue;
    }

    public static GlobalEdgeStateRegistrationResult getValue(long cValue)
    {
        return lookup.get(cValue);
    }
}
