/*
 * Observer told when the startup handler's current state changes.
 */
package com.cisco.jabber.jcf;

public interface StartupHandlerObserver extends UnifiedBusinessObjectObserver
{
    public void OnCurrentStateChanged();
}
