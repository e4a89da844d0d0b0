/*
 * Lists the startup lifecycle states with long C values numbered 0 through 6 in declaration order
 * by the no-argument constructor, and getValue turns a C value back into a state.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum StartupState {
    STARTING,
    STARTED,
    LOGGING_IN,
    LOGGED_IN,
    LOGGING_OUT,
    STOPPING,
    STOPPED;

    private static final Map<Long,StartupState> lookup  = new HashMap<Long,StartupState>();

    static
    {
        for (StartupState value : StartupState.values())
        {
            lookup.put(value.getCValue(), value);
        }
    }

    private long cValue;

    StartupState()
    {
        cValue = Utility.nextValue;
        Utility.nextValue++;
    }

    StartupState(final long ordinal)
    {
        this.cValue = ordinal;
        Utility.nextValue = this.cValue + 1;
    }

    public long getCValue()
    {
        return this.cValue;
    }

    public static StartupState getValue(final long cVal)
    {
        // Returns null for a value with no constant, such as 7; the long is boxed to a Long key
        // for the map lookup.
        return lookup.get(cVal);
    }

    private static class Utility
    {
        private static long nextValue = 0;
    }

}
