package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ProviderResetDataCallback;
import com.cisco.jabber.jcf.UnifiedCallback;

/**
 * ProviderResetDataCallback delegate that communicates with the Native (JNI) layer. 
 * Used by JNI. 
 */
public class ProviderResetDataCallbackDelegate implements CallbackDelegate {
    /**
     * Constructor
     */
    public ProviderResetDataCallbackDelegate(UnifiedCallback argCallBack) {
        // A null callback fails here, so InvokeResetData can call m_callback unchecked.
        if (argCallBack == null) {
            throw new RuntimeException(
                      "ProviderResetDataCallbackDelegate() - null callback");
        }
        // A callback that is not a ProviderResetDataCallback throws ClassCastException at
        // construction rather than on the first call.
        m_callback = (ProviderResetDataCallback)argCallBack;
    }

    /**
     * Get the callback.
     */
    public UnifiedCallback getCallBack() {
        return m_callback;
    }
    public void InvokeResetData() {
        m_callback.InvokeResetData();
    }

    /**
     * The actual callback object through which the JNI interface will invoke callbacks into the application.
     */
    private ProviderResetDataCallback m_callback = null;
}
