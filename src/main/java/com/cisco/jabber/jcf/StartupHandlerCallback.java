/*
 * Callback for system start, stop, login and logout, with separate start-failure and login-failure
 * notices carrying service-event lists.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface StartupHandlerCallback extends UnifiedCallback
{
    public void OnSystemStarted();
    public void OnSystemStopped();
    public void OnSystemLoggedIn();
    public void OnSystemLoggedOut();
    public void OnSystemStartFailed(List<ServiceEvent> errors);
    public void OnSystemLoginFailed(List<ServiceEvent> errors);
}
