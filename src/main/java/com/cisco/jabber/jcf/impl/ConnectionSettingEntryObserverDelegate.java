/*
 * Passes connection setting entry change notifications (display name, value, mandatory flag) to
 * the ConnectionSettingEntryObserver given at construction, with one call per method and no
 * arguments or stored state.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ConnectionSettingEntryObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

/**
 * JNI interface implementation.
 * 
 */
public class ConnectionSettingEntryObserverDelegate extends UnifiedBusinessObjectObserverDelegate
{
	private ConnectionSettingEntryObserver observer = null;

	public ConnectionSettingEntryObserverDelegate(UnifiedBusinessObjectObserver argObserver)
	{
		super(argObserver);
		
		if (argObserver == null)
		{
			throw new RuntimeException("ConnectionSettingEntryDelegate() - null observer");
		}
		
		// An observer of any other UnifiedBusinessObjectObserver type fails this cast with
		// ClassCastException.
		observer = (ConnectionSettingEntryObserver) argObserver;
	}
	
	@Override
	public  UnifiedBusinessObjectObserver getObserver()
	{
		return observer;
	}
	
	public void OnDisplayNameChanged()
	{
		observer.OnDisplayNameChanged();
	}
	
	public void OnValueChanged()
	{
		observer.OnValueChanged();
	}
	
	public void OnMandatoryChanged()
	{
		observer.OnMandatoryChanged();
	}
}
