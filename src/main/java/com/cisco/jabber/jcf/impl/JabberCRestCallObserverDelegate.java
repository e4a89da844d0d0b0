/*
 * Adapts a UnifiedBusinessObjectObserver into a JabberCRestCallObserver and forwards each REST
 * call change notification to it unchanged, with no filtering or state of its own.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.JabberCRestCallObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

/**
 * JabberCRestCall Observer Delegate class.
 */
public class JabberCRestCallObserverDelegate extends UnifiedBusinessObjectObserverDelegate {
    private JabberCRestCallObserver observer = null;
    
    /**
     * JabberCRestCall Observer Delegate Constructor
     * @param argObserver is Java Generic JabberCRestCall Observer instance 
     */
    public JabberCRestCallObserverDelegate(UnifiedBusinessObjectObserver argObserver){
        // The base class is given the observer before the null test, so a null argument reaches
        // the superclass constructor first and only afterwards triggers the RuntimeException
        // below.
        super(argObserver);
        if(argObserver == null){
            throw new RuntimeException("JabberCRestCallDelegate() - null observer");
        }
        // Any observer of another type fails this cast with ClassCastException, so construction
        // succeeds only for JabberCRestCall observers.
        this.observer = (JabberCRestCallObserver) argObserver;
    }
    
	/**
	 * @return the underlying JabberCRestCallObserver of this delegate.
	 */
	public UnifiedBusinessObjectObserver getObserver() {
		return this.observer;
	}

	public void OnRequestIDChanged() {
        observer.OnRequestIDChanged();
    } 

	public void OnCallIDChanged() {
        observer.OnCallIDChanged();
    } 

	public void OnTypeChanged() {
        observer.OnTypeChanged();
    } 

	public void OnLongpollUriChanged() {
        observer.OnLongpollUriChanged();
    } 

	public void OnResourceUriChanged() {
        observer.OnResourceUriChanged();
    } 

	public void OnIvChanged() {
        observer.OnIvChanged();
    } 

	public void OnCredsChanged() {
        observer.OnCredsChanged();
    } 

	public void OnUseSRTPChanged() {
        observer.OnUseSRTPChanged();
    } 

}
