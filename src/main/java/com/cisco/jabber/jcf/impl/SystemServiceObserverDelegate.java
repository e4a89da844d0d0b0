/*
 * Adapts system-service change notifications to a SystemServiceObserver. Plain notifications are
 * passed on as they are, while the four that carry added/removed arrays first turn them into
 * ArrayLists: long handles are forged into wrapper objects through ObjectFoundry, and strings are
 * copied as they are. The constructor hands the observer up through UnifiedServiceObserverDelegate
 * to UnifiedBusinessObjectObserverDelegate, so one object must pass every cast in that chain. Each
 * level keeps its own typed reference to it for its own forwarders.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.ServerAddress;
import com.cisco.jabber.jcf.ServerHealthInformation;
import com.cisco.jabber.jcf.ServiceEvent;
import com.cisco.jabber.jcf.SystemServiceObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

import java.util.ArrayList;

public class SystemServiceObserverDelegate extends UnifiedServiceObserverDelegate
{
	/**
	 * Narrowed reference to the same observer the superclasses hold, set once in the constructor.
	 */
	private SystemServiceObserver observer = null;

	/**
	 * The superclass constructors run first and do their own null check and cast; the cast here
	 * then throws ClassCastException unless argObserver is a SystemServiceObserver.
	 */
	public SystemServiceObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
		super(argObserver);

		if (argObserver == null) {
			throw new RuntimeException("SystemServiceDelegate() - null observer");
		}

		// cast to SystemServiceObserver
		observer = (SystemServiceObserver)argObserver;
	}

	/**
	 * Overrides the superclass getter so callers get this class's narrowed reference, which points
	 * at the same object.
	 */
	public UnifiedBusinessObjectObserver getObserver() {
		return observer;
	}

	public void OnLifeCycleChanged() {
		observer.OnLifeCycleChanged();
	}
	public void OnFeatureSetsChanged() {
		observer.OnFeatureSetsChanged();
	}
	public void OnAuthenticationHandlerChanged() {
		observer.OnAuthenticationHandlerChanged();
	}
	public void OnManualConnectionSettingsChanged() {
		observer.OnManualConnectionSettingsChanged();
	}
	public void OnDiscoveryHandlerChanged() {
		observer.OnDiscoveryHandlerChanged();
	}
	public void OnStartupHandlerChanged() {
		observer.OnStartupHandlerChanged();
	}
	/**
	 * A null array reaches the observer as a null list, not an empty one, while an empty array
	 * gives an empty list, and element order is kept. For example, added {a, b} and removed null
	 * arrive as a two-element list of forged ServiceEvents and null.
	 */
	public void OnServiceEventsChanged(long[] added, long[] removed) {
		ArrayList<ServiceEvent> listAdded = null;
		ArrayList<ServiceEvent> listRemoved = null;
		if (added != null) {
			int addedsize = added.length;
			listAdded = new ArrayList<ServiceEvent>( addedsize );
			for( int i=0; i<addedsize; i++ )
			{
				// forge maps the long handle to a wrapper object, which must be a ServiceEvent or
				// the cast throws ClassCastException.
				listAdded.add( i, (ServiceEvent) ObjectFoundry.getInstance().forge( added[i] ) );
			}
		}
		
		if (removed != null) {
			int removedsize = removed.length;
			listRemoved = new ArrayList<ServiceEvent>( removedsize );
			for( int i=0; i<removedsize; i++ )
			{
				listRemoved.add( i, (ServiceEvent) ObjectFoundry.getInstance().forge( removed[i] ) );
			}
		}
		
		observer.OnServiceEventsChanged( listAdded, listRemoved );
	}
	public void OnSystemServiceCapabilitiesChanged() {
		observer.OnSystemServiceCapabilitiesChanged();
	}
	public void OnProductInformationChanged() {
		observer.OnProductInformationChanged();
	}
	/**
	 * Same conversion as OnServiceEventsChanged, with each handle forged into a
	 * ServerHealthInformation.
	 */
	public void OnServerHealthInformationChanged(long[] added, long[] removed) {
		ArrayList<ServerHealthInformation> listAdded = null;
		ArrayList<ServerHealthInformation> listRemoved = null;
		if (added != null)
        {
			int addedsize = added.length;
			listAdded = new ArrayList<ServerHealthInformation>( addedsize );
			for( int i=0; i<addedsize; i++ )
			{
				listAdded.add( i, (ServerHealthInformation) ObjectFoundry.getInstance().forge( added[i] ) );
			}
        
        }
        if (removed != null)
        {
			int removedsize = removed.length;
			listRemoved = new ArrayList<ServerHealthInformation>( removedsize );
			for( int i=0; i<removedsize; i++ )
			{
				listRemoved.add( i, (ServerHealthInformation) ObjectFoundry.getInstance().forge( removed[i] ) );
			}		
        }		
		observer.OnServerHealthInformationChanged( listAdded, listRemoved );
	}
	public void OnCombinedServerHealthStatusChanged() {
		observer.OnCombinedServerHealthStatusChanged();
	}
	public void OnUnreadErrorsCountChanged() {
		observer.OnUnreadErrorsCountChanged();
	}
	/**
	 * Same conversion, with handles forged into ServerAddress objects.
	 */
	public void OnServerAddressesChanged(long[] added, long[] removed) {
		ArrayList<ServerAddress> listAdded = null;
		ArrayList<ServerAddress> listRemoved = null;
		if (added != null)
        {
			int addedsize = added.length;
			listAdded = new ArrayList<ServerAddress>( addedsize );
			for( int i=0; i<addedsize; i++ )
			{
				listAdded.add( i, (ServerAddress) ObjectFoundry.getInstance().forge( added[i] ) );
			}
        
        }
        if (removed != null)
        {
			int removedsize = removed.length;
			listRemoved = new ArrayList<ServerAddress>( removedsize );
			for( int i=0; i<removedsize; i++ )
			{
				listRemoved.add( i, (ServerAddress) ObjectFoundry.getInstance().forge( removed[i] ) );
			}		
        }
		observer.OnServerAddressesChanged( listAdded, listRemoved);
	}
	public void OnLocaleChanged() {
		observer.OnLocaleChanged();
	}
	/**
	 * Store names arrive as strings, so they are copied into the lists without forging; the
	 * null-versus-empty rule of the other list methods still holds.
	 */
	public void OnPrimaryConfigStoresChanged(String[] added, String[] removed) {
		ArrayList<String> listAdded = null;
		ArrayList<String> listRemoved = null;
        if (added != null)
        {
			int addedsize = added.length;
			listAdded = new ArrayList<String>( addedsize );
			for( int i=0; i<addedsize; i++ )
			{
				listAdded.add( i, added[i] );
			}
        
        }
        if (removed != null)
        {
			int removedsize = removed.length;
			listRemoved = new ArrayList<String>( removedsize );
			for( int i=0; i<removedsize; i++ )
			{
				listRemoved.add( i, removed[i] );
			}		
        }
		observer.OnPrimaryConfigStoresChanged( listAdded, listRemoved );
	}
	public void OnUserProfileEmailAddressChanged() {
		observer.OnUserProfileEmailAddressChanged();
	}
	public void OnSuggestedUsernameChanged() {
		observer.OnSuggestedUsernameChanged();
	}
	public void OnInvalidCertificateHandlerChanged() {
		observer.OnInvalidCertificateHandlerChanged();
	}
	public void OnHistoryUserIdChanged() {
		observer.OnHistoryUserIdChanged();
	}
	public void OnGlobalEdgeStateChanged() {
		observer.OnGlobalEdgeStateChanged();
	}
}
