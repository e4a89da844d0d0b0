package com.cyveza.libzfive.service.events;

import android.os.Bundle;

import com.cyveza.libzfive.GenericEvent;

/**
 * Event class that reports on ZDial Authentications
 */
@SuppressWarnings("unused")
public abstract class OnAuthenticationEvent implements GenericEvent {
	/**
	 * These codes arrive in "responseCode" and must match the sender's values. Zero, which is what
	 * a missing key reads as, matches none of them.
	 */
	public static final int FAILURE_MELLERA_NOT_READY = 1;
	public static final int FAILURE_ZDIAL_FAILED_AUTH = 2;
	public static final int FAILURE_MELLERA_FAILED_AUTH = 3;
	public static final int FAILURE_NO_DEVICES = 4;
	public static final int SUCCESS_ZDIAL_AUTH = 5;
	public static final int SUCCESS_MELLERA_AUTH = 6;

	public void onMelleraNotReady () {};
	public void onZDialAuthFailure () {};
	public void onZDialAuthSuccess () {};
	public void onMelleraAuthFailure () {};
	public void onMelleraAuthSuccess () {};
	public void onNoDevicesFound () {};


	/**
	 * Empty constructor
	 */
	public OnAuthenticationEvent() {
	}

	@Override
	public void onFired(Bundle extras, ClassLoader loader) {
		if (loader != null) extras.setClassLoader(loader);
		
		int responseCode = extras.getInt("responseCode");
		
		switch (responseCode) {
		case FAILURE_MELLERA_NOT_READY:
			// Mellera is not ready
			onMelleraNotReady();
			break;
		case FAILURE_ZDIAL_FAILED_AUTH:
			// Authentication against ZDial Server failed
			onZDialAuthFailure();
			break;
		case FAILURE_MELLERA_FAILED_AUTH:
			// Mellera authentication fault
			onMelleraAuthFailure();
			break;
		case FAILURE_NO_DEVICES:
			// No devices found for your account
			onNoDevicesFound();
			break;
		case SUCCESS_ZDIAL_AUTH:
			// Successfully authenticated ZDial work Flow
			onZDialAuthSuccess();
			break;
		case SUCCESS_MELLERA_AUTH:
			// Successfully authenticated Mellera Workflow
			onMelleraAuthSuccess();
			break;
		// Unknown or missing codes are ignored and fire no callback.
		default:
			break;
		}
	}

}
