/*
 * Frame layouts passed with a render sink to JGCall, coded by declaration order from Unknown 0 to
 * VL_YUV 5.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum JGVideoLayout {
    Unknown,
    I420,
    RGB,
    BGR,
    H264_AVC,
    VL_YUV;

    private static class Utility {
        // Static fields initialized once on demand.
        private static long nextValue = 0;
    }

    private final long cValue;

    private JGVideoLayout() {
        this(Utility.nextValue);
    }

    /**
     * Each constructor call leaves the counter at value plus one; after VL_YUV it holds 6.
     */
    private JGVideoLayout(long value) {
        cValue = value;

        Utility.nextValue = value + 1;
    }

    public long getCValue() {
        return cValue;
    }

    private static final Map<Long, JGVideoLayout> lookup = new HashMap<Long, JGVideoLayout>();

    static {
        for (JGVideoLayout value : JGVideoLayout.values())
            lookup.put(value.getCValue(), value);
    }

    public static JGVideoLayout getValue(long value) {
        return lookup.get(value);
    }
}
