/*
 * Lists the stages a JGCall passes through, each tied to a numeric code given by declaration
 * order, from NotInitialized as 0 to Disconnecting as 7; getValue maps a code back.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum JGCallState {
    NotInitialized,
    Initializing,
    Disconnected,
    Allocating,
    Allocated,
    Connecting,
    Connected,
    Disconnecting;

    private static class Utility {
        // Static fields initialized once on demand.
        private static long nextValue = 0;
    }

    private final long cValue;

    private JGCallState() {
        this(Utility.nextValue);
    }

    /**
     * Stores the code and sets the counter the next implicit constant reads, so reordering
     * constants changes their codes.
     */
    private JGCallState(long value) {
        cValue = value;

        Utility.nextValue = value + 1;
    }

    public long getCValue() {
        return cValue;
    }

    private static final Map<Long, JGCallState> lookup = new HashMap<Long, JGCallState>();

    static {
        for (JGCallState value : JGCallState.values())
            lookup.put(value.getCValue(), value);
    }

    public static JGCallState getValue(long value) {
        return lookup.get(value);
    }
}
