/*
 * Registers ServerHealthInformationObserver objects with native code by wrapping each one in a
 * ServerHealthInformationObserverDelegate that ObserverRegistry keeps.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ServerHealthInformationObserver;

public class ServerHealthInformationJNI extends ObserverRegistry<ServerHealthInformationObserver> {

    protected UnifiedBusinessObjectObserverDelegate createDelegate(ServerHealthInformationObserver observer) {
        return new ServerHealthInformationObserverDelegate(observer);
    }
}
