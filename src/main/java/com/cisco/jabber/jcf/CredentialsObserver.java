/*
 * Change notifications for Credentials, with one method for each of its eighteen properties, named
 * On plus the property plus Changed. None of the methods takes an argument, so a handler has to
 * read the new value through the matching Credentials getter.
 */
package com.cisco.jabber.jcf;

public interface CredentialsObserver extends UnifiedBusinessObjectObserver
{
    public void OnVerifiedChanged() ;
    
    public void OnIsEmptyChanged() ;
    
    public void OnSyncedChanged() ;
    
    public void OnPasswordChanged() ;
    
    public void OnUsernameChanged() ;
    
    public void OnRememberMeChanged() ;
    
    public void OnAuthorizationModeChanged() ;
    
    public void OnAuthorizationValueChanged() ;
    
    public void OnSecondaryAuthorizationValueChanged() ;
    
    public void OnAuthenticatorIdChanged() ;
    
    public void OnUseCredentialsFromChanged() ;
    
    public void OnIsSSOEnabledChanged() ;
    
    public void OnUserNameVerifiedChanged() ;
    
    public void OnIsEditableChanged() ;
    
    public void OnNonLocalChanged() ;
    
    public void OnOAuthTokenChanged();
    
    public void OnSIPTokenChanged();
    
    public void OnWebexTokenChanged();
}
