/*
 * Holds the single system service id, 1000, as a long C value and maps it back through getValue;
 * any other long, including 0, returns null.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum SystemServiceIds {
    SystemService                 (1000L);

    /**
     * Filled by the static block below with one entry, key 1000; the map is private and nothing
     * after that block writes to it.
     */
    private static final Map<Long,SystemServiceIds> lookup  = new HashMap<Long,SystemServiceIds>();

    static
    {
        for (SystemServiceIds value : SystemServiceIds.values())
        {
            lookup.put(value.getCValue(), value);
        }
    }

    private long cValue;

    SystemServiceIds()
    {
        cValue = Utility.nextValue;
        Utility.nextValue++;
    }

    SystemServiceIds(final long ordinal)
    {
        this.cValue = ordinal;
        Utility.nextValue = this.cValue + 1;
    }

    public long getCValue()
    {
        return this.cValue;
    }

    public static SystemServiceIds getValue(final long cVal)
    {
        return lookup.get(cVal);
    }

    private static class Utility
    {
        private static long nextValue = 0;
    }

}
