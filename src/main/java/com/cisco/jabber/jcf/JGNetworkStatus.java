/*
 * Network states passed to JGCall.updateNetworkStatus, each with a numeric code in declaration
 * order (Unknown 0 through Offline 3) and a lookup back from code to constant.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum JGNetworkStatus {
    Unknown,
    Online,
    Changed,
    Offline;

    private static class Utility {
        // Static fields initialized once on demand.
        private static long nextValue = 0;
    }

    private final long cValue;

    private JGNetworkStatus() {
        this(Utility.nextValue);
    }

    private JGNetworkStatus(long value) {
        cValue = value;

        Utility.nextValue = value + 1;
    }

    public long getCValue() {
        return cValue;
    }

    private static final Map<Long, JGNetworkStatus> lookup = new HashMap<Long, JGNetworkStatus>();

    static {
        // Runs after every constant is built, so each code is present; two constants sharing a
        // code would leave only the later one in the map.
        for (JGNetworkStatus value : JGNetworkStatus.values())
            lookup.put(value.getCValue(), value);
    }

    public static JGNetworkStatus getValue(long value) {
        return lookup.get(value);
    }
}
