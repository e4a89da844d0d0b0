/*
 * Business object with a read-only id, display name and connection-setting list, and one writable
 * flag for using default connection settings; observers attach here.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface AuthenticatorInfo extends UnifiedBusinessObject
{
    public void addObserver(AuthenticatorInfoObserver observer);
    public void removeObserver(AuthenticatorInfoObserver observer);
    public long getAuthenticatorId();
    public String getDisplayName();
    public boolean getUseDefaultConnectionSettings();
    public void setUseDefaultConnectionSettings(boolean newValue);
    public List<ConnectionSettingEntry> getConnectionSettings();
}
