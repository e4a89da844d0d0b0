package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.VersionNumber;
import com.cisco.jabber.jcf.VersionNumberObserver;

/**
 * Version with four long fields: major, middle, minor and build. Each field is read and written
 * through the native object at jcfPtr, and nothing is cached in Java.
 */
public class VersionNumberImpl extends UnifiedBusinessObjectImpl implements VersionNumber{
	/**
	 * The superclass's observer wrapper is private, so both wrappers exist side by side.
	 */
	private VersionNumberJNI myObserver;

	public VersionNumberImpl(long cPtr) {
        super(cPtr);
		myObserver = new VersionNumberJNI();
    }

	/**
     * Registers the business object's observer.
	 * This method dispatches the call to the object interface wrapper.
     */
    public void addObserver(VersionNumberObserver observer) {
        myObserver.register(jcfPtr, observer);
    }

	/**
     * Unregisters the business object's observer.
     * This method dispatches the call to the object interface wrapper.
     */
    public void removeObserver(VersionNumberObserver observer) {
        myObserver.remove(jcfPtr, observer);
    }

	/**
     * get field major.
     * This method dispatches the call to the object interface wrapper.
     */
    public long getMajor(){
		return SystemServiceModuleJNI.VersionNumber_getMajor(jcfPtr, this);
	}

	/**
     * set field major.
     * This method dispatches the call to the object interface wrapper.
     */
    public void setMajor(long newValue){
		// Writes straight through, so a later getMajor() returns whatever the native side now
		// holds.
		SystemServiceModuleJNI.VersionNumber_setMajor(jcfPtr, this, newValue);
	}

	/**
     * get field middle.
     * This method dispatches the call to the object interface wrapper.
     */
    public long getMiddle(){
		return SystemServiceModuleJNI.VersionNumber_getMiddle(jcfPtr, this);
	}

	/**
     * set field middle.
     * This method dispatches the call to the object interface wrapper.
     */
    public void setMiddle(long newValue){
		SystemServiceModuleJNI.VersionNumber_setMiddle(jcfPtr, this, newValue);
	}

	/**
     * get field minor.
     * This method dispatches the call to the object interface wrapper.
     */
    public long getMinor(){
		return SystemServiceModuleJNI.VersionNumber_getMinor(jcfPtr, this);
	}

	/**
     * set field minor.
     * This method dispatches the call to the object interface wrapper.
     */
    public void setMinor(long newValue){
		SystemServiceModuleJNI.VersionNumber_setMinor(jcfPtr, this, newValue);
	}

	/**
     * get field build.
     * This method dispatches the call to the object interface wrapper.
     */
    public long getBuild(){
		return SystemServiceModuleJNI.VersionNumber_getBuild(jcfPtr, this);
	}

	/**
     * set field build.
     * This method dispatches the call to the object interface wrapper.
     */
    public void setBuild(long newValue){
		SystemServiceModuleJNI.VersionNumber_setBuild(jcfPtr, this, newValue);
	}
}
