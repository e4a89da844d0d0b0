/*
 * Lifecycle states of a feature set, Starting through Inferred, numbered 0 to 4 in declaration
 * order, with a map from number back to state.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum FeatureSetState
{
    Starting,
    Started,
    Stopping,
    Stopped,
    Inferred;
    
    private long cValue;
    private static final Map<Long,FeatureSetState> lookup = new HashMap<Long,FeatureSetState>();
    
    static {
        for(FeatureSetState val : FeatureSetState.values()) {
            lookup.put(val.getCValue(), val);
        }
    }
    
    private static class Utility
    {
        private static long nextValue = 0L;
    }
    
    private FeatureSetState()
    {
        this(Utility.nextValue);
    }
    
    private FeatureSetState(long initalValue)
    {
        cValue = initalValue;
        Utility.nextValue = initalValue + 1L;
    }
    
    public long getCValue()
    {
        return cValue;
    }
    
    /**
     * Returns null for a code with no state, such as 5.
     */
    public static FeatureSetState getValue(long cValue) {
        return lookup.get(cValue);
    }
}
