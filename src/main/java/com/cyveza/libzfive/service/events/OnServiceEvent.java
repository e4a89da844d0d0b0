package com.cyveza.libzfive.service.events;

import android.os.Bundle;

import com.cyveza.libzfive.GenericEvent;

/**
 * Service event, fired when a method is called on the Core Service which requires a reply
 */
@SuppressWarnings("unused")
public abstract class OnServiceEvent implements GenericEvent {

	/**
	 * onServiceStarted
	 * is called when the service reports that it is alive.
	 */
    public void onServiceStarted() {};
    /**
     * onServiceKilled
     * is called when the service reports that it is not alive.
     */
    public void onServiceKilled() {};

    @Override
    public void onFired(Bundle extras, ClassLoader loader) {
        if (loader != null) extras.setClassLoader(loader);

        // A missing serviceAlive key counts as not alive, so onServiceKilled fires.
        if(extras.getBoolean("serviceAlive", false))
            onServiceStarted();
		else {
        	onServiceKilled();
		}
    }
}
