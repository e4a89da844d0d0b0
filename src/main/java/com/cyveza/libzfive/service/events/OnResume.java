package com.cyveza.libzfive.service.events;

import android.os.Bundle;

import com.cyveza.libzfive.GenericEvent;
import com.cyveza.libzfive.objects.Device;
import com.cyveza.libzfive.objects.UserToken;

/**
 * Event class that receives response events from the Resume call
 */
@SuppressWarnings("unused")
public abstract class OnResume implements GenericEvent {

	/**
	 * Empty constructor
	 */
	public OnResume() {
	}
	
	/**
	 * Dispatched when resume is called
	 * @param wasAuthed True if the core service's state agrees that the user is authenticated 
	 * @param activeUser The user currently being tracked
	 * @param currentDevice The device currently being tracked
	 */
	public abstract void onResume (boolean wasAuthed, UserToken activeUser, Device currentDevice);
	
	@Override
	public void onFired(Bundle extras, ClassLoader loader) {
		if (loader != null) extras.setClassLoader(loader);
		
		// The loader is set first so that these Parcelables can be unparcelled. Missing keys give
		// false and a null user or device.
		onResume(extras.getBoolean("logged_in"), (UserToken) extras.getParcelable("active_user"), (Device) extras.getParcelable("active_device"));
	}
}
