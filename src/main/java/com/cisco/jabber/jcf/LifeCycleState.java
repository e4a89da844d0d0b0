/*
 * Sign-in stages reported by LifeCycle.getState, coded by declaration order from SIGNEDOUT 0 to
 * RESETTING 6.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum LifeCycleState {
    SIGNEDOUT,
    SIGNINGOUT,
    SIGNEDIN,
    SIGNINGIN,
    DISCOVERING,
    BROWSER_DISPLAYED,
    RESETTING;

    private static class Utility {
        // Static fields initialized once on demand.
        private static long nextValue = 0;
    }

    private final long cValue;

    private LifeCycleState() {
        this(Utility.nextValue);
    }

    /**
     * Codes follow position, so inserting a constant shifts every later code.
     */
    private LifeCycleState(long value) {
        cValue = value;

        Utility.nextValue = value + 1;
    }

    public long getCValue() {
        return cValue;
    }

    private static final Map<Long, LifeCycleState> lookup = new HashMap<Long, LifeCycleState>();

    static {
        // Indexes each constant by its code, so getValue(4) yields DISCOVERING and getValue(7)
        // yields null.
        for (LifeCycleState value : LifeCycleState.values())
            lookup.put(value.getCValue(), value);
    }

    public static LifeCycleState getValue(long value) {
        return lookup.get(value);
    }
}
