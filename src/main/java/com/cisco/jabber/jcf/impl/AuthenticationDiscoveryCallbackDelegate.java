/*
 * Forwards location-discovery events to an AuthenticationDiscoveryCallback given at construction.
 * The failure event arrives as an array of long values. Each value is passed through
 * ObjectFoundry's forge and cast to ServiceEvent, so the callback receives a list in the same
 * order.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.AuthenticationDiscoveryCallback;
import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.ServiceEvent;
import com.cisco.jabber.jcf.UnifiedCallback;

import java.util.ArrayList;

public class AuthenticationDiscoveryCallbackDelegate implements CallbackDelegate {

  private AuthenticationDiscoveryCallback callback = null;

  public AuthenticationDiscoveryCallbackDelegate(UnifiedCallback argCallBack) {
    if (argCallBack == null) {
      throw new RuntimeException("AuthenticationDiscoveryCallbackDelegate() - null callback");
    }
    // The cast throws ClassCastException if the argument is some other kind of UnifiedCallback, so
    // this delegate can only wrap this callback type.
    callback = (AuthenticationDiscoveryCallback)argCallBack;
  }

  public UnifiedCallback getCallBack() {
    return callback;
  }

  public void OnLocationDiscoveryStarted() {
    callback.OnLocationDiscoveryStarted();
  }

  public void OnLocationDiscoveryFinished() {
    callback.OnLocationDiscoveryFinished();
  }

  public void OnLocationDiscoveryFailed(long[] errors) {
    // The list stays null when errors is null, so the callback gets null rather than an empty
    // list; an empty array gives an empty list.
    ArrayList<ServiceEvent> errorsList = null;
    if (errors != null) {
      int errorssize = errors.length;
      errorsList = new ArrayList<ServiceEvent>(errorssize);
      for (int i = 0; i < errorssize; i++) {
        errorsList.add(i, (ServiceEvent)ObjectFoundry.getInstance().forge(errors[i]));
      }
    }
    callback.OnLocationDiscoveryFailed(errorsList);
  }
}
