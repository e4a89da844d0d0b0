package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.UnifiedBusinessObject;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

/**
 * Java wrapper over a native object held in jcfPtr. Every native call passes jcfPtr and this.
 */
public class UnifiedBusinessObjectImpl implements UnifiedBusinessObject {
    protected long jcfPtr;
    private UnifiedBusinessObjectJNI myObserver;

    public UnifiedBusinessObjectImpl(long cPtr) {
        jcfPtr = cPtr;
        myObserver = new UnifiedBusinessObjectJNI();
    }

    /**
     * Runs the native destructor when the wrapper is collected, then clears jcfPtr to 0.
     * super.finalize() runs even if the destructor throws, and that error is rethrown unchanged.
     */
    protected void finalize() throws Throwable {
        try {
            ServicesFrameworkModuleJNI.UnifiedBusinessObject_destructor(jcfPtr, this, jcfPtr);
            jcfPtr = 0;
        } catch ( Throwable err ) {
            throw err;
        } finally {
            super.finalize();
        }
    }

	/**
     * Registers the business object's observer.
	 * This method dispatches the call to the object interface wrapper.
     */
    public void addObserver(UnifiedBusinessObjectObserver observer) {
        myObserver.register(jcfPtr, observer);
    }

	/**
     * Unregisters the business object's observer.
     * This method dispatches the call to the object interface wrapper.
     */
    public void removeObserver(UnifiedBusinessObjectObserver observer) {
        myObserver.remove(jcfPtr, observer);
    }

	/**
     * get the object unique identifier as a guid string.
     * This method dispatches the call to the object interface wrapper.
     */
    public String getGuid()
	{
        return ServicesFrameworkModuleJNI.UnifiedBusinessObject_getGuid(jcfPtr, this);
    }
    
	/**
     * returns an object string representation.
     * This method dispatches the call to the object interface wrapper.
     */
    public String toString()
	{
        return ServicesFrameworkModuleJNI.UnifiedBusinessObject_toString(jcfPtr, this);
    }
    
    /**
     * Raw native pointer. It is 0 after finalization.
     */
    public long getCPtr() {
    	return jcfPtr;
    }
}
