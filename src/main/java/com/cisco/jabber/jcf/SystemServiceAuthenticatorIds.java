/*
 * Pairs each system-service authenticator with an explicit long C value, 1000 and 1001, and
 * getValue maps a long back to its constant, returning null for any other value.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum SystemServiceAuthenticatorIds {
    Ucm90Authenticator            (1000L),
    EdgeAuthenticator             (1001L);

    private static final Map<Long,SystemServiceAuthenticatorIds> lookup  = new HashMap<Long,SystemServiceAuthenticatorIds>();

    static
    {
        for (SystemServiceAuthenticatorIds value : SystemServiceAuthenticatorIds.values())
        {
            lookup.put(value.getCValue(), value);
        }
    }

    private long cValue;

    SystemServiceAuthenticatorIds()
    {
        cValue = Utility.nextValue;
        Utility.nextValue++;
    }

    /**
     * Every constant here comes through this constructor; it also sets the shared counter to 1002
     * after the last one, which would number any later argument-free constant.
     */
    SystemServiceAuthenticatorIds(final long ordinal)
    {
        this.cValue = ordinal;
        Utility.nextValue = this.cValue + 1;
    }

    public long getCValue()
    {
        return this.cValue;
    }

    public static SystemServiceAuthenticatorIds getValue(final long cVal)
    {
        return lookup.get(cVal);
    }

    private static class Utility
    {
        private static long nextValue = 0;
    }

}
