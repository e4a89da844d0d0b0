package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.JGVideoStatisticsObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

/**
 * Java Generic Video Statistics Observer Delegate class.
 */
public class JGVideoStatisticsObserverDelegate extends JGMediaStatisticsObserverDelegate {
    /**
     * Typed copy of the observer handed to the superclass, so the forwarding methods below can
     * call the video callbacks without a cast on every event.
     */
    private JGVideoStatisticsObserver observer = null;
    
    /**
     * Java Generic Video Statistics Observer Delegate Constructor
     * @param argObserver is Java Generic Video Statistics Observer instance 
     */
    public JGVideoStatisticsObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
    	super(argObserver);
        // The null check can only run after the super call, since Java requires that call first,
        // so the superclass constructor has already received the observer when this rejects null.
        if( argObserver == null ){
            throw new RuntimeException("JGVideoStatisticsDelegate() - null observer");
        }
        // The cast throws ClassCastException when the observer does not implement
        // JGVideoStatisticsObserver, so a wrong observer type fails at construction rather than at
        // the first event.
        this.observer = (JGVideoStatisticsObserver) argObserver;
    }
    
	/**
	 * @return the underlying JGVideoStatisticsObserver of this delegate.
	 */
	public UnifiedBusinessObjectObserver getObserver() {
		// Returns the same reference passed to the constructor.
		return this.observer;
	}

	/**
	 * These callbacks carry no value. The observer learns only which statistic changed.
	 */
	public void OnReceiveFrameWidthChanged() {
        observer.OnReceiveFrameWidthChanged();
    } 
	
	public void OnReceiveFrameHeightChanged() {
        observer.OnReceiveFrameHeightChanged();
    } 
	
	public void OnReceivedFramesPerSecondChanged() {
        observer.OnReceivedFramesPerSecondChanged();
    } 
	
	public void OnTransmitFrameWidthChanged() {
        observer.OnTransmitFrameWidthChanged();
    } 
	
	public void OnTransmitFrameHeightChanged() {
        observer.OnTransmitFrameHeightChanged();
    } 
	
	public void OnTransmittedFramesPerSecondChanged() {
        observer.OnTransmittedFramesPerSecondChanged();
    } 
}
