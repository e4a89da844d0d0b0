/*
 * Forwards the can-cancel-single-sign-on change to a LifeCycleCapabilitiesObserver given at
 * construction, which getObserver also returns.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.LifeCycleCapabilitiesObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class LifeCycleCapabilitiesObserverDelegate extends UnifiedBusinessObjectObserverDelegate{
	private LifeCycleCapabilitiesObserver observer = null;
	public LifeCycleCapabilitiesObserverDelegate (UnifiedBusinessObjectObserver argObserver) {
		super(argObserver);
		if (argObserver == null) {
			throw new RuntimeException("LifeCycleCapabilitiesDelegate() - null observer");
		} else {
			// The null check runs only after the superclass constructor has received the argument;
			// an observer of another type throws ClassCastException here.
			this.observer = (LifeCycleCapabilitiesObserver)argObserver;
		}
	}
	@Override
	public UnifiedBusinessObjectObserver getObserver() {
		return observer;
	}
	public void  OnCanCancelSingleSignOnChanged() {
		this.observer.OnCanCancelSingleSignOnChanged();
	}
}
