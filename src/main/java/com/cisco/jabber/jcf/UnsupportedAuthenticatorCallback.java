/*
 * Callback handed the id of an authenticator that is unsupported.
 */
package com.cisco.jabber.jcf;

public interface UnsupportedAuthenticatorCallback extends UnifiedCallback
{
    public void OnUnsupportedAuthenticator(long authenticatorId);
}
