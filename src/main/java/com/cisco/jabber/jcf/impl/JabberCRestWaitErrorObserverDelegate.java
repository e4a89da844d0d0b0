/*
 * Adapts a UnifiedBusinessObjectObserver into a JabberCRestWaitErrorObserver and passes each wait
 * error change notification straight to it, keeping no state beyond that reference.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.JabberCRestWaitErrorObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

/**
 * JabberCRestWaitError Observer Delegate class.
 */
public class JabberCRestWaitErrorObserverDelegate extends UnifiedBusinessObjectObserverDelegate {
    private JabberCRestWaitErrorObserver observer = null;
    
    /**
     * JabberCRestWaitError Observer Delegate Constructor
     * @param argObserver is Java Generic JabberCRestWaitError Observer instance 
     */
    public JabberCRestWaitErrorObserverDelegate(UnifiedBusinessObjectObserver argObserver){
        // The observer goes to super before it is checked, so the null test here runs only after
        // the base constructor has already seen the argument.
        super(argObserver);
        if(argObserver == null){
            throw new RuntimeException("JabberCRestWaitErrorDelegate() - null observer");
        }
        // A non-null observer of the wrong type fails here with ClassCastException.
        this.observer = (JabberCRestWaitErrorObserver) argObserver;
    }
    
	/**
	 * @return the underlying JabberCRestWaitErrorObserver of this delegate.
	 */
	public UnifiedBusinessObjectObserver getObserver() {
		return this.observer;
	}

	public void OnCategoryChanged() {
        observer.OnCategoryChanged();
    } 

	public void OnCodeChanged() {
        observer.OnCodeChanged();
    } 

	public void OnMessageChanged() {
        observer.OnMessageChanged();
    } 

	public void OnRequestIDChanged() {
        observer.OnRequestIDChanged();
    } 

}
