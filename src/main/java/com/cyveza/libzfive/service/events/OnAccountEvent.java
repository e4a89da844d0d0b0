package com.cyveza.libzfive.service.events;

import android.os.Bundle;

import com.cyveza.libzfive.GenericEvent;

/**
 * Account Event, fired when a method is called on the Core Service which requires a reply
 */
@SuppressWarnings("unused")
public abstract class OnAccountEvent implements GenericEvent {

	/**
	 * Call details are invalid
	 */
	public static final int INVALID_LINE = 0;
	/**
	 * Call does not exist
	 */
	public static final int INVALID_CALL = 1;

	/**
	 * Responses
	 */
	public void accountNotCreated(String reason, String address) {};
	public void accountCreated() {};

	@Override
	public void onFired(Bundle extras, ClassLoader loader) {
		if (loader != null && loader != ((ClassLoader)null)) extras.setClassLoader(loader);
		
		// Only account-creation replies are handled. The bundle must carry a "reason" string, and
		// any other reason fires nothing.
		if(extras.getString("reason").equals("accountCreate")){
			if (extras.getBoolean("success")) {
				accountCreated();
			}else{
				// On failure, the "context" value is passed as the reason, together with the
				// address.
				accountNotCreated(extras.getString("context"), extras.getString("address"));
			}
		}
	}
}
