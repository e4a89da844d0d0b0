/*
 * Maps system-service event codes to explicit long C values and back, grouping general failures
 * below 10, a certificate rejection at 101, single sign-on errors from 400 to 606 and service
 * discovery failures from 1001 to 1008.
 */
package com.cisco.jabber.jcf;

import java.util.HashMap;
import java.util.Map;

public enum SystemServiceEventCodes {
    Unknown                                     	(1L),
    UnknownStartFeatureSetFailure               	(2L),
    FeatureSetNotProvisioned                    	(3L),
    UnknownAuthenticator                        	(4L),
    /**
     * Value 5 is skipped, so getValue(5) finds no entry and returns null; the ranges also leave
     * gaps such as 9 to 100.
     */
    ErrorReadingConfig                          	(6L),
    InvalidStartupHandlerState                  	(7L),
    InvalidLifeCycleState                       	(8L),
    InvalidCertRejected                         	(101L),
    SSOPageLoadError                            	(400L),
    SSOStartSessionError                        	(500L),
    SSOUnknownError                             	(600L),
    SSOCancelled                                	(601L),
    SSOWebexCloudError                          	(602L),
    SSOCertificateError                         	(603L),
    SSOInvalidUserSwitch                        	(604L),
    SSOWhoAmIFailure                           	 	(605L),
    SSOSessionExpired                           	(606L),
    ServiceDiscoveryFailure                     	(1001L),
    ServiceDiscoveryAuthenticationFailure       	(1002L),
    ServiceDiscoveryCannotConnectToCucmServer   	(1003L),
    ServiceDiscoveryNoCucmConfiguration         	(1004L),
    ServiceDiscoveryNoSRVRecordsFound           	(1005L),
    ServiceDiscoveryCannotConnectToEdge         	(1006L),
    ServiceDiscoveryNoNetworkConnectivity       	(1007L),
    ServiceDiscoveryUntrustedCertificate        	(1008L)
    ;

    private static final Map<Long,SystemServiceEventCodes> lookup  = new HashMap<Long,SystemServiceEventCodes>();

    /**
     * Runs after all constants are built, since enum constants are initialized before the other
     * static initializers; with every value distinct, each put adds a new key rather than
     * replacing one.
     */
    static
    {
        for (SystemServiceEventCodes value : SystemServiceEventCodes.values())
        {
            lookup.put(value.getCValue(), value);
        }
    }

    private long cValue;

    SystemServiceEventCodes()
    {
        cValue = Utility.nextValue;
        Utility.nextValue++;
    }

    /**
     * Also moves the shared counter to one past the given value, 1009 after the last constant; no
     * constant here uses the no-argument constructor.
     */
    SystemServiceEventCodes(final long ordinal)
    {
        this.cValue = ordinal;
        Utility.nextValue = this.cValue + 1;
    }

    public long getCValue()
    {
        return this.cValue;
    }

    public static SystemServiceEventCodes getValue(final long cVal)
    {
        return lookup.get(cVal);
    }

    private static class Utility
    {
        private static long nextValue = 0;
    }

}
