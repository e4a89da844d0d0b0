/*
 * Holds the integer notification IDs and an exit broadcast action string built from this package's
 * name plus ".ACTION_EXIT".
 */
package com.zenvenix.android.base;

/**
 * Notification IDs for use with {@link android.app.NotificationManager}.
 */
public interface Notifications {

	public static final int ID_LOGIN = 8;
	public static final int ID_LOGGED_IN = 1;
	public static final int ID_ACCOUNT_SEIZED = 2;
	public static final int ID_INCOMING_CALL = 3;
	public static final int ID_MISSING_CALL = 5;

	public static final String ACTION_EXIT_BROADCAST = Notifications.class.getPackage().getName() + ".ACTION_EXIT";
}
