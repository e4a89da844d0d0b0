/*
 * Passes configuration value change notifications to the ConfigValueObserver supplied at
 * construction. Each On...Changed method makes one call to that observer with no arguments and
 * keeps no state of its own. The constructor hands the argument to the superclass, rejects null,
 * then narrows it to ConfigValueObserver.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ConfigValueObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

/**
 * JNI interface implementation.
 * 
 */
public class ConfigValueObserverDelegate extends UnifiedBusinessObjectObserverDelegate
{
	private ConfigValueObserver observer = null;
	
	public ConfigValueObserverDelegate(UnifiedBusinessObjectObserver argObserver)
	{
		super(argObserver);
		
		if (argObserver == null)
		{
			throw new RuntimeException("ConfigValueDelegate() - null observer");
		}
		
		// The cast throws ClassCastException if the observer is some other
		// UnifiedBusinessObjectObserver, so only ConfigValueObserver instances can be wrapped.
		observer = (ConfigValueObserver) argObserver;
	}
	
	@Override
	public  UnifiedBusinessObjectObserver getObserver()
	{
		return observer;
	}
	
	public void OnKeyChanged()
	{
		observer.OnKeyChanged();
	}
	
	public void OnValueChanged()
	{
		observer.OnValueChanged();
	}
	
	public void OnOriginalValueChanged()
	{
		observer.OnOriginalValueChanged();
	}
	
	public void OnisOverriddenChanged()
	{
		observer.OnisOverriddenChanged();
	}
	
	public void OnisDefinedChanged()
	{
		observer.OnisDefinedChanged();
	}
	
	public void OnValueStoreNameChanged()
	{
		observer.OnValueStoreNameChanged();
	}
	
	public void OnOriginalValueStoreNameChanged()
	{
		observer.OnOriginalValueStoreNameChanged();
	}
}
