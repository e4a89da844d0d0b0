/*
 * Business object of four read-only capability flags, password reset, CucmSSO, LdapSSO and
 * check-for-updates; observers attach here.
 */
package com.cisco.jabber.jcf;

public interface SystemServiceCapabilities extends UnifiedBusinessObject
{
    public void addObserver(SystemServiceCapabilitiesObserver observer);
    public void removeObserver(SystemServiceCapabilitiesObserver observer);
    public boolean getPasswordResetEnabled();
    public boolean getCucmSSOEnabled();
    public boolean getLdapSSOEnabled();
    public boolean getCheckForUpdatesEnabled();
}
