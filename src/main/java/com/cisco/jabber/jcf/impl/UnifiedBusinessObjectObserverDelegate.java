/*
 * Base of the observer delegates: it holds the observer, rejecting null, forwards the GUID-change
 * notification and stores a C++ delegate pointer.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class UnifiedBusinessObjectObserverDelegate {

	// C++ delegate pointer
	private long ccpDelegatePtr = 0L;

	private UnifiedBusinessObjectObserver observer = null;

	public UnifiedBusinessObjectObserverDelegate(UnifiedBusinessObjectObserver argObserver) {

		if (argObserver == null) {
			throw new RuntimeException("UnifiedBusinessObjectDelegate() - null observer");
		}
		observer = argObserver;
	}

	/**
	 * Zero is rejected, so the pointer keeps its initial 0 only until the first successful call.
	 */
	public void setDelegatePointer(long ccpDelegatePtr) {
		if (ccpDelegatePtr == 0) {
			throw new IllegalArgumentException("Pointer cannot be set equal to null");
		}
		this.ccpDelegatePtr = ccpDelegatePtr;
	}

	public UnifiedBusinessObjectObserver getObserver() {
		return observer;
	}

	public void OnGuidChanged() {
		observer.OnGuidChanged();
	}
}
