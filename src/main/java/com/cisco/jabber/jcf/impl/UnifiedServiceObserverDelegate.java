/*
 * Middle layer of the observer delegate chain: it narrows the observer to UnifiedServiceObserver
 * and forwards the bulk-update notification, on top of what UnifiedBusinessObjectObserverDelegate
 * forwards.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;
import com.cisco.jabber.jcf.UnifiedServiceObserver;

public class UnifiedServiceObserverDelegate extends UnifiedBusinessObjectObserverDelegate{

	private UnifiedServiceObserver observer = null;

	/**
	 * The cast throws ClassCastException for an observer that is not a UnifiedServiceObserver.
	 */
	public UnifiedServiceObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
		super(argObserver);

		if (argObserver == null) {
			throw new RuntimeException("UnifiedServiceDelegate() - null observer");
		}

		// cast
		observer = (UnifiedServiceObserver)argObserver;
	}

	public UnifiedBusinessObjectObserver getObserver() {
		return observer;
	}

	public void OnBulkUpdateInProgressChanged() {
		observer.OnBulkUpdateInProgressChanged();
	}
}
