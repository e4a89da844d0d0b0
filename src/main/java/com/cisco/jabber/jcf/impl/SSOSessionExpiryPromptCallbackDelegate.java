package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.SSOSessionExpiryPromptCallback;
import com.cisco.jabber.jcf.UnifiedCallback;

/**
 * SSOSessionExpiryPromptCallback delegate that communicates with the Native (JNI) layer. 
 * Used by JNI. 
 */
public class SSOSessionExpiryPromptCallbackDelegate implements CallbackDelegate {
    /**
     * Constructor
     */
    public SSOSessionExpiryPromptCallbackDelegate(UnifiedCallback argCallBack) {
        // Null is rejected here, so OnSSOSessionExpiryPromptRequired never calls through a null
        // callback.
        if (argCallBack == null) {
            throw new RuntimeException(
                      "SSOSessionExpiryPromptCallbackDelegate() - null callback");
        }
        // A callback of any other type throws ClassCastException here, at construction.
        m_callback = (SSOSessionExpiryPromptCallback)argCallBack;
    }

    /**
     * Get the callback.
     */
    public UnifiedCallback getCallBack() {
        return m_callback;
    }
    public void OnSSOSessionExpiryPromptRequired() {
        m_callback.OnSSOSessionExpiryPromptRequired();
    }

    /**
     * The actual callback object through which the JNI interface will invoke callbacks into the application.
     */
    private SSOSessionExpiryPromptCallback m_callback = null;
}
