/*
 * Declares sign-in control: Start and ResetData take a LifeCycleCallback that receives credential,
 * SSO and email prompts, Stop takes no argument, and getState reports a LifeCycleState. Observers,
 * reset callbacks and SSO expiry prompt callbacks each register and unregister in pairs. The SSO
 * members cover browser setup, session state, prompt suppression and remaining session time.
 */
package com.cisco.jabber.jcf;

public interface LifeCycle extends UnifiedBusinessObject
{
    void addObserver(com.cisco.jabber.jcf.LifeCycleObserver value);
    void removeObserver(com.cisco.jabber.jcf.LifeCycleObserver value);
    com.cisco.jabber.jcf.LifeCycleState getState();
    void RegisterResetCallback(com.cisco.jabber.jcf.ProviderResetDataCallback callback);
    void UnregisterResetCallback(com.cisco.jabber.jcf.ProviderResetDataCallback callback);
    void ResetData(com.cisco.jabber.jcf.LifeCycleCallback callback);
    void Start(com.cisco.jabber.jcf.LifeCycleCallback callback);
    void Stop();
    void limitSupport(com.cisco.jabber.jcf.UnsupportedAuthenticatorCallback callback,
                             java.util.List<Long> authenticators);
    String getProductMode();
    void CancelSingleSignOn();
    com.cisco.jabber.jcf.SingleSignOnSessionState getSSOSessionState();
    com.cisco.jabber.jcf.LifeCycleCapabilities getLifeCycleCapabilities();
    void setSSOBrowser(com.cisco.jabber.jcf.SSOBrowser ssoBrowser);
    void UnsuppressSSOSessionExpiryPrompt(boolean value);
    void SuppressSSOSessionExpiryPrompt();
    void RestablishSSOSession();
    void RegisterSSOSessionExpiryPromptCallback(com.cisco.jabber.jcf.SSOSessionExpiryPromptCallback callback);
    void UnregisterSSOSessionExpiryPromptCallback(com.cisco.jabber.jcf.SSOSessionExpiryPromptCallback callback);
    long getSSOSessionTimeRemaining();
    /**
     * Returns a raw long, the same kind of value OnCredentialsRequired receives and limitSupport
     * takes as a list.
     */
    long getLoginAuthenticator();
}
