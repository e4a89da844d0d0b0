/*
 * Exposes four boolean capability flags of a native object through SystemServiceCapabilities. Each
 * getter asks SystemServiceModuleJNI with the inherited jcfPtr and this, so every value is read
 * from native on each call and nothing is cached in Java.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.SystemServiceCapabilities;
import com.cisco.jabber.jcf.SystemServiceCapabilitiesObserver;

public class SystemServiceCapabilitiesImpl extends UnifiedBusinessObjectImpl implements SystemServiceCapabilities {

    /**
     * addObserver and removeObserver both call this per-instance helper with jcfPtr, so
     * registrations for this object go through one place.
     */
    private SystemServiceCapabilitiesJNI myObserver = new SystemServiceCapabilitiesJNI();

    public SystemServiceCapabilitiesImpl(long cPtr) {
        super(cPtr);
    }

    public void addObserver(SystemServiceCapabilitiesObserver observer) {
        myObserver.register(this.jcfPtr, observer);
    }

    public void removeObserver(SystemServiceCapabilitiesObserver observer) {
        myObserver.remove(this.jcfPtr, observer);
    }

    public boolean getPasswordResetEnabled() {
        // No value is held in Java, so two calls in a row can return different results if the
        // native flag changes between them.
        return SystemServiceModuleJNI.SystemServiceCapabilities_getPasswordResetEnabled(this.jcfPtr,
                                                                                        this);
    }

    public boolean getCucmSSOEnabled() {
        return SystemServiceModuleJNI.SystemServiceCapabilities_getCucmSSOEnabled(this.jcfPtr,
                                                                                  this);
    }

    public boolean getLdapSSOEnabled() {
        return SystemServiceModuleJNI.SystemServiceCapabilities_getLdapSSOEnabled(this.jcfPtr,
                                                                                  this);
    }

    public boolean getCheckForUpdatesEnabled() {
        return SystemServiceModuleJNI.SystemServiceCapabilities_getCheckForUpdatesEnabled(this.jcfPtr,
                                                                                          this);
    }
}
