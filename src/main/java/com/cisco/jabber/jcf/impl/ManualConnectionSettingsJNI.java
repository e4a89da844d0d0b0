/*
 * Registers ManualConnectionSettingsObserver objects with native code by wrapping each one in a
 * ManualConnectionSettingsObserverDelegate that ObserverRegistry keeps.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ManualConnectionSettingsObserver;

public class ManualConnectionSettingsJNI extends ObserverRegistry<ManualConnectionSettingsObserver> {

    protected UnifiedBusinessObjectObserverDelegate createDelegate(ManualConnectionSettingsObserver observer) {
        return new ManualConnectionSettingsObserverDelegate(observer);
    }
}
