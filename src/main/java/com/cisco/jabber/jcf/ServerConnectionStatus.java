/*
 * Connection states a ServerHealthInformation reports, coded by declaration order from Unknown 0
 * to Unavailable 11.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum ServerConnectionStatus {
    Unknown,
    Connected,
    Connecting,
    Disconnected,
    DisconnectedWaitingToRetry,
    Disconnecting,
    LastConnectFailed,
    LastConnectSucceeded,
    NotConfigured,
    Reconnecting,
    Available,
    Unavailable;

    private static class Utility {
        // Static fields initialized once on demand.
        private static long nextValue = 0;
    }

    private final long cValue;

    /**
     * Every constant here takes this path, so each code equals the constant's position in the
     * list.
     */
    private ServerConnectionStatus() {
        this(Utility.nextValue);
    }

    private ServerConnectionStatus(long value) {
        cValue = value;

        Utility.nextValue = value + 1;
    }

    public long getCValue() {
        return cValue;
    }

    private static final Map<Long, ServerConnectionStatus> lookup = new HashMap<Long, ServerConnectionStatus>();

    static {
        for (ServerConnectionStatus value : ServerConnectionStatus.values())
            lookup.put(value.getCValue(), value);
    }

    /**
     * getValue(4) gives DisconnectedWaitingToRetry and getValue(10) gives Available; codes above
     * 11 give null.
     */
    public static ServerConnectionStatus getValue(long value) {
        return lookup.get(value);
    }
}
