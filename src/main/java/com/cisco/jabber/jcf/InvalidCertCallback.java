package com.cisco.jabber.jcf;

public interface InvalidCertCallback extends UnifiedCallback
{
    /**
     * The answer goes back to the native side unchanged.
     */
    public boolean OnInvalidCertWarning(String certName, String server, int error, boolean action, boolean prompt);
}
