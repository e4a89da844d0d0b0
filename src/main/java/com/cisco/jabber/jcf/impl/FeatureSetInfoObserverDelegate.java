/*
 * Passes feature set change notifications for type, state and the provisioned flag to a
 * FeatureSetInfoObserver, with one call per method and no arguments; the constructor rejects null
 * and narrows the observer to that type.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.FeatureSetInfoObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

/**
 * JNI interface implementation.
 * 
 */
public class FeatureSetInfoObserverDelegate extends UnifiedBusinessObjectObserverDelegate
{
	private FeatureSetInfoObserver observer = null;

	public FeatureSetInfoObserverDelegate(UnifiedBusinessObjectObserver argObserver)
	{
		super(argObserver);
		
		if (argObserver == null)
		{
			throw new RuntimeException("FeatureSetInfoDelegate() - null observer");
		}
		
		// An observer of any other type fails this cast with ClassCastException.
		observer = (FeatureSetInfoObserver) argObserver;
	}
	
	@Override
	public  UnifiedBusinessObjectObserver getObserver()
	{
		return observer;
	}
	
	public void OnTypeChanged()
	{
		observer.OnTypeChanged();
	}
	
	public void OnStateChanged()
	{
		observer.OnStateChanged();
	}
	
	public void OnProvisionedChanged()
	{
		observer.OnProvisionedChanged();
	}
}
