/*
 * Relays authentication results to an AuthenticationHandlerCallback held since construction. The
 * success event carries nothing. The failure and cleanup events each turn an array of long values
 * into a ServiceEvent list, forging each element through ObjectFoundry in array order, and then
 * make a single callback call.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.AuthenticationHandlerCallback;
import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.ServiceEvent;
import com.cisco.jabber.jcf.UnifiedCallback;

import java.util.ArrayList;

public class AuthenticationHandlerCallbackDelegate implements CallbackDelegate {

  private AuthenticationHandlerCallback callback = null;

  public AuthenticationHandlerCallbackDelegate(UnifiedCallback argCallBack) {
    if (argCallBack == null) {
      throw new RuntimeException("AuthenticationHandlerCallbackDelegate() - null callback");
    }
    callback = (AuthenticationHandlerCallback)argCallBack;
  }

  public UnifiedCallback getCallBack() {
    return callback;
  }

  public void OnAuthenticated() {
    callback.OnAuthenticated();
  }

  public void OnAuthenticationFailed(long[] errors) {
    // A null errors array is passed on as a null list; with three values the list holds three
    // forged events at indexes 0, 1 and 2.
    ArrayList<ServiceEvent> errorsList = null;
    if (errors != null) {
      int errorssize = errors.length;
      errorsList = new ArrayList<ServiceEvent>(errorssize);
      for (int i = 0; i < errorssize; i++) {
        errorsList.add(i, (ServiceEvent)ObjectFoundry.getInstance().forge(errors[i]));
      }
    }
    callback.OnAuthenticationFailed(errorsList);
  }

  public void OnAuthenticatorCleanedup(long[] errors) {
    // Same conversion as the failure path, so null stays null and an empty array becomes an empty
    // list.
    ArrayList<ServiceEvent> errorsList = null;
    if (errors != null) {
      int errorssize = errors.length;
      errorsList = new ArrayList<ServiceEvent>(errorssize);
      for (int i = 0; i < errorssize; i++) {
        errorsList.add(i, (ServiceEvent)ObjectFoundry.getInstance().forge(errors[i]));
      }
    }
    callback.OnAuthenticatorCleanedup(errorsList);
  }
}
