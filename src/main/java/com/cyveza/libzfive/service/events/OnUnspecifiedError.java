/*
 * Hands the "reason" string of an unspecified error to onError, which does nothing unless a
 * subclass overrides it.
 */
package com.cyveza.libzfive.service.events;

import android.os.Bundle;

import com.cyveza.libzfive.GenericEvent;

/**
 * Unspecified Error Event
 */
@SuppressWarnings("unused")
public abstract class OnUnspecifiedError implements GenericEvent {

	public void onError(String reason) {}

	@Override
	public void onFired(Bundle extras, ClassLoader loader) {
		if (loader != null) extras.setClassLoader(loader);

		onError(extras.getString("reason"));
	}


}
