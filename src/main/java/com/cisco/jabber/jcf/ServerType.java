/*
 * Kinds of server a ServerHealthInformation can describe, each coded by its position in the list,
 * from NotSet 0 to Directory 14.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum ServerType {
    NotSet,
    CtiManager,
    CucmSoftphone,
    CucmSoftphoneWithVXME,
    CucmDeskphone,
    DeskphoneVideo,
    Ldap,
    Vvm_MailStore,
    Vvm_System,
    Cast,
    Srst,
    Cup,
    MeetingPlace,
    Outlook,
    Directory;

    private static class Utility {
        // Static fields initialized once on demand.
        private static long nextValue = 0;
    }

    private final long cValue;

    private ServerType() {
        this(Utility.nextValue);
    }

    /**
     * Adding a constant anywhere but the end shifts the codes of all the constants that follow it.
     */
    private ServerType(long value) {
        cValue = value;

        Utility.nextValue = value + 1;
    }

    public long getCValue() {
        return cValue;
    }

    private static final Map<Long, ServerType> lookup = new HashMap<Long, ServerType>();

    static {
        for (ServerType value : ServerType.values())
            lookup.put(value.getCValue(), value);
    }

    /**
     * For example, getValue(6) gives Ldap and getValue(11) gives Cup, while 15 or more gives null.
     */
    public static ServerType getValue(long value) {
        return lookup.get(value);
    }
}
