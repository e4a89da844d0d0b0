/*
 * Wraps a native credentials object held through the inherited jcfPtr. Each getter, and the one
 * setter, calls a static SystemServiceModuleJNI function with the pointer and this, then returns
 * the result as is; nothing is cached on the Java side. Observer registration goes through a
 * per-instance CredentialsJNI helper. The authorization mode is the only value that is converted,
 * from the native long into a CredentialsAuthorizationMode.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.Credentials;
import com.cisco.jabber.jcf.CredentialsAuthorizationMode;
import com.cisco.jabber.jcf.CredentialsObserver;

/**
 * JNI interface implementation.
 * 
 */
public class CredentialsImpl extends UnifiedBusinessObjectImpl implements Credentials
{
	/**
	 * One helper is created with each wrapper, and addObserver and removeObserver both pass it the
	 * same jcfPtr, so registration and removal for this object go through the same helper
	 * instance.
	 */
	private CredentialsJNI myObserver = new CredentialsJNI();

	public CredentialsImpl(long cPtr)
	{
		// The native handle goes to UnifiedBusinessObjectImpl; the jcfPtr used by every method
		// here is inherited from that class.
		super(cPtr);
	}

	@Override
	public void addObserver(CredentialsObserver observer)
	{
		myObserver.register(jcfPtr, observer);
	}

	@Override
	public void removeObserver(CredentialsObserver observer)
	{
		myObserver.remove(jcfPtr, observer);
	}

	@Override
	public long getAuthenticatorId()
	{
		return SystemServiceModuleJNI.Credentials_getAuthenticatorId(jcfPtr, this);
	}

	@Override
	public long getUseCredentialsFrom()
	{
		return SystemServiceModuleJNI.Credentials_getUseCredentialsFrom(jcfPtr, this);
	}

	@Override
	public String getUsername()
	{
		return SystemServiceModuleJNI.Credentials_getUsername(jcfPtr, this);
	}

	@Override
	public String getPassword()
	{
		return SystemServiceModuleJNI.Credentials_getPassword(jcfPtr, this);
	}

	@Override
	public String getOAuthToken()
	{
		return SystemServiceModuleJNI.Credentials_getOAuthToken(jcfPtr, this);
	}

	@Override
	public String getWebexToken()
	{
		return SystemServiceModuleJNI.Credentials_getWebexToken(jcfPtr, this);
	}

	@Override
	public String getSIPToken()
	{
		return SystemServiceModuleJNI.Credentials_getSIPToken(jcfPtr, this);
	}

	@Override
	public boolean getIsSSOEnabled()
	{
		return SystemServiceModuleJNI.Credentials_getIsSSOEnabled(jcfPtr, this);
	}

	@Override
	public CredentialsAuthorizationMode getAuthorizationMode()
	{
		// The native call yields a long code, which CredentialsAuthorizationMode.getValue maps to
		// the enum constant that is returned.
		return CredentialsAuthorizationMode.getValue(SystemServiceModuleJNI
		    .Credentials_getAuthorizationMode(jcfPtr, this));
	}

	@Override
	public String getAuthorizationValue()
	{
		return SystemServiceModuleJNI.Credentials_getAuthorizationValue(jcfPtr, this);
	}

	@Override
	public String getSecondaryAuthorizationValue()
	{
		return SystemServiceModuleJNI.Credentials_getSecondaryAuthorizationValue(jcfPtr, this);
	}

	@Override
	public boolean getIsEditable()
	{
		return SystemServiceModuleJNI.Credentials_getIsEditable(jcfPtr, this);
	}

	@Override
	public boolean getSynced()
	{
		return SystemServiceModuleJNI.Credentials_getSynced(jcfPtr, this);
	}

	@Override
	public boolean getRememberMe()
	{
		return SystemServiceModuleJNI.Credentials_getRememberMe(jcfPtr, this);
	}

	@Override
	public boolean getVerified()
	{
		return SystemServiceModuleJNI.Credentials_getVerified(jcfPtr, this);
	}

	@Override
	public boolean getUserNameVerified()
	{
		return SystemServiceModuleJNI.Credentials_getUserNameVerified(jcfPtr, this);
	}

	@Override
	public boolean getNonLocal()
	{
		return SystemServiceModuleJNI.Credentials_getNonLocal(jcfPtr, this);
	}

	@Override
	public void setNonLocal(boolean newValue)
	{
		// This is the only write in the class; the new flag is stored on the native object, and
		// getNonLocal reads it back from there on each call.
		SystemServiceModuleJNI.Credentials_setNonLocal(jcfPtr, this, newValue);
	}

	@Override
	public boolean getIsEmpty()
	{
		return SystemServiceModuleJNI.Credentials_getIsEmpty(jcfPtr, this);
	}
}
