/*
 * Java-side view of a native authentication service addressed by the inherited jcfPtr. Getters
 * call static SystemServiceModuleJNI methods, passing both jcfPtr and this object. Observer
 * registration goes through a per-instance AuthenticationServiceJNI helper.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.AuthenticationService;
import com.cisco.jabber.jcf.AuthenticationServiceLocation;
import com.cisco.jabber.jcf.AuthenticationServiceObserver;
import com.cisco.jabber.jcf.ObjectFoundry;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationServiceImpl extends UnifiedBusinessObjectImpl implements AuthenticationService {

  /**
   * There is one helper per service instance, and addObserver and removeObserver both use it with
   * the same jcfPtr.
   */
  private AuthenticationServiceJNI myObserver = new AuthenticationServiceJNI();

  public AuthenticationServiceImpl(long cPtr) {
    super(cPtr);
  }

  public void addObserver(AuthenticationServiceObserver observer) {
    myObserver.register(jcfPtr, observer);
  }

  public void removeObserver(AuthenticationServiceObserver observer) {
    myObserver.remove(jcfPtr, observer);
  }

  public long getAuthenticatorId() {
    return SystemServiceModuleJNI.AuthenticationService_getAuthenticatorId(this.jcfPtr, this);
  }

  public String getName() {
    return SystemServiceModuleJNI.AuthenticationService_getName(this.jcfPtr, this);
  }

  public List<AuthenticationServiceLocation> getLocation() {
    ArrayList<AuthenticationServiceLocation> list;
    long[] arrayReturnValue = SystemServiceModuleJNI.AuthenticationService_getLocation(this.jcfPtr, this);
    // A null native array yields a null list, not an empty one. Otherwise each long is forged
    // through ObjectFoundry and cast, keeping array order.
    if (arrayReturnValue != null) {
      int arrayReturnValuesize = arrayReturnValue.length;
      list = new ArrayList<AuthenticationServiceLocation>(arrayReturnValuesize);
      for (int i = 0; i < arrayReturnValuesize; i++) {
        list.add(i, (AuthenticationServiceLocation)ObjectFoundry.getInstance().forge(arrayReturnValue[i]));
      }
    }
    else {
      list = null;
    }
    return list;
  }
}
