/*
 * Relays five argument-free life-cycle change notifications to a LifeCycleObserver given at
 * construction; getObserver returns that same observer, typed as the base observer interface.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.LifeCycleObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class LifeCycleObserverDelegate extends UnifiedBusinessObjectObserverDelegate{
	private LifeCycleObserver observer = null;
	public LifeCycleObserverDelegate (UnifiedBusinessObjectObserver argObserver) {
		super(argObserver);
		if (argObserver == null) {
			throw new RuntimeException("LifeCycleDelegate() - null observer");
		} else {
			// A non-null argument of another observer type fails here with ClassCastException, so
			// each later On call has a LifeCycleObserver to call.
			this.observer = (LifeCycleObserver)argObserver;
		}
	}
	@Override
	public UnifiedBusinessObjectObserver getObserver() {
		return observer;
	}
	public void  OnLoginAuthenticatorChanged() {
		this.observer.OnLoginAuthenticatorChanged();
	}
	public void  OnStateChanged() {
		this.observer.OnStateChanged();
	}
	public void  OnSSOSessionStateChanged() {
		this.observer.OnSSOSessionStateChanged();
	}
	public void  OnProductModeChanged() {
		this.observer.OnProductModeChanged();
	}
	public void  OnLifeCycleCapabilitiesChanged() {
		this.observer.OnLifeCycleCapabilitiesChanged();
	}
}
