/*
 * Relays host and port change notifications to an AuthenticationServiceLocationObserver, one call
 * each with no arguments; the base delegate receives the same observer.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.AuthenticationServiceLocationObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class AuthenticationServiceLocationObserverDelegate extends UnifiedBusinessObjectObserverDelegate {

  private AuthenticationServiceLocationObserver observer = null;

  public AuthenticationServiceLocationObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
    super(argObserver);
    if (argObserver == null) {
      throw new RuntimeException("AuthenticationServiceLocationDelegate() - null observer");
    }
    // The cast fails with ClassCastException for any other observer type, and the null check runs
    // only after the superclass constructor has seen the argument.
    observer = (AuthenticationServiceLocationObserver)argObserver;
  }

  public UnifiedBusinessObjectObserver getObserver() {
    return observer;
  }

  public void OnHostChanged() {
    observer.OnHostChanged();
  }

  public void OnPortChanged() {
    observer.OnPortChanged();
  }
}
