/*
 * Passes an error reply's method name and message array to onError; either is null if the Bundle
 * lacks that key.
 */
package com.cyveza.libzfive.service.events;

import android.os.Bundle;

import com.cyveza.libzfive.GenericEvent;

/**
 * Error Event
 */
@SuppressWarnings("unused")
public abstract class OnErrorEvent implements GenericEvent {

	public void onError(String prefromedAction, String[] args) {};

	@Override
	public void onFired(Bundle extras, ClassLoader loader) {
		if (loader != null) extras.setClassLoader(loader);

		onError(extras.getString("method"), extras.getStringArray("messages"));
	}


}
