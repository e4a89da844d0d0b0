/*
 * Converts native change notifications about a discovery handler into Java lists and passes them
 * to a DiscoveryHandlerObserver. Each event carries two long arrays, one of added entries and one
 * of removed entries. For authentication services each value is forged into an
 * AuthenticationService through ObjectFoundry, while alternative authenticators are only boxed as
 * Long. Both lists are built separately, and the observer is then called once.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.AuthenticationService;
import com.cisco.jabber.jcf.DiscoveryHandlerObserver;
import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

import java.util.ArrayList;

/**
 * JNI interface implementation.
 * 
 */
public class DiscoveryHandlerObserverDelegate extends UnifiedBusinessObjectObserverDelegate
{
	private DiscoveryHandlerObserver observer = null;

	public DiscoveryHandlerObserverDelegate(UnifiedBusinessObjectObserver argObserver)
	{
		super(argObserver);
		
		if (argObserver == null)
		{
			throw new RuntimeException("DiscoveryHandlerDelegate() - null observer");
		}
		
		observer = (DiscoveryHandlerObserver) argObserver;
	}
	
	@Override
	public  UnifiedBusinessObjectObserver getObserver()
	{
		return observer;
	}

	public void OnAuthenticationServicesChanged(long[] added, long[] removed)
	{
		ArrayList<AuthenticationService> listAdded = null;
		// Each list stays null when its array is null, so the observer may get null for one side
		// and a list for the other; for example, added of length 2 with removed null gives a
		// two-element list and null.
		ArrayList<AuthenticationService> listRemoved = null;

		if (added != null)
		{
			int addedsize = added.length;

			listAdded = new ArrayList<AuthenticationService>(addedsize);

			for (int i = 0; i < addedsize; i++)
			{
				listAdded.add(i, (AuthenticationService) ObjectFoundry.getInstance()
				    .forge(added[i]));
			}
		}
		if (removed != null)
		{
			int removedsize = removed.length;

			listRemoved = new ArrayList<AuthenticationService>(removedsize);

			for (int i = 0; i < removedsize; i++)
			{
				listRemoved.add(i, (AuthenticationService) ObjectFoundry.getInstance()
				    .forge(removed[i]));
			}
		}
		observer.OnAuthenticationServicesChanged(listAdded, listRemoved);
	}

	public void OnAlternativeAuthenticatorsChanged(long[] added, long[] removed)
	{
		ArrayList<Long> listAdded = null;
		ArrayList<Long> listRemoved = null;

		if (added != null)
		{
			int addedsize = added.length;

			listAdded = new ArrayList<Long>(addedsize);

			for (int i = 0; i < addedsize; i++)
			{
				// Values are boxed in order, so added {5, 9} becomes [5, 9].
				listAdded.add(i, Long.valueOf(added[i]));
			}
		}
		if (removed != null)
		{
			int removedsize = removed.length;

			listRemoved = new ArrayList<Long>(removedsize);

			for (int i = 0; i < removedsize; i++)
			{
				listRemoved.add(i, Long.valueOf(removed[i]));
			}
		}
		observer.OnAlternativeAuthenticatorsChanged(listAdded, listRemoved);
	}
}
