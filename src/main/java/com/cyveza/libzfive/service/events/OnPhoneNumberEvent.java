/*
 * Accepts phone-number events but ignores them, since onFired does nothing with the Bundle.
 */
package com.cyveza.libzfive.service.events;

import android.os.Bundle;

import com.cyveza.libzfive.GenericEvent;

public abstract class OnPhoneNumberEvent implements GenericEvent {

	@Override
	public void onFired(Bundle extras, ClassLoader loader) {
		
	}

}
