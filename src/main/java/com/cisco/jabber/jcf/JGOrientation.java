/*
 * Device orientations used by JGCall's orientation property, coded by declaration order: Unknown
 * 0, Up 1, Left 2, Down 3, Right 4.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum JGOrientation {
    Unknown,
    Up,
    Left,
    Down,
    Right;

    private static class Utility {
        // Static fields initialized once on demand.
        private static long nextValue = 0;
    }

    private final long cValue;

    private JGOrientation() {
        // With no code given, a constant takes the counter, which starts at 0 and is left one past
        // the previous constant.
        this(Utility.nextValue);
    }

    private JGOrientation(long value) {
        cValue = value;

        Utility.nextValue = value + 1;
    }

    public long getCValue() {
        return cValue;
    }

    private static final Map<Long, JGOrientation> lookup = new HashMap<Long, JGOrientation>();

    static {
        for (JGOrientation value : JGOrientation.values())
            lookup.put(value.getCValue(), value);
    }

    public static JGOrientation getValue(long value) {
        return lookup.get(value);
    }
}
