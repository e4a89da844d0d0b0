/*
 * Exposes a life-cycle object identified by the jcfPtr handle held in the superclass. Apart from
 * observer registration, each getter, setter and command forwards that handle and this object to a
 * static method of SystemServiceModuleJNI. Results are converted on the way back: enum values
 * through getValue and object handles through ObjectFoundry's forge. Java lists are turned into
 * arrays on the way in. Observers attach through a per-instance LifeCycleJNI helper, while the
 * start, reset, reset-data and session-expiry prompt callbacks are passed through as given.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.LifeCycle;
import com.cisco.jabber.jcf.LifeCycleCallback;
import com.cisco.jabber.jcf.LifeCycleCapabilities;
import com.cisco.jabber.jcf.LifeCycleObserver;
import com.cisco.jabber.jcf.LifeCycleState;
import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.ProviderResetDataCallback;
import com.cisco.jabber.jcf.SSOBrowser;
import com.cisco.jabber.jcf.SSOSessionExpiryPromptCallback;
import com.cisco.jabber.jcf.SingleSignOnSessionState;
import com.cisco.jabber.jcf.UnsupportedAuthenticatorCallback;

import java.util.List;

public class LifeCycleImpl extends UnifiedBusinessObjectImpl implements LifeCycle {
    public LifeCycleImpl(long cPtr) {
    	super(cPtr);
    }

	/**
	 * Each LifeCycleImpl owns its own helper, and both add and remove pass this object's jcfPtr,
	 * so registration and removal go through the same helper and handle.
	 */
	private LifeCycleJNI myObserver = new LifeCycleJNI();
	public void  addObserver(LifeCycleObserver observer) {
		myObserver.register(jcfPtr, observer);
	}

	public void  removeObserver(LifeCycleObserver observer) {
		myObserver.remove(jcfPtr, observer);
	}

	public long getLoginAuthenticator()  {
    	return SystemServiceModuleJNI.LifeCycle_getLoginAuthenticator(jcfPtr, this);
	} 

	public LifeCycleState getState()  {
		// The raw state read from SystemServiceModuleJNI is mapped to the enum by
		// LifeCycleState.getValue; getSSOSessionState does the same with SingleSignOnSessionState.
		return LifeCycleState.getValue(SystemServiceModuleJNI.LifeCycle_getState(jcfPtr, this));
	} 

	public SingleSignOnSessionState getSSOSessionState()  {
		return SingleSignOnSessionState.getValue(SystemServiceModuleJNI.LifeCycle_getSSOSessionState(jcfPtr, this));
	} 

	public String getProductMode()  {
		return SystemServiceModuleJNI.LifeCycle_getProductMode(jcfPtr, this);
	} 

	public LifeCycleCapabilities getLifeCycleCapabilities()  {
    	// The returned handle is turned into a Java object by ObjectFoundry's forge and then cast,
    	// so a forged object of another type would throw ClassCastException.
    	return  (LifeCycleCapabilities)ObjectFoundry.getInstance().forge(SystemServiceModuleJNI.LifeCycle_getLifeCycleCapabilities(jcfPtr, this));
	} 

	public void setSSOBrowser(SSOBrowser update) {
		SystemServiceModuleJNI.LifeCycle_setSSOBrowser(jcfPtr, this, update);
	}

	/**
	 * The callback is handed to SystemServiceModuleJNI as is, with no wrapping in this class;
	 * ResetData passes its callback the same way.
	 */
	public void Start(LifeCycleCallback lifeCycleCallback) {
		SystemServiceModuleJNI.LifeCycle_Start(jcfPtr, this, lifeCycleCallback);
	}

	public void Stop() {
		SystemServiceModuleJNI.LifeCycle_Stop(jcfPtr, this);
	}

	public void RestablishSSOSession() {
		SystemServiceModuleJNI.LifeCycle_RestablishSSOSession(jcfPtr, this);
	}

	public void ResetData(LifeCycleCallback lifeCycleCallback) {
		SystemServiceModuleJNI.LifeCycle_ResetData(jcfPtr, this, lifeCycleCallback);
	}

	public void RegisterResetCallback(ProviderResetDataCallback resetDataCallback) {
		SystemServiceModuleJNI.LifeCycle_RegisterResetCallback(jcfPtr, this, resetDataCallback);
	}

	public void UnregisterResetCallback(ProviderResetDataCallback resetDataCallback) {
		SystemServiceModuleJNI.LifeCycle_UnregisterResetCallback(jcfPtr, this, resetDataCallback);
	}

	public long getSSOSessionTimeRemaining()  {
    	return SystemServiceModuleJNI.LifeCycle_getSSOSessionTimeRemaining(jcfPtr, this);
	} 

	public void CancelSingleSignOn() {
		SystemServiceModuleJNI.LifeCycle_CancelSingleSignOn(jcfPtr, this);
	}

	public void limitSupport(UnsupportedAuthenticatorCallback callback, List<Long> authids) {
		// The boxed ids are copied into a primitive array in list order, so [3, 7] becomes {3, 7}.
		// A null list passes a null array and an empty list passes an empty array. A null element
		// throws NullPointerException at longValue.
		long[] authidsArray = null;
		if (authids != null) {
			int authidssize =  authids.size();
			authidsArray = new long[authidssize];
			for (int i = 0; i < authidssize; i++) {
				authidsArray[i] = authids.get(i).longValue();	
			}
		}
		SystemServiceModuleJNI.LifeCycle_limitSupport(jcfPtr, this, callback, authidsArray);
	}

	public void SuppressSSOSessionExpiryPrompt() {
		SystemServiceModuleJNI.LifeCycle_SuppressSSOSessionExpiryPrompt(jcfPtr, this);
	}

	public void UnsuppressSSOSessionExpiryPrompt(boolean promptIfExpired) {
		SystemServiceModuleJNI.LifeCycle_UnsuppressSSOSessionExpiryPrompt(jcfPtr, this, promptIfExpired);
	}

	public void RegisterSSOSessionExpiryPromptCallback(SSOSessionExpiryPromptCallback ssoSessionExpiryPromptCallback) {
		SystemServiceModuleJNI.LifeCycle_RegisterSSOSessionExpiryPromptCallback(jcfPtr, this, ssoSessionExpiryPromptCallback);
	}

	public void UnregisterSSOSessionExpiryPromptCallback(SSOSessionExpiryPromptCallback ssoSessionExpiryPromptCallback) {
		SystemServiceModuleJNI.LifeCycle_UnregisterSSOSessionExpiryPromptCallback(jcfPtr, this, ssoSessionExpiryPromptCallback);
	}
}
