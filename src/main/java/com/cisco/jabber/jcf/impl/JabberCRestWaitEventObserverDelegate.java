package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.JabberCRestWaitEventObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

/**
 * JabberCRestWaitEvent Observer Delegate class.
 */
public class JabberCRestWaitEventObserverDelegate extends UnifiedBusinessObjectObserverDelegate {
    /**
     * Kept with its concrete type so the event, SDP and error callbacks need no cast.
     */
    private JabberCRestWaitEventObserver observer = null;
    
    /**
     * JabberCRestWaitEvent Observer Delegate Constructor
     * @param argObserver is Java Generic JabberCRestWaitEvent Observer instance 
     */
    public JabberCRestWaitEventObserverDelegate(UnifiedBusinessObjectObserver argObserver){
        super(argObserver);
        // The null check follows the super call that Java requires first, so the superclass sees
        // the null observer before this throws.
        if(argObserver == null){
            throw new RuntimeException("JabberCRestWaitEventDelegate() - null observer");
        }
        // Throws ClassCastException unless the observer implements JabberCRestWaitEventObserver.
        this.observer = (JabberCRestWaitEventObserver) argObserver;
    }
    
	/**
	 * @return the underlying JabberCRestWaitEventObserver of this delegate.
	 */
	public UnifiedBusinessObjectObserver getObserver() {
		return this.observer;
	}

	/**
	 * The notification is forwarded with no value attached.
	 */
	public void OnEventChanged() {
        observer.OnEventChanged();
    } 

	public void OnSdpChanged() {
        observer.OnSdpChanged();
    } 

	public void OnErrorChanged() {
        observer.OnErrorChanged();
    } 

}
