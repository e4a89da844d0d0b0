/*
 * Adapts native discovery results to a DiscoveryCallback. Identifiers pass through as longs, while
 * arrays of native error handles are turned into lists of ServiceEvent objects through
 * ObjectFoundry before the callback is invoked. The class implements CallbackDelegate and exposes
 * the wrapped callback through getCallBack.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.DiscoveryCallback;
import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.ServiceEvent;
import com.cisco.jabber.jcf.UnifiedCallback;

import java.util.ArrayList;

/**
 *         JNI interface implementation
 */

public class DiscoveryCallbackDelegate implements CallbackDelegate
{
	private DiscoveryCallback callback = null;

	public DiscoveryCallbackDelegate(UnifiedCallback argCallback)
	{
		if (argCallback == null)
			throw new RuntimeException("DiscoveryCallbackDelegate() - null callback");

		callback = (DiscoveryCallback) argCallback;
	}
	
	@Override
	public UnifiedCallback getCallBack()
	{
		return callback;
	}

	public void OnDiscoveryFinished(long authenticatorId)
	{
		callback.OnDiscoveryFinished(authenticatorId);
	}

	public void OnDiscoveryFailed(long[] errors)
	{
		// Stays null when errors is null, so the callback then receives null rather than an empty
		// list; an empty array gives an empty list.
		ArrayList<ServiceEvent> errorsList = null;
		
		if (errors != null)
		{
			int errorssize = errors.length;
			errorsList = new ArrayList<ServiceEvent>(errorssize);
			
			for(int i=0;i<errorssize;i++)
			{
				// Adding at index i in ascending order is the same as appending, so a
				// three-element array yields a three-element list in the same order.
				errorsList.add(i, (ServiceEvent) ObjectFoundry.getInstance().forge(errors[i]));
			}
		}
		
		callback.OnDiscoveryFailed(errorsList);
	}
	
	public void OnEmailAddressRequired()
	{
		callback.OnEmailAddressRequired();
	}
	
	public void OnCredentialsRequired(long authenticatorId)
	{
		callback.OnCredentialsRequired(authenticatorId);
	}
	
	public void OnAuthenticationFailed(long[] error, long authenticatorId)
	{
		ArrayList<ServiceEvent> errorsList = null;
		
		if (error != null)
		{
			int errorssize = error.length;
			errorsList = new ArrayList<ServiceEvent>(errorssize);
			
			for(int i=0;i<errorssize;i++)
			{
				errorsList.add(i, (ServiceEvent) ObjectFoundry.getInstance().forge(error[i]));
			}
		}
		// Uses the same conversion as OnDiscoveryFailed, and passes the authenticator id along
		// unchanged.
		callback.OnAuthenticationFailed(errorsList, authenticatorId);
	}
}
