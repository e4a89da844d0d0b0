/*
 * Relays manual-connection-settings change notifications to a ManualConnectionSettingsObserver
 * given at construction. The selectable-authenticators change arrives as two long arrays. Each
 * array is converted into an AuthenticatorInfo list through ObjectFoundry's forge before the
 * observer is called.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.AuthenticatorInfo;
import com.cisco.jabber.jcf.ManualConnectionSettingsObserver;
import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

import java.util.ArrayList;

public class ManualConnectionSettingsObserverDelegate extends UnifiedBusinessObjectObserverDelegate{
	private ManualConnectionSettingsObserver observer = null;
	public ManualConnectionSettingsObserverDelegate (UnifiedBusinessObjectObserver argObserver) {
		super(argObserver);
		if (argObserver == null) {
			throw new RuntimeException("ManualConnectionSettingsDelegate() - null observer");
		} else {
			// An argument of another observer type throws ClassCastException here.
			this.observer = (ManualConnectionSettingsObserver)argObserver;
		}
	}
	@Override
	public UnifiedBusinessObjectObserver getObserver() {
		return observer;
	}
	public void  OnSelectedAuthenticatorChanged() {
		this.observer.OnSelectedAuthenticatorChanged();
	}
	public void  OnSelectableAuthenticatorsChanged(long[] added, long[] removed) {
		ArrayList<AuthenticatorInfo> listAdded = null;
		ArrayList<AuthenticatorInfo> listRemoved = null;
		// The two arrays are converted independently, and a null array stays a null list. An event
		// with only additions therefore reaches the observer with listRemoved null. With added of
		// length 3 and removed empty, the observer gets three forged entries and an empty list.
		if (added != null) {
			int addedsize =  added.length;
			listAdded = new ArrayList<AuthenticatorInfo>(addedsize);
			for (int i = 0; i < addedsize; i++) {
				listAdded.add(i,(AuthenticatorInfo)ObjectFoundry.getInstance().forge(added[i]));	
			}
		}
		if (removed != null) {
			int removedsize =  removed.length;
			listRemoved = new ArrayList<AuthenticatorInfo>(removedsize);
			for (int i = 0; i < removedsize; i++) {
				listRemoved.add(i,(AuthenticatorInfo)ObjectFoundry.getInstance().forge(removed[i]));	
			}
		}
		this.observer.OnSelectableAuthenticatorsChanged(listAdded,listRemoved);
	}
}
