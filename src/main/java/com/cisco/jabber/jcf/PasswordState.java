/*
 * Password expiry states with codes in declaration order: PS_UNKNOWN 0, PS_WILL_EXPIRE 1,
 * PS_EXPIRED 2.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum PasswordState {
    PS_UNKNOWN,
    PS_WILL_EXPIRE,
    PS_EXPIRED;

    /**
     * Keeps the running counter in a nested class, since an enum constructor may not read the
     * enum's own non-constant static fields.
     */
    private static class Utility {
        // Static fields initialized once on demand.
        private static long nextValue = 0;
    }

    private final long cValue;

    private PasswordState() {
        this(Utility.nextValue);
    }

    private PasswordState(long value) {
        cValue = value;

        Utility.nextValue = value + 1;
    }

    public long getCValue() {
        return cValue;
    }

    private static final Map<Long, PasswordState> lookup = new HashMap<Long, PasswordState>();

    static {
        for (PasswordState value : PasswordState.values())
            lookup.put(value.getCValue(), value);
    }

    public static PasswordState getValue(long value) {
        return lookup.get(value);
    }
}
