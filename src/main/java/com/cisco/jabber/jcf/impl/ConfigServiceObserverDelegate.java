/*
 * Forwards the config-ready change to a ConfigServiceObserver. Unlike the other observer delegates
 * here, it extends UnifiedServiceObserverDelegate, passing the observer up first.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ConfigServiceObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class ConfigServiceObserverDelegate extends UnifiedServiceObserverDelegate {

  private ConfigServiceObserver observer = null;

  public ConfigServiceObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
    super(argObserver);
    // Null is rejected only after the superclass constructor has already received it.
    if (argObserver == null) {
      throw new RuntimeException("ConfigServiceDelegate() - null observer");
    }
    observer = (ConfigServiceObserver)argObserver;
  }

  public UnifiedBusinessObjectObserver getObserver() {
    return observer;
  }

  public void OnConfigReadyChanged() {
    observer.OnConfigReadyChanged();
  }
}
