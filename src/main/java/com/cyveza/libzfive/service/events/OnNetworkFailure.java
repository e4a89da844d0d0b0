package com.cyveza.libzfive.service.events;

import android.os.Bundle;

import com.cyveza.libzfive.GenericEvent;

/**
 * Network failure during call, usually means the network connection dropped while attempting communication
 */
@SuppressWarnings("unused")
public abstract class OnNetworkFailure implements GenericEvent {

	/**
	 * Call details are invalid
	 */
	public static final int INVALID_LINE = 0;
	/**
	 * Call does not exist
	 */
	public static final int INVALID_CALL = 1;

	/**
	 * The network connection timed out or encountered and unrecoverable error
	 */
	public void networkTimeout(String call) {};

	@Override
	public void onFired(Bundle extras, ClassLoader loader) {
		if (loader != null &&  loader != ((ClassLoader)null)) extras.setClassLoader(loader);

		// The method name tells which call timed out. It is null when the sender omits it.
		networkTimeout(extras.getString("method"));
	}


}
