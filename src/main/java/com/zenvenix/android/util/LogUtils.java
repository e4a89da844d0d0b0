package com.zenvenix.android.util;

import android.util.Log;

/**
 * This is an abstract class of utility functions associated with logging. This allows for a
 * simplified interface, since the LogUtils class automatically determines invoking class and builds
 * the message accordingly.
 */
public abstract class LogUtils {

	/**
	 * This constant is used as the tag when logging lifecycle events.
	 */
	public static final String TAG_LIFECYCLE = "LIFECYCLE";
	
	/**
	 * Returns the package name of the sender object. This is done by loading the Class object of
	 * the sender reference.
	 * 
	 * @param sender
	 * @return The package name, used for logging.
	 */
	public static String getLogTag(Object sender) {
		// The tag is the sender's package. For example, ActivityUtils logs under
		// com.zenvenix.android.util.
		Class senderClass = LogUtils.getClass(sender);

		// By default, use the package name for the activity.
		return senderClass.getPackage().getName();
	}
	
	/**
	 * Using the sender reference, this method builds a log message that always starts with the 
	 * simple class name set off by a colon, then the supplied message.
	 * 
	 * @param sender
	 * @param message
	 * @return
	 */
	public static StringBuilder buildLogMessage(Object sender, String message) {
		return buildLogMessage(sender, message, false);
	}
	
	/**
	 * Using the sender reference, this method builds a log message that starts with the class set off by a colon,
	 * then the supplied message.
	 * 
	 * @param sender
	 * @param message
	 * @param useFullClassName If it is set to true, then the full class name is used.  If set to false, then the simple name is used.
	 * @return
	 */
	public static StringBuilder buildLogMessage(Object sender, String message, boolean useFullClassName) {
		// Start a string builder to build the message.
		StringBuilder buffer = new StringBuilder();

		// Start with the full or simple class name of the sender.
		Class senderClass = LogUtils.getClass(sender);
		if (useFullClassName) {
			buffer.append(senderClass.getName());
		} else {
			// Example: sender ActivityUtils with "x" gives "ActivityUtils: x". The full-name form
			// gives "com.zenvenix.android.util.ActivityUtils: x".
			buffer.append(senderClass.getSimpleName());
		}
		buffer.append(": ").append(message);
		
		return buffer;
	}

	/**
	 * Returns the Class object of the sender reference.
	 * 
	 * @param sender
	 * @return
	 */
	protected static Class getClass(Object sender) {
		// A Class passed as sender is used directly, so static code can pass Foo.class. Any other
		// object gives its runtime class. A null sender throws NullPointerException.
		Class senderClass = (sender instanceof Class) ? (Class) sender
				: sender.getClass();
		return senderClass;
	}

	/**
	 * Log an info log message.
	 */
	public static void logInfo(Object sender, String message) {
		// All log methods use the package tag and the simple-name prefix.
		Log.i(LogUtils.getLogTag(sender), buildLogMessage(sender, message).toString());
	}

	/**
	 * Log an error log message.
	 */
	public static void logError(Object sender, String message) {
		Log.e(LogUtils.getLogTag(sender), buildLogMessage(sender, message).toString());
	}

	/**
	 * Log an error log message.
	 */
	public static void logError(Object sender, String message, Throwable error) {
		Log.e(LogUtils.getLogTag(sender), buildLogMessage(sender, message).toString(), error);
	}
	
	/**
	 * Log an warning log message.
	 */
	public static void logWarning(Object sender, String message) {
		Log.w(LogUtils.getLogTag(sender), buildLogMessage(sender, message).toString());
	}

	/**
	 * Log an warning log message.
	 */
	public static void logWarning(Object sender, String message, Throwable error) {
		Log.w(LogUtils.getLogTag(sender), buildLogMessage(sender, message).toString(), error);
	}
	
	/**
	 * Log a debug message.
	 */
	public static void logDebug(Object sender, String message) {
		Log.d(LogUtils.getLogTag(sender), buildLogMessage(sender, message).toString());
	}
	
	/**
	 * Special method for logging lifecycle events, using the full class name.
	 * @param sender
	 * @param message
	 */
	public static void logLifecycle (Object sender, String message) {
		// One fixed tag lets all lifecycle events be filtered together. The full class name tells
		// apart same-named classes from different packages.
		Log.d (TAG_LIFECYCLE, buildLogMessage (sender, message, true).toString());
	}
}
