/*
 * Gives the system service's two feature set types the explicit long C values 1001 and 1002, with
 * getValue mapping a long back to its type and returning null for anything else.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum SystemServiceFeatureSetTypes {
    ClientInfo        (1001L),
    PasswordReset     (1002L);

    private static final Map<Long,SystemServiceFeatureSetTypes> lookup  = new HashMap<Long,SystemServiceFeatureSetTypes>();

    static
    {
        for (SystemServiceFeatureSetTypes value : SystemServiceFeatureSetTypes.values())
        {
            lookup.put(value.getCValue(), value);
        }
    }

    private long cValue;

    SystemServiceFeatureSetTypes()
    {
        cValue = Utility.nextValue;
        Utility.nextValue++;
    }

    SystemServiceFeatureSetTypes(final long ordinal)
    {
        this.cValue = ordinal;
        Utility.nextValue = this.cValue + 1;
    }

    /**
     * Returns the value fixed at construction, the same key the lookup map stores, so
     * getValue(x.getCValue()) returns x for every constant.
     */
    public long getCValue()
    {
        return this.cValue;
    }

    public static SystemServiceFeatureSetTypes getValue(final long cVal)
    {
        return lookup.get(cVal);
    }

    private static class Utility
    {
        private static long nextValue = 0;
    }

}
