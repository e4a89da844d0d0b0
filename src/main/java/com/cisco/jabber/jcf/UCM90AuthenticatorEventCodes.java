/*
 * Defines the one event code of the UCM90 authenticator, AuthenticationFailed with long C value 1,
 * and maps a long back to it through getValue.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum UCM90AuthenticatorEventCodes {
    AuthenticationFailed         (1L);

    private static final Map<Long,UCM90AuthenticatorEventCodes> lookup  = new HashMap<Long,UCM90AuthenticatorEventCodes>();

    static
    {
        for (UCM90AuthenticatorEventCodes value : UCM90AuthenticatorEventCodes.values())
        {
            lookup.put(value.getCValue(), value);
        }
    }

    private long cValue;

    UCM90AuthenticatorEventCodes()
    {
        cValue = Utility.nextValue;
        Utility.nextValue++;
    }

    /**
     * Used by the sole constant, which leaves the shared counter at 2.
     */
    UCM90AuthenticatorEventCodes(final long ordinal)
    {
        this.cValue = ordinal;
        Utility.nextValue = this.cValue + 1;
    }

    public long getCValue()
    {
        return this.cValue;
    }

    /**
     * Returns AuthenticationFailed only for 1; every other value, including 0, has no map entry
     * and gives null.
     */
    public static UCM90AuthenticatorEventCodes getValue(final long cVal)
    {
        return lookup.get(cVal);
    }

    private static class Utility
    {
        private static long nextValue = 0;
    }

}
