package com.cyveza.libzfive.service.events;

import android.os.Bundle;

import com.cyveza.libzfive.GenericEvent;
import com.cyveza.libzfive.objects.Device;
import com.cyveza.libzfive.objects.UserToken;

/**
 * Event class that receives state and deauthentication events
 */
@SuppressWarnings("unused")
public abstract class OnStateEvent implements GenericEvent {

	/**
	 * Enum value to return deauth reason
	**/
	public enum DeauthEvent {
		/**
		 * These values are sent by ordinal in "deauth_reason", so reordering or inserting
		 * constants changes their meaning.
		 */
		DEAUTH_NETWORK_FAILURE,
		DEAUTH_MELLERA_SEIZED,
		DEAUTH_MELLERA_FAILED,
		DEAUTH_USER_LOGGED_OUT
	}

	public void deauthEvent(DeauthEvent event) {}

	/**
	 * Dispatched with the current state
	 * @param isAuthedZDial True when logged into the ZDial Server
	 * @param isAuthedMellera True when logged into Mellera
	 * @param isMelleraReady True when ready
	 * @param isLoggingInZDial True while authenticating
	 * @param activeUser The active User
	 * @param currentDevice The active device
	 */
	public void currentState (boolean isAuthedZDial, boolean isAuthedMellera, boolean isMelleraReady, boolean isLoggingInZDial, UserToken activeUser, Device currentDevice) {}

    @Override
	public void onFired(Bundle extras, ClassLoader loader) {
		if (loader != null) extras.setClassLoader(loader);

		if (extras.containsKey("is_deauth_event")) {
			// Reasons past the last ordinal are dropped. A missing reason reads as 0, which is
			// DEAUTH_NETWORK_FAILURE.
			if (extras.getInt("deauth_reason") < DeauthEvent.values().length) {
				deauthEvent(DeauthEvent.values()[extras.getInt("deauth_reason")]);
			}
		}

		else {
			// Missing flags read as false, and a missing user or device reads as null.
			currentState(
				extras.getBoolean("logged_in"),
				extras.getBoolean("logged_in_mellera"),
				extras.getBoolean("is_ready"),
				extras.getBoolean("is_authenticating"),
				(UserToken) extras.getParcelable("active_user"),
				(Device) extras.getParcelable("active_device")
			);
		}
    }


}
