/*
 * Maps config service event codes to constants; the only one, TFTPDownloadFailed, has the fixed
 * code 1.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum ConfigServiceEventCodes
{
    /**
     * Passing 1 here bypasses the counter, so nothing has code 0 and getValue(0) returns null.
     */
    TFTPDownloadFailed(1L);
    
    private long cValue;
    private static final Map<Long,ConfigServiceEventCodes> lookup = new HashMap<Long,ConfigServiceEventCodes>();
    
    static {
        for(ConfigServiceEventCodes val : ConfigServiceEventCodes.values()) {
            lookup.put(val.getCValue(), val);
        }
    }
    
    private static class Utility
    {
        private static long nextValue = 0L;
    }
    
    private ConfigServiceEventCodes()
    {
        this(Utility.nextValue);
    }
    
    private ConfigServiceEventCodes(long initalValue) {
        cValue = initalValue;
        Utility.nextValue = initalValue + 1L;
    }
    
    public long getCValue() {
        return cValue;
    }
    
    public static ConfigServiceEventCodes getValue(long cValue)
    {
        return lookup.get(cValue);
    }
}
