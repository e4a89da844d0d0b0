/*
 * Navigation outcomes coded by declaration order: Success 0, FailedWith4xx 1, FailedWith5xx 2,
 * UnknownError 3, FailedWithCertError 4.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum NavigationResult {
    Success,
    FailedWith4xx,
    FailedWith5xx,
    UnknownError,
    FailedWithCertError;

    /**
     * Keeps the counter in a nested class because the enum's own static fields can't be read from
     * its constructors.
     */
    private static class Utility {
        // Static fields initialized once on demand.
        private static long nextValue = 0;
    }

    private final long cValue;

    private NavigationResult() {
        this(Utility.nextValue);
    }

    private NavigationResult(long value) {
        cValue = value;

        Utility.nextValue = value + 1;
    }

    public long getCValue() {
        return cValue;
    }

    private static final Map<Long, NavigationResult> lookup = new HashMap<Long, NavigationResult>();

    static {
        for (NavigationResult value : NavigationResult.values())
            lookup.put(value.getCValue(), value);
    }

    /**
     * Looks the code up in the map, so getValue(2) gives FailedWith5xx and getValue(5) gives null.
     */
    public static NavigationResult getValue(long value) {
        return lookup.get(value);
    }
}
