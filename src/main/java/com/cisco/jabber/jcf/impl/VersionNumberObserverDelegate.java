/*
 * Forwards the four version-field change notifications (major, middle, minor, build) to a
 * VersionNumberObserver, on top of the GUID-change forwarding inherited from
 * UnifiedBusinessObjectObserverDelegate.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;
import com.cisco.jabber.jcf.VersionNumberObserver;

public class VersionNumberObserverDelegate extends UnifiedBusinessObjectObserverDelegate
{
    private VersionNumberObserver observer = null;

    /**
     * The superclass constructor rejects null first; the cast then throws ClassCastException
     * unless the observer is a VersionNumberObserver.
     */
    public VersionNumberObserverDelegate(UnifiedBusinessObjectObserver argObserver) { 
 		super(argObserver);
 		
        if( argObserver == null )
        {
            throw new RuntimeException( "VersionNumberDelegate() - null observer" );
        }
        
        observer = (VersionNumberObserver)argObserver;
    }
    
    public UnifiedBusinessObjectObserver getObserver() { return observer; }
        
	public void OnMajorChanged() { observer.OnMajorChanged(); }
    public void OnMiddleChanged() { observer.OnMiddleChanged(); }
    public void OnMinorChanged() { observer.OnMinorChanged(); }
    public void OnBuildChanged() { observer.OnBuildChanged(); }
    
}
