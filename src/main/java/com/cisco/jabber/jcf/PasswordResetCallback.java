/*
 * Callback for password-reset steps: an expiry notice with rules, state and remaining days as
 * text, rules retrieval, and success-plus-message results for three checks.
 */
package com.cisco.jabber.jcf;

public interface PasswordResetCallback extends UnifiedCallback
{
    public void OnPasswordExpired(PasswordPolicy rules, PasswordState passwordState, String timeRemainingInDays);
    public void OnPasswordPolicyRulesRetrieved(PasswordPolicy rules);
    public void OnOldPasswordVerified(boolean success, String errorMessage);
    public void OnNewPasswordVerified(boolean success, String errorMessage);
    public void OnUserPasswordChanged(boolean success, String errorMessage);
}
