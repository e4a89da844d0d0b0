/*
 * Observer for name and value changes on one extra health entry.
 */
package com.cisco.jabber.jcf;

public interface ServerHealthAdditionalInformationObserver extends UnifiedBusinessObjectObserver
{
    public void OnNameChanged();
    public void OnValueChanged();
}
