/*
 * Wraps an AuthenticationHandlerObserver for the shared observer-delegate base and hands it back
 * typed; it forwards no events of its own.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.AuthenticationHandlerObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class AuthenticationHandlerObserverDelegate extends UnifiedBusinessObjectObserverDelegate {

  private AuthenticationHandlerObserver observer = null;

  public AuthenticationHandlerObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
    super(argObserver);
    // The null check runs after the superclass constructor has already received the argument, so a
    // null reaches the base class first.
    if (argObserver == null) {
      throw new RuntimeException("AuthenticationHandlerDelegate() - null observer");
    }
    observer = (AuthenticationHandlerObserver)argObserver;
  }

  public UnifiedBusinessObjectObserver getObserver() {
    return observer;
  }

}
