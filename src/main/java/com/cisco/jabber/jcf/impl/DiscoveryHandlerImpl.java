/*
 * Java view of a native discovery handler reached through the inherited jcfPtr. Queries call
 * SystemServiceModuleJNI and convert the long arrays it returns: authentication services become
 * objects through ObjectFoundry, and alternative authenticators are boxed as Long. Discover
 * returns nothing; it hands the DiscoveryCallback and the force flag to native code. Observers are
 * registered through a DiscoveryHandlerJNI helper.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.AuthenticationService;
import com.cisco.jabber.jcf.DiscoveryCallback;
import com.cisco.jabber.jcf.DiscoveryHandler;
import com.cisco.jabber.jcf.DiscoveryHandlerObserver;
import com.cisco.jabber.jcf.ObjectFoundry;

import java.util.ArrayList;
import java.util.List;

/**
 * JNI interface implementation.
 * 
 */
public class DiscoveryHandlerImpl extends UnifiedBusinessObjectImpl implements DiscoveryHandler
{
	private DiscoveryHandlerJNI myObserver = new DiscoveryHandlerJNI();

	public DiscoveryHandlerImpl(long cPtr)
	{
		super(cPtr);
	}

	@Override
	public void addObserver(DiscoveryHandlerObserver observer)
	{
		myObserver.register(jcfPtr, observer);
	}

	@Override
	public void removeObserver(DiscoveryHandlerObserver observer)
	{
		myObserver.remove(jcfPtr, observer);
	}

	@Override
	public List<AuthenticationService> getAuthenticationServices()
	{
		long[] arrayReturnValue = SystemServiceModuleJNI.DiscoveryHandler_getAuthenticationServices(jcfPtr, this);
		// Left null when the native side returns no array, so callers must handle a null list as
		// well as an empty one.
		ArrayList<AuthenticationService> list = null;

		if (arrayReturnValue != null)
		{
			int arrayReturnValuesize = arrayReturnValue.length;

			list = new ArrayList<AuthenticationService>(arrayReturnValuesize);

			for (int i = 0; i < arrayReturnValuesize; i++)
			{
				// Each native value is forged into an object and cast; if the forged object is of
				// another type, the cast throws ClassCastException.
				list.add(i, (AuthenticationService) ObjectFoundry.getInstance().forge(arrayReturnValue[i]));
			}
		}
		return list;
	}

	@Override
	public List<Long> getAlternativeAuthenticators()
	{
		long[] arrayReturnValue = SystemServiceModuleJNI.DiscoveryHandler_getAlternativeAuthenticators(jcfPtr, this);
		ArrayList<Long> list = null;

		if (arrayReturnValue != null)
		{
			int arrayReturnValuesize = arrayReturnValue.length;

			list = new ArrayList<Long>(arrayReturnValuesize);

			for (int i = 0; i < arrayReturnValuesize; i++)
			{
				// The authenticator ids are only boxed and stay numbers; they are not forged into
				// objects.
				list.add(i, Long.valueOf(arrayReturnValue[i]));
			}
		}
		return list;
	}


	@Override
	public void Discover(DiscoveryCallback discoveryCallback, boolean forceDiscovery)
	{
		SystemServiceModuleJNI.DiscoveryHandler_Discover(jcfPtr, this,
		    discoveryCallback, forceDiscovery);
	}
	
	@Override
	public AuthenticationService GetAuthenticationServiceById(long authenticatorId)
	{
		// The native lookup result goes through the same ObjectFoundry forge and cast as the list
		// entries in getAuthenticationServices.
		return (AuthenticationService) ObjectFoundry.getInstance().forge(SystemServiceModuleJNI.DiscoveryHandler_GetAuthenticationServiceById(jcfPtr, this,
		    authenticatorId));
	}
	
	@Override
	public void resetDiscoveryData()
	{
		SystemServiceModuleJNI.DiscoveryHandler_resetDiscoveryData(jcfPtr, this);
	}
}
