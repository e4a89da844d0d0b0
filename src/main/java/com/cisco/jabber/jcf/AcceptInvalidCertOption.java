/*
 * Names the only option that can be passed when accepting an invalid certificate, gives each
 * constant a numeric code and maps codes back to constants. ACCEPT_FOR_SESSION takes code 0 from
 * the counter.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum AcceptInvalidCertOption
{
    ACCEPT_FOR_SESSION;
    
    private long cValue;
    private static final Map<Long,AcceptInvalidCertOption> lookup = new HashMap<Long,AcceptInvalidCertOption>();
    
    static {
        for(AcceptInvalidCertOption val : AcceptInvalidCertOption.values()) {
            lookup.put(val.getCValue(), val);
        }
    }
    
    private static class Utility
    {
        private static long nextValue = 0L;
    }
    
    private AcceptInvalidCertOption()
    {
        this(Utility.nextValue);
    }
    
    private AcceptInvalidCertOption(long initalValue)
    {
        cValue = initalValue;
        Utility.nextValue = initalValue + 1L;
    }
    
    public long getCValue()
    {
        return cValue;
    }

    /**
     * Returns null for any code other than 0.
     */
    public static AcceptInvalidCertOption getValue(long cValue)
    {
        return lookup.get(cValue);
    }
}
