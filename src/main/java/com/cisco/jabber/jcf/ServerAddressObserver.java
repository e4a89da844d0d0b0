/*
 * Observer for an address value or address type change.
 */
package com.cisco.jabber.jcf;

public interface ServerAddressObserver extends UnifiedBusinessObjectObserver
{
    public void OnAddressChanged();
    public void OnTypeChanged();
}
