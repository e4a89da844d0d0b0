/*
 * Receives the prompts a LifeCycle run raises; the credential, SSO sign-in and email prompts carry
 * the ServiceEvent errors behind them, while OnSSOBrowserRequired and OnSignedIn carry nothing.
 */
package com.cisco.jabber.jcf;

public interface LifeCycleCallback extends UnifiedCallback
{
    void OnCredentialsRequired(long authenticator, java.util.List<com.cisco.jabber.jcf.ServiceEvent> errors);
    void OnSSOBrowserRequired();
    void OnSignedIn();
    void OnSSOSignInRequired(java.util.List<com.cisco.jabber.jcf.ServiceEvent> errors);
    void OnUserProfileEmailAddressRequired(java.util.List<com.cisco.jabber.jcf.ServiceEvent> errors);
}
