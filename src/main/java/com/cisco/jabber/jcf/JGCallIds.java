/*
 * Maps the call service id to its numeric code and back; JGCall is given 100001 explicitly, and
 * getValue returns null for any other number.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum JGCallIds {
    JGCall(100001);

    private static class Utility {
        // Static fields initialized once on demand.
        private static long nextValue = 0;
    }

    private final long cValue;

    private JGCallIds() {
        // A constant declared with no code takes the previous code plus one, so one added after
        // JGCall would get 100002.
        this(Utility.nextValue);
    }

    private JGCallIds(long value) {
        cValue = value;

        Utility.nextValue = value + 1;
    }

    public long getCValue() {
        return cValue;
    }

    private static final Map<Long, JGCallIds> lookup = new HashMap<Long, JGCallIds>();

    static {
        for (JGCallIds value : JGCallIds.values())
            lookup.put(value.getCValue(), value);
    }

    public static JGCallIds getValue(long value) {
        return lookup.get(value);
    }
}
