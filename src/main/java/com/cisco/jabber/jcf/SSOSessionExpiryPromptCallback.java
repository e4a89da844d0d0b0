/*
 * Callback with one no-argument notice that an SSO expiry prompt is required.
 */
package com.cisco.jabber.jcf;

public interface SSOSessionExpiryPromptCallback extends UnifiedCallback
{
    public void OnSSOSessionExpiryPromptRequired();
}
