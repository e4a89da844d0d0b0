/*
 * Java-side view of a native configuration service addressed by the inherited jcfPtr. Each method
 * forwards to a static ConfigServiceModuleJNI method, passing jcfPtr and this object. ConfigValue
 * results arrive as long values that are forged through ObjectFoundry. Observer registration goes
 * through a per-instance ConfigServiceJNI helper.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ConfigService;
import com.cisco.jabber.jcf.ConfigServiceObserver;
import com.cisco.jabber.jcf.ConfigValue;
import com.cisco.jabber.jcf.ObjectFoundry;

import java.util.ArrayList;
import java.util.List;

public class ConfigServiceImpl extends UnifiedServiceImpl implements ConfigService {

  private ConfigServiceJNI myObserver = new ConfigServiceJNI();

  public ConfigServiceImpl(long cPtr) {
    super(cPtr);
  }

  public void addObserver(ConfigServiceObserver observer) {
    myObserver.register(jcfPtr, observer);
  }

  public void removeObserver(ConfigServiceObserver observer) {
    myObserver.remove(jcfPtr, observer);
  }

  public boolean getConfigReady() {
    return ConfigServiceModuleJNI.ConfigService_getConfigReady(this.jcfPtr, this);
  }

  public ConfigValue getConfig(String key) {
    // The single long returned for key goes straight to ObjectFoundry's forge and is cast to
    // ConfigValue.
    return (ConfigValue)ObjectFoundry.getInstance().forge(ConfigServiceModuleJNI.ConfigService_getConfig(this.jcfPtr, this, key));
  }

  public void setConfig(String key, String value) {
    ConfigServiceModuleJNI.ConfigService_setConfig(this.jcfPtr, this, key, value);
  }

  /**
   * Uses a native entry separate from setConfig; both pass key and value exactly as given, so any
   * difference between them comes from native code.
   */
  public void setInMemoryConfig(String key, String value) {
    ConfigServiceModuleJNI.ConfigService_setInMemoryConfig(this.jcfPtr, this, key, value);
  }

  public List<ConfigValue> getAllConfig() {
    ArrayList<ConfigValue> list;
    long[] arrayReturnValue = ConfigServiceModuleJNI.ConfigService_getAllConfig(this.jcfPtr, this);
    // A null native array gives a null list; an array of n values gives n ConfigValue objects in
    // the same order.
    if (arrayReturnValue != null) {
      int arrayReturnValuesize = arrayReturnValue.length;
      list = new ArrayList<ConfigValue>(arrayReturnValuesize);
      for (int i = 0; i < arrayReturnValuesize; i++) {
        list.add(i, (ConfigValue)ObjectFoundry.getInstance().forge(arrayReturnValue[i]));
      }
    }
    else {
      list = null;
    }
    return list;
  }

  public void resetConfig(String key) {
    ConfigServiceModuleJNI.ConfigService_resetConfig(this.jcfPtr, this, key);
  }

  /**
   * Returns whatever the native call reports for storeName; no Java-side state changes.
   */
  public boolean removeConfigStoreAndCache(String storeName) {
    return ConfigServiceModuleJNI.ConfigService_removeConfigStoreAndCache(this.jcfPtr, this, storeName);
  }

  public void removeAllCachedConfigStores() {
    ConfigServiceModuleJNI.ConfigService_removeAllCachedConfigStores(this.jcfPtr, this);
  }

  public void logConfig() {
    ConfigServiceModuleJNI.ConfigService_logConfig(this.jcfPtr, this);
  }

  public void setKeySensitive(String key) {
    ConfigServiceModuleJNI.ConfigService_setKeySensitive(this.jcfPtr, this, key);
  }

  public boolean isKeySensitive(String key) {
    return ConfigServiceModuleJNI.ConfigService_isKeySensitive(this.jcfPtr, this, key);
  }

  /**
   * Like the other boolean methods here, it returns the native result directly.
   */
  public boolean setUrlProvisioningData(String url) {
    return ConfigServiceModuleJNI.ConfigService_setUrlProvisioningData(this.jcfPtr, this, url);
  }

  public boolean resetAllowUriProvisioningData() {
    return ConfigServiceModuleJNI.ConfigService_resetAllowUriProvisioningData(this.jcfPtr, this);
  }
}
