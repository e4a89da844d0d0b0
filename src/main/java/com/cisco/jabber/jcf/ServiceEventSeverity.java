/*
 * Severity levels for a ServiceEvent, each given an explicit code from Emergency 0 to Debug 7,
 * with getValue mapping a code back.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum ServiceEventSeverity {
    /**
     * The explicit codes equal what declaration order alone would give, so the counter ends at 8
     * either way, but because they are explicit, reordering keeps each name's code.
     */
    Emergency(0),
    Alert(1),
    Critical(2),
    Error(3),
    Warning(4),
    Notice(5),
    Informational(6),
    Debug(7);

    private static class Utility {
        // Static fields initialized once on demand.
        private static long nextValue = 0;
    }

    private final long cValue;

    private ServiceEventSeverity() {
        this(Utility.nextValue);
    }

    private ServiceEventSeverity(long value) {
        cValue = value;

        Utility.nextValue = value + 1;
    }

    public long getCValue() {
        return cValue;
    }

    private static final Map<Long, ServiceEventSeverity> lookup = new HashMap<Long, ServiceEventSeverity>();

    static {
        for (ServiceEventSeverity value : ServiceEventSeverity.values())
            lookup.put(value.getCValue(), value);
    }

    public static ServiceEventSeverity getValue(long value) {
        return lookup.get(value);
    }
}
