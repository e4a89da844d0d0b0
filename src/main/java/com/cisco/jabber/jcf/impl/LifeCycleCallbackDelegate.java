/*
 * Adapts incoming calls to a LifeCycleCallback supplied at construction. Each On method forwards
 * to the same-named method of that callback. The three methods that receive a long[] of errors
 * first turn each entry into a ServiceEvent through ObjectFoundry's forge, keeping array order.
 * getCallBack hands back the wrapped callback.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.LifeCycleCallback;
import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.ServiceEvent;
import com.cisco.jabber.jcf.UnifiedCallback;

import java.util.ArrayList;

public class LifeCycleCallbackDelegate implements CallbackDelegate{
	/**
	 * Set once by the constructor and never null after it returns.
	 */
	private LifeCycleCallback callback = null;
	public LifeCycleCallbackDelegate (UnifiedCallback argCallBack) {
		if (argCallBack == null) {
			throw new RuntimeException("LifeCycleCallbackDelegate() - null callback");
		} else {
			// The cast throws ClassCastException when the argument is another kind of
			// UnifiedCallback, so a wrong callback fails at construction rather than at a later On
			// call.
			this.callback = (LifeCycleCallback)argCallBack;
		}
	}

	@Override
	public UnifiedCallback getCallBack() {
		return callback;
	}

	public void OnSignedIn() {
		this.callback.OnSignedIn();
	}

	public void OnSSOBrowserRequired() {
		this.callback.OnSSOBrowserRequired();
	}

	public void OnUserProfileEmailAddressRequired(long[] errors) {
		// A null errors array gives a null list, not an empty one, while an empty array gives an
		// empty list; for an array of two entries the list holds the two forged ServiceEvents at
		// indexes 0 and 1.
		ArrayList<ServiceEvent> errorsList = null;
		if (errors != null) {
			int errorssize =  errors.length;
			errorsList = new ArrayList<ServiceEvent>(errorssize);
			for (int i = 0; i < errorssize; i++) {
				errorsList.add(i,(ServiceEvent)ObjectFoundry.getInstance().forge(errors[i]));	
			}
		}
		this.callback.OnUserProfileEmailAddressRequired(errorsList);
	}

	public void OnCredentialsRequired(long authenticatorId, long[] errors) {
		ArrayList<ServiceEvent> errorsList = null;
		if (errors != null) {
			int errorssize =  errors.length;
			errorsList = new ArrayList<ServiceEvent>(errorssize);
			for (int i = 0; i < errorssize; i++) {
				errorsList.add(i,(ServiceEvent)ObjectFoundry.getInstance().forge(errors[i]));	
			}
		}
		this.callback.OnCredentialsRequired(authenticatorId,errorsList);
	}

	public void OnSSOSignInRequired(long[] errors) {
		ArrayList<ServiceEvent> errorsList = null;
		if (errors != null) {
			int errorssize =  errors.length;
			errorsList = new ArrayList<ServiceEvent>(errorssize);
			for (int i = 0; i < errorssize; i++) {
				errorsList.add(i,(ServiceEvent)ObjectFoundry.getInstance().forge(errors[i]));	
			}
		}
		this.callback.OnSSOSignInRequired(errorsList);
	}
}
