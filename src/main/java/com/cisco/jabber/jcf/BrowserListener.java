/*
 * Listener object that reports a finished navigation as a result, an error string and a URI, and
 * lets observers be added and removed.
 */
package com.cisco.jabber.jcf;

public interface BrowserListener extends UnifiedBusinessObject
{
    public void addObserver(BrowserListenerObserver observer);
    
    public void removeObserver(BrowserListenerObserver observer);
    
    public void OnNavigationCompleted(final NavigationResult result,
                                      final String error,
                                      final String uri);
}
