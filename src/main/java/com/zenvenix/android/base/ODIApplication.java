/*
 * Application object holding process-wide state. onCreate opens the "ODI" shared preferences in
 * private mode (0) into a static field, and getAppPreferences creates the typed preferences
 * wrapper on first use. One static ProgressDialog is shared by every caller, and each create or
 * set replaces the one held before.
 */
package com.zenvenix.android.base;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * General {@link Application} class for the ODI Android applications.
 */
public class ODIApplication extends Application {
	
	private        ODIApplicationPreferences               appPreferences;
	public static boolean                                  isCisco       = true;
	public		   static int                              registerNumber = 0;
	private static SharedPreferences                       sharedPreferences;
	private static ProgressDialog                          dialog;
	
	public static void setRegisterNumberAsDefault() {
		registerNumber = 0;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		dialog = null;
		setSharedPreferences(getSharedPreferences("ODI", 0));
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * Synchronized so that concurrent first calls still create only one wrapper.
	 */
	public synchronized ODIApplicationPreferences getAppPreferences() {
		if (appPreferences == null) appPreferences = new ODIApplicationPreferences(this);
		return appPreferences;
	}
	
	public static SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}

	public static void setSharedPreferences(SharedPreferences sharedPreferences) {
		ODIApplication.sharedPreferences = sharedPreferences;
	}

	/**
	 * Dismisses the dialog but keeps the reference, so getProgressDialog returns the same
	 * dismissed dialog afterwards.
	 */
	public void killProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void setProgressDialog(ProgressDialog dialog) {
		if (ODIApplication.dialog == null) {
		    ODIApplication.dialog = new ProgressDialog(this);
		}
		ODIApplication.dialog = dialog;
	}
	
	/**
	 * Creates a dialog on the application context if none is held yet.
	 */
	public ProgressDialog getProgressDialog() {
		if (ODIApplication.dialog == null) {
			ODIApplication.dialog = new ProgressDialog(this);
		}
		return ODIApplication.dialog;
	}

	/**
	 * Builds an indeterminate dialog that cannot be cancelled by back or by an outside touch, and
	 * replaces the shared one.
	 */
	public ProgressDialog createProgressDialog(Context context,
			String message) {
		ODIApplication.dialog = new ProgressDialog(context);
		ODIApplication.dialog.setMessage(message);
		ODIApplication.dialog.setIndeterminate(true);
		ODIApplication.dialog.setCancelable(false);
		ODIApplication.dialog.setCanceledOnTouchOutside(false);
		return ODIApplication.dialog;
	}
}
