/*
 * Wraps a callback that must be an UnsupportedAuthenticatorCallback and forwards the
 * unsupported-authenticator event with its id unchanged.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.UnifiedCallback;
import com.cisco.jabber.jcf.UnsupportedAuthenticatorCallback;

public class UnsupportedAuthenticatorCallbackDelegate implements CallbackDelegate
{
	private UnsupportedAuthenticatorCallback callback = null;

	/**
	 * Takes the general UnifiedCallback type but casts it, so any other callback type fails with
	 * ClassCastException; null fails before that with RuntimeException.
	 */
	public UnsupportedAuthenticatorCallbackDelegate(UnifiedCallback argCallBack) {
		if (argCallBack == null) {
			throw new RuntimeException("UnsupportedAuthenticatorCallbackDelegate() - null callback");
		}

		// cast to UnsupportedAuthenticatorCallback
		callback = (UnsupportedAuthenticatorCallback) argCallBack;
	}

	public UnifiedCallback getCallBack() {
		return callback;
	}

	public void OnUnsupportedAuthenticator(long authenticatorId) {
		callback.OnUnsupportedAuthenticator(authenticatorId);
	}
}
