/*
 * Codes answering GlobalEdgeState connectivity queries, each fixed explicitly from 1 to 7, with a
 * map from code back to constant.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum GlobalEdgeStateConnectivityResult
{
    /**
     * Codes start at 1, so getValue(0) returns null; after this not-initialised code they come in
     * available and not-available pairs, for example 2 and 3 for internal connectivity and 6 and 7
     * for edge.
     */
    GLOBAL_EDGE_STATE_NOT_INITIALISED(1L),
    INTERNAL_CONNECTIVITY_AVAILABLE(2L),
    INTERNAL_CONNECTIVITY_NOT_AVAILABLE(3L),
    CONNECTIVITY_AVAILABLE(4L),
    CONNECTIVITY_NOT_AVAILABLE(5L),
    EDGE_REQUIRED(6L),
    EDGE_NOT_REQUIRED(7L);
    
    private long cValue;
    private static final Map<Long,GlobalEdgeStateConnectivityResult> lookup = new HashMap<Long,GlobalEdgeStateConnectivityResult>();
    
    static {
        for(GlobalEdgeStateConnectivityResult val : GlobalEdgeStateConnectivityResult.values()) {
            lookup.put(val.getCValue(), val);
        }
    }
    
    private static class Utility
    {
        private static long nextValue = 0L;
    }
    
    private GlobalEdgeStateConnectivityResult()
    {
        this(Utility.nextValue);
    }
    
    private GlobalEdgeStateConnectivityResult(long initalValue)
    {
        cValue = initalValue;
        Utility.nextValue = initalValue + 1L;
    }
    
    public long getCValue()
    {
        return cValue;
    }

    public static GlobalEdgeStateConnectivityResult getValue(long cValue)
    {
        return lookup.get(cValue);
    }
}
