package com.cisco.jabber.jcf;

/**
 * Supplied through LifeCycle.setSSOBrowser. UnregisterListener takes no argument.
 */
public interface SSOBrowser extends UnifiedCallback
{
    void Show();
    void Hide();
    void NavigateTo(String url);
    void RegisterListener(com.cisco.jabber.jcf.BrowserListener callback);
    void UnregisterListener();
}
