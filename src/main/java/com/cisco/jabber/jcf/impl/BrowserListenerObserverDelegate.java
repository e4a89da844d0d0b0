/*
 * Holds a BrowserListenerObserver for the shared observer-delegate base and hands it back typed;
 * no events are forwarded here.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.BrowserListenerObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class BrowserListenerObserverDelegate extends UnifiedBusinessObjectObserverDelegate {

  private BrowserListenerObserver observer = null;

  public BrowserListenerObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
    super(argObserver);
    if (argObserver == null) {
      throw new RuntimeException("BrowserListenerDelegate() - null observer");
    }
    // Any other observer type fails this cast with ClassCastException.
    observer = (BrowserListenerObserver)argObserver;
  }

  public UnifiedBusinessObjectObserver getObserver() {
    return observer;
  }

}
