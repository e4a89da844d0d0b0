/*
 * Converts between session states and long C values: every constant here uses the no-argument
 * constructor, so NONE gets 0, ESTABLISHED 1 and EXPIRED 2, and getValue maps a long back to its
 * state.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum SingleSignOnSessionState {
    NONE,
    ESTABLISHED,
    EXPIRED;

    private static final Map<Long,SingleSignOnSessionState> lookup  = new HashMap<Long,SingleSignOnSessionState>();

    static
    {
        for (SingleSignOnSessionState value : SingleSignOnSessionState.values())
        {
            lookup.put(value.getCValue(), value);
        }
    }

    private long cValue;

    SingleSignOnSessionState()
    {
        cValue = Utility.nextValue;
        Utility.nextValue++;
    }

    SingleSignOnSessionState(final long ordinal)
    {
        this.cValue = ordinal;
        Utility.nextValue = this.cValue + 1;
    }

    public long getCValue()
    {
        return this.cValue;
    }

    public static SingleSignOnSessionState getValue(final long cVal)
    {
        return lookup.get(cVal);
    }

    /**
     * Holds the counter outside the enum because an enum constructor may not read the enum's own
     * non-constant static fields.
     */
    private static class Utility
    {
        private static long nextValue = 0;
    }

}
