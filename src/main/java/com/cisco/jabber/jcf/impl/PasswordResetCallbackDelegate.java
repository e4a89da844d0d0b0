/*
 * Receives password-reset results from the native layer and passes them to the application's
 * PasswordResetCallback. Native values arrive as long numbers and are turned into Java objects
 * before each call: rule handles go through ObjectFoundry.forge and the state code through
 * PasswordState.getValue. Booleans and message strings pass through unchanged.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.PasswordPolicy;
import com.cisco.jabber.jcf.PasswordResetCallback;
import com.cisco.jabber.jcf.PasswordState;
import com.cisco.jabber.jcf.UnifiedCallback;

/**
 * PasswordResetCallback delegate that communicates with the Native (JNI) layer. 
 * Used by JNI. 
 */
public class PasswordResetCallbackDelegate implements CallbackDelegate {
    /**
     * Constructor
     */
    public PasswordResetCallbackDelegate(UnifiedCallback argCallBack) {
        // Refusing null here means every forwarding method below can use m_callback without its
        // own null check; a callback of another type fails at the cast with ClassCastException.
        if (argCallBack == null) {
            throw new RuntimeException(
                      "PasswordResetCallbackDelegate() - null callback");
        }
        m_callback = (PasswordResetCallback)argCallBack;
    }

    /**
     * Get the callback.
     */
    public UnifiedCallback getCallBack() {
        return m_callback;
    }
    public void OnPasswordExpired(long rules, long passwordState, String timeRemainingInDays) {
        // The remaining time already arrives as text and is forwarded unparsed, while rules and
        // passwordState are converted from native values first.
        m_callback.OnPasswordExpired((PasswordPolicy)ObjectFoundry.getInstance().forge(rules), PasswordState.getValue(passwordState), timeRemainingInDays);
    }
    public void OnPasswordPolicyRulesRetrieved(long rules) {
        m_callback.OnPasswordPolicyRulesRetrieved((PasswordPolicy)ObjectFoundry.getInstance().forge(rules));
    }
    public void OnOldPasswordVerified(boolean success, String errorMessage) {
        m_callback.OnOldPasswordVerified(success, errorMessage);
    }
    public void OnNewPasswordVerified(boolean success, String errorMessage) {
        m_callback.OnNewPasswordVerified(success, errorMessage);
    }
    public void OnUserPasswordChanged(boolean success, String errorMessage) {
        m_callback.OnUserPasswordChanged(success, errorMessage);
    }

    /**
     * The actual callback object through which the JNI interface will invoke callbacks into the application.
     */
    private PasswordResetCallback m_callback = null;
}
