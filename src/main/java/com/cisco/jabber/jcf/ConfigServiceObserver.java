/*
 * Service observer adding a config-ready change notice to the bulk-update one.
 */
package com.cisco.jabber.jcf;

public interface ConfigServiceObserver extends UnifiedServiceObserver
{
    public void OnConfigReadyChanged();
}
