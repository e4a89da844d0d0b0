/*
 * Wraps a UnifiedCallback, rejecting null at construction, and returns it through getCallBack
 * without forwarding any events itself.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.UnifiedCallback;

public class UnifiedCallbackDelegate implements CallbackDelegate
{
	private UnifiedCallback callback = null;

	public UnifiedCallbackDelegate(UnifiedCallback argCallBack) {
		if (argCallBack == null) {
			throw new RuntimeException("UnifiedCallbackDelegate() - null callback");
		}

		callback = argCallBack;
	}

	public UnifiedCallback getCallBack() {
		return callback;
	}
}
