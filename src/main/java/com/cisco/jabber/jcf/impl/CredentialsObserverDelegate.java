/*
 * Receives credential change notifications and passes each one, with no arguments, to a
 * CredentialsObserver. There is one forwarding method for each getter of CredentialsImpl, covering
 * the username, the tokens, the authorization values and the flags. The delegate holds only the
 * narrowed observer reference.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.CredentialsObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

/**
 * JNI interface implementation.
 * 
 */
public class CredentialsObserverDelegate extends UnifiedBusinessObjectObserverDelegate
{
	/**
	 * Typed copy of the observer passed to the constructor, so the forwarding methods can call
	 * CredentialsObserver methods without a cast each time; getObserver returns it.
	 */
	private CredentialsObserver observer = null;
	
	public CredentialsObserverDelegate(UnifiedBusinessObjectObserver argObserver)
	{
		super(argObserver);
		
		if (argObserver == null)
		{
			throw new RuntimeException("CredentialsDelegate() - null observer");
		}
		
		// A null argument is rejected above and an observer of the wrong type fails here with
		// ClassCastException, so once construction succeeds this field is never null.
		observer = (CredentialsObserver) argObserver;
	}
	
	@Override
	public  UnifiedBusinessObjectObserver getObserver()
	{
		return observer;
	}

	public void OnAuthenticatorIdChanged()
	{
		observer.OnAuthenticatorIdChanged();
	}

	public void OnUseCredentialsFromChanged()
	{
		observer.OnUseCredentialsFromChanged();
	}

	public void OnUsernameChanged()
	{
		observer.OnUsernameChanged();
	}

	public void OnPasswordChanged()
	{
		observer.OnPasswordChanged();
	}

	public void OnOAuthTokenChanged()
	{
		observer.OnOAuthTokenChanged();
	}
	
	public void OnWebexTokenChanged()
	{
		observer.OnWebexTokenChanged();
	}
	
	public void OnSIPTokenChanged()
	{
		observer.OnSIPTokenChanged();
	}

	public void OnIsSSOEnabledChanged()
	{
		observer.OnIsSSOEnabledChanged();
	}

	public void OnAuthorizationModeChanged()
	{
		observer.OnAuthorizationModeChanged();
	}

	public void OnAuthorizationValueChanged()
	{
		observer.OnAuthorizationValueChanged();
	}

	public void OnSecondaryAuthorizationValueChanged()
	{
		observer.OnSecondaryAuthorizationValueChanged();
	}

	public void OnIsEditableChanged()
	{
		observer.OnIsEditableChanged();
	}

	public void OnSyncedChanged()
	{
		observer.OnSyncedChanged();
	}

	public void OnRememberMeChanged()
	{
		observer.OnRememberMeChanged();
	}

	public void OnVerifiedChanged()
	{
		observer.OnVerifiedChanged();
	}

	public void OnUserNameVerifiedChanged()
	{
		observer.OnUserNameVerifiedChanged();
	}

	public void OnNonLocalChanged()
	{
		observer.OnNonLocalChanged();
	}
	
	public void OnIsEmptyChanged()
	{
		observer.OnIsEmptyChanged();
	}
}
