/*
 * Declares callbacks for authentication success, authentication failure and authenticator cleanup;
 * the last two carry service-event lists.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface AuthenticationHandlerCallback extends UnifiedCallback
{
    public void OnAuthenticated();
    public void OnAuthenticationFailed(List<ServiceEvent> errors);
    public void OnAuthenticatorCleanedup(List<ServiceEvent> errors);
}
