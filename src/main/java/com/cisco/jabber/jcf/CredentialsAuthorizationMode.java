/*
 * Lists the ways credentials can be authorized, numbered from 0 in declaration order, with a map
 * from number back to mode.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum CredentialsAuthorizationMode
{
    Password,
    Webex_SSO,
    /**
     * Password is 0, Webex_SSO 1 and OAuth_SSO 2; reordering these constants would change which
     * mode getValue returns for a given number, and getValue(3) returns null.
     */
    OAuth_SSO;
    
    private long cValue;
    private static final Map<Long,CredentialsAuthorizationMode> lookup = new HashMap<Long,CredentialsAuthorizationMode>();
    
    static {
        for(CredentialsAuthorizationMode val : CredentialsAuthorizationMode.values()) {
            lookup.put(val.getCValue(), val);
        }
    }
    
    private static class Utility
    {
        private static long nextValue = 0L;
    }
    
    private CredentialsAuthorizationMode()
    {
        this(Utility.nextValue);
    }
    
    private CredentialsAuthorizationMode(long initalValue)
    {
        cValue = initalValue;
        Utility.nextValue = initalValue + 1L;
    }
    
    public long getCValue()
    {
        return cValue;
    }

    public static CredentialsAuthorizationMode getValue(long cValue)
    {
        return lookup.get(cValue);
    }
}
