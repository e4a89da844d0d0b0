/*
 * Health grades for a server, coded by declaration order: None 0, Healthy 1, Unhealthy 2,
 * Informational 3.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum ServerHealthStatus {
    None,
    Healthy,
    Unhealthy,
    Informational;

    private static class Utility {
        // Static fields initialized once on demand.
        private static long nextValue = 0;
    }

    private final long cValue;

    private ServerHealthStatus() {
        this(Utility.nextValue);
    }

    private ServerHealthStatus(long value) {
        cValue = value;

        Utility.nextValue = value + 1;
    }

    public long getCValue() {
        return cValue;
    }

    private static final Map<Long, ServerHealthStatus> lookup = new HashMap<Long, ServerHealthStatus>();

    static {
        // Fills the map once, after all four constants exist, so getValue returns null for any
        // code outside 0 to 3.
        for (ServerHealthStatus value : ServerHealthStatus.values())
            lookup.put(value.getCValue(), value);
    }

    public static ServerHealthStatus getValue(long value) {
        return lookup.get(value);
    }
}
