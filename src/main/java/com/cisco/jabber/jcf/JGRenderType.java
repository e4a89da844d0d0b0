/*
 * Names the three render targets, Self 0, Remote 1 and Share 2, with codes following declaration
 * order, and getValue turns a code back into a constant.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum JGRenderType {
    Self,
    Remote,
    Share;

    private static class Utility {
        // Static fields initialized once on demand.
        private static long nextValue = 0;
    }

    private final long cValue;

    private JGRenderType() {
        this(Utility.nextValue);
    }

    private JGRenderType(long value) {
        cValue = value;

        Utility.nextValue = value + 1;
    }

    public long getCValue() {
        return cValue;
    }

    /**
     * Filled by the static block below, which runs after all constants exist; the map is not yet
     * assigned while they are being built.
     */
    private static final Map<Long, JGRenderType> lookup = new HashMap<Long, JGRenderType>();

    static {
        for (JGRenderType value : JGRenderType.values())
            lookup.put(value.getCValue(), value);
    }

    public static JGRenderType getValue(long value) {
        return lookup.get(value);
    }
}
