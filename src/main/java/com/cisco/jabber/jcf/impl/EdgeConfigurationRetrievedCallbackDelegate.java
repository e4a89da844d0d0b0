/*
 * Hands the result of an edge configuration retrieval to an EdgeConfigurationRetrievedCallback,
 * turning the native long result code into an EdgeConfigRetrieveResult with
 * EdgeConfigRetrieveResult.getValue.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.EdgeConfigRetrieveResult;
import com.cisco.jabber.jcf.EdgeConfigurationRetrievedCallback;
import com.cisco.jabber.jcf.UnifiedCallback;

public class EdgeConfigurationRetrievedCallbackDelegate implements CallbackDelegate
{
	private EdgeConfigurationRetrievedCallback callback = null;

	public EdgeConfigurationRetrievedCallbackDelegate(UnifiedCallback argCallback)
	{
		if(argCallback == null)
		{
			throw new RuntimeException("EdgeConfigurationRetrievedCallbackDelegate() - null callback");
		}
		// Null has already been rejected above, and this cast throws ClassCastException for any
		// other UnifiedCallback type.
		callback = (EdgeConfigurationRetrievedCallback)argCallback;
	}
	
	@Override
	public UnifiedCallback getCallBack()
	{
		return callback;
	}

	public void OnEdgeConfigurationRetrieved(long result)
	{
		callback.OnEdgeConfigurationRetrieved(EdgeConfigRetrieveResult.getValue(result));
	}
}
