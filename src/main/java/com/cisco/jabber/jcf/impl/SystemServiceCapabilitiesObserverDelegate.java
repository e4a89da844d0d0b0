/*
 * Adapts a SystemServiceCapabilitiesObserver to the generic observer-delegate type and forwards
 * each of four capability-change notifications to it unchanged, with no arguments and no
 * filtering.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.SystemServiceCapabilitiesObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class SystemServiceCapabilitiesObserverDelegate extends UnifiedBusinessObjectObserverDelegate {

    private SystemServiceCapabilitiesObserver observer = null;

    public SystemServiceCapabilitiesObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
        super(argObserver);
        // This check runs after super(argObserver), so the superclass has already seen the
        // argument; null is rejected here with a RuntimeException.
        if (argObserver == null) {
            throw new RuntimeException("SystemServiceCapabilitiesDelegate() - null observer");
        }
        // A non-null observer that is not a SystemServiceCapabilitiesObserver fails here with a
        // ClassCastException, so construction ends before the field is set.
        observer = (SystemServiceCapabilitiesObserver) argObserver;
    }

    @Override
    public UnifiedBusinessObjectObserver getObserver() {
        return observer;
    }

    public void OnPasswordResetEnabledChanged() {
        observer.OnPasswordResetEnabledChanged();
    }

    public void OnCucmSSOEnabledChanged() {
        observer.OnCucmSSOEnabledChanged();
    }

    public void OnLdapSSOEnabledChanged() {
        observer.OnLdapSSOEnabledChanged();
    }

    public void OnCheckForUpdatesEnabledChanged() {
        observer.OnCheckForUpdatesEnabledChanged();
    }
}
