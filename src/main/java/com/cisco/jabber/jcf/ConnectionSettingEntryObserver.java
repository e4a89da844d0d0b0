/*
 * Observer for changes to an entry's display name, value and mandatory flag.
 */
package com.cisco.jabber.jcf;

public interface ConnectionSettingEntryObserver extends UnifiedBusinessObjectObserver
{
    public void OnDisplayNameChanged();
    public void OnValueChanged();
    public void OnMandatoryChanged();
}
