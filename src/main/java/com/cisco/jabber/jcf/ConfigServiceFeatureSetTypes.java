/*
 * Names the config feature set by the fixed code 1300 and maps that code back to the constant.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum ConfigServiceFeatureSetTypes
{
    Config(1300L);
    
    private long cValue;
    private static final Map<Long,ConfigServiceFeatureSetTypes> lookup = new HashMap<Long,ConfigServiceFeatureSetTypes>();
    
    static {
        // The constants are built before this block runs, since enum constants initialize ahead of
        // the other static code, so each code is already set when it goes into the map.
        for(ConfigServiceFeatureSetTypes val : ConfigServiceFeatureSetTypes.values()) {
            lookup.put(val.getCValue(), val);
        }
    }
    
    private static class Utility
    {
        private static long nextValue = 0L;
    }
    
    private ConfigServiceFeatureSetTypes()
    {
        this(Utility.nextValue);
    }
    
    private ConfigServiceFeatureSetTypes(long initalValue)
    {
        cValue = initalValue;
        Utility.nextValue = initalValue + 1L;
    }
    
    public long getCValue()
    {
        return cValue;
    }

    public static ConfigServiceFeatureSetTypes getValue(long cValue)
    {
        return lookup.get(cValue);
    }
}
