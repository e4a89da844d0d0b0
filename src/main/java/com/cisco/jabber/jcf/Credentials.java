/*
 * Read-mostly view of stored sign-in data: verification and sync flags, username and password,
 * authorization mode and values, SSO state and three tokens. Each property has a matching change
 * method in CredentialsObserver, attached through addObserver; the non-local flag is the only one
 * with a setter.
 */
package com.cisco.jabber.jcf;

public interface Credentials extends UnifiedBusinessObject
{
    public void addObserver(CredentialsObserver observer);
    
    public void removeObserver(CredentialsObserver observer);
    
    public boolean getVerified();
    
    public boolean getIsEmpty();
    
    public boolean getSynced();
    
    public String getPassword();
    
    public String getUsername();
    
    public boolean getRememberMe();
    
    /**
     * Yields Password, Webex_SSO or OAuth_SSO, whose codes are 0, 1 and 2.
     */
    public CredentialsAuthorizationMode getAuthorizationMode();
    
    public String getAuthorizationValue();
    
    public String getSecondaryAuthorizationValue();
    
    public long getAuthenticatorId();
    
    public long getUseCredentialsFrom();
    
    public boolean getIsSSOEnabled();
    
    public boolean getUserNameVerified();
    
    public boolean getIsEditable();
    
    public boolean getNonLocal();
    
    public void setNonLocal(final boolean val);
    
    public String getOAuthToken();
    
    public String getSIPToken();
    
    public String getWebexToken();
}
