/*
 * Reads, writes and resets configuration values by string key, lists them all, and marks keys as
 * sensitive, with observers for changes. It also clears cached config stores, reports whether
 * config is ready, and sets or resets provisioning data.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface ConfigService extends UnifiedService
{
    public void addObserver(ConfigServiceObserver observer);
    
    public void removeObserver(ConfigServiceObserver observer);
    
    public ConfigValue getConfig(final String key);
    
    public void setConfig(final String key,
                          final String val);
    
    public void resetConfig(final String key);
    
    public List<ConfigValue> getAllConfig();
    
    public void setInMemoryConfig(final String key,
                                  final String val);
    
    public void logConfig();
    
    public void removeAllCachedConfigStores();
    
    public boolean getConfigReady();
    
    public void setKeySensitive(final String key);
    
    public boolean isKeySensitive(final String key);
    
    public boolean removeConfigStoreAndCache(final String name);
    
    public boolean resetAllowUriProvisioningData();
    
    public boolean setUrlProvisioningData(final String url);
}
