/*
 * Java-side view of a native authenticator-information object addressed through the inherited
 * jcfPtr. Every getter and the setter delegate to static SystemServiceModuleJNI methods that
 * receive jcfPtr and this object. Observers are added and removed through a per-instance
 * AuthenticatorInfoJNI helper.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.AuthenticatorInfo;
import com.cisco.jabber.jcf.AuthenticatorInfoObserver;
import com.cisco.jabber.jcf.ConnectionSettingEntry;
import com.cisco.jabber.jcf.ObjectFoundry;

import java.util.ArrayList;
import java.util.List;

public class AuthenticatorInfoImpl extends UnifiedBusinessObjectImpl implements AuthenticatorInfo {

  private AuthenticatorInfoJNI myObserver = new AuthenticatorInfoJNI();

  public AuthenticatorInfoImpl(long cPtr) {
    super(cPtr);
  }

  public void addObserver(AuthenticatorInfoObserver observer) {
    myObserver.register(jcfPtr, observer);
  }

  public void removeObserver(AuthenticatorInfoObserver observer) {
    myObserver.remove(jcfPtr, observer);
  }

  public long getAuthenticatorId() {
    return SystemServiceModuleJNI.AuthenticatorInfo_getAuthenticatorId(this.jcfPtr, this);
  }

  public String getDisplayName() {
    return SystemServiceModuleJNI.AuthenticatorInfo_getDisplayName(this.jcfPtr, this);
  }

  public boolean getUseDefaultConnectionSettings() {
    return SystemServiceModuleJNI.AuthenticatorInfo_getUseDefaultConnectionSettings(this.jcfPtr, this);
  }

  /**
   * Writes the flag on the native side. This class holds no field for it, so the next
   * getUseDefaultConnectionSettings call reads it back through native code.
   */
  public void setUseDefaultConnectionSettings(boolean newValue) {
    SystemServiceModuleJNI.AuthenticatorInfo_setUseDefaultConnectionSettings(this.jcfPtr, this, newValue);
  }

  public List<ConnectionSettingEntry> getConnectionSettings() {
    ArrayList<ConnectionSettingEntry> list;
    long[] arrayReturnValue = SystemServiceModuleJNI.AuthenticatorInfo_getConnectionSettings(this.jcfPtr, this);
    // Null from native gives a null list. Otherwise each long becomes a ConnectionSettingEntry via
    // ObjectFoundry, with index i matching array index i.
    if (arrayReturnValue != null) {
      int arrayReturnValuesize = arrayReturnValue.length;
      list = new ArrayList<ConnectionSettingEntry>(arrayReturnValuesize);
      for (int i = 0; i < arrayReturnValuesize; i++) {
        list.add(i, (ConnectionSettingEntry)ObjectFoundry.getInstance().forge(arrayReturnValue[i]));
      }
    }
    else {
      list = null;
    }
    return list;
  }
}
