/*
 * Three log levels with codes by declaration order (Default 0, Reduced 1, Verbose 2) and a
 * code-to-constant lookup.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum LogLevel {
    Default,
    Reduced,
    Verbose;

    private static class Utility {
        // Static fields initialized once on demand.
        private static long nextValue = 0;
    }

    private final long cValue;

    private LogLevel() {
        this(Utility.nextValue);
    }

    /**
     * Stores the code and advances the shared counter, so the next implicit constant gets this
     * code plus one.
     */
    private LogLevel(long value) {
        cValue = value;

        Utility.nextValue = value + 1;
    }

    public long getCValue() {
        return cValue;
    }

    private static final Map<Long, LogLevel> lookup = new HashMap<Long, LogLevel>();

    static {
        for (LogLevel value : LogLevel.values())
            lookup.put(value.getCValue(), value);
    }

    public static LogLevel getValue(long value) {
        return lookup.get(value);
    }
}
