/*
 * Identifies the config service by the fixed code 1300, the same number as
 * ConfigServiceFeatureSetTypes.Config; getValue(1300) returns ConfigService and any other code
 * returns null.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum ConfigServiceIds
{
    ConfigService(1300L);
    
    private long cValue;
    private static final Map<Long,ConfigServiceIds> lookup = new HashMap<Long,ConfigServiceIds>();
    
    static {
        for(ConfigServiceIds val : ConfigServiceIds.values()) {
            lookup.put(val.getCValue(), val);
        }
    }
    
    private static class Utility
    {
        private static long nextValue = 0L;
    }
    
    private ConfigServiceIds()
    {
        this(Utility.nextValue);
    }
    
    private ConfigServiceIds(long initalValue)
    {
        cValue = initalValue;
        // Any constant declared after ConfigService without its own code would continue from here,
        // taking 1301.
        Utility.nextValue = initalValue + 1L;
    }
    
    public long getCValue()
    {
        return cValue;
    }

    public static ConfigServiceIds getValue(long cValue)
    {
        return lookup.get(cValue);
    }
}
