/*
 * Mute states for one JGCall media direction, with numeric codes in declaration order: Unmuted 0,
 * Muting 1, Muted 2, Unmuting 3.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum JGMuteState {
    Unmuted,
    Muting,
    Muted,
    Unmuting;

    /**
     * Holds the counter outside the enum because an enum constructor may not read the enum's own
     * non-constant static fields.
     */
    private static class Utility {
        // Static fields initialized once on demand.
        private static long nextValue = 0;
    }

    private final long cValue;

    private JGMuteState() {
        this(Utility.nextValue);
    }

    private JGMuteState(long value) {
        cValue = value;

        Utility.nextValue = value + 1;
    }

    public long getCValue() {
        return cValue;
    }

    private static final Map<Long, JGMuteState> lookup = new HashMap<Long, JGMuteState>();

    static {
        for (JGMuteState value : JGMuteState.values())
            lookup.put(value.getCValue(), value);
    }

    /**
     * Returns null for a code outside 0 to 3 rather than throwing.
     */
    public static JGMuteState getValue(long value) {
        return lookup.get(value);
    }
}
