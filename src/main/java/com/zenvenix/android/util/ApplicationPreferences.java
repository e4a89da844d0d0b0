package com.zenvenix.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * This class loads and stores values in the application's
 * default shared preferences.
 */
public class ApplicationPreferences {
	
	/**
	 * Every read and write goes to this context's default shared preferences.
	 */
	private Context appContext;

	/**
	 * 
	 * @param context
	 * @param keyStringID
	 * @param defaultValue
	 * @return
	 */
	public static boolean getBooleanValue(Context context, int keyStringID,
			boolean defaultValue) {
		// Resolves the resource ID to its string and uses that string as the key. An unknown ID
		// throws Resources.NotFoundException.
		boolean value = false;

		value = getBooleanValue(context, context.getString(keyStringID),
				defaultValue);

		return value;
	}

	/**
	 * Returns a boolean value from the application's shared preferences file.
	 * 
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return The value from the key in the shared preferences file.
	 */
	public static boolean getBooleanValue(Context context, String key,
			boolean defaultValue) {
		// If the key holds a value of another type, SharedPreferences throws ClassCastException
		// rather than returning defaultValue.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(key, defaultValue);
	}
	
	/**
	 * 
	 * @param application
	 */
	public ApplicationPreferences(Context application) {
		// Keeps whatever context it is given for the life of this object.
		this.appContext = application;
	}

	/**
	 * Returns the a string value at the specified ID.
	 * 
	 * @param stringID
	 * @return The string value from the given ID.
	 */
	protected String getAppString(int stringID) {
		return this.appContext.getString(stringID);
	}

	/**
	 * This function converts the ID from preferences.xml or strings.xml into the key value. It
	 * then gets the boolean value from the key, using the overloaded function that takes a String.
	 * 
	 * @param keyStringID The ID that is used as a key with the preferences in preferences.xml.
	 *        
	 * @return The boolean value specified by the ID.
	 */
	protected boolean getBooleanValue(int keyStringID, boolean defaultValue) {
		// The int overloads treat the argument as a string resource ID, not as a key.
		// getBooleanValue(R.string.x, false) reads the key named by that resource.
		return this.getBooleanValue(this.getAppString(keyStringID), defaultValue);
	}

	/**
	 * Returns the value from the key.
	 * 
	 * @param key
	 *            The string that is used as a key with the preferences in preferences.xml.
	 * @return The boolean value specified in the file by the key, or defaultValue if it does not exist.
	 */
	protected boolean getBooleanValue(String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(this.appContext)
				.getBoolean(key, defaultValue);
	}

	/**
	 * Returns the integer value of the specified key string.
	 * 
	 * @param keyStringID
	 * @param defaultValue
	 * @return The value from the preferences.
	 */
	protected int getIntValue(int keyStringID, int defaultValue) {
		// Reading an int under a key stored as long or float throws ClassCastException.
		return this.getIntValue(this.getAppString(keyStringID), defaultValue);
	}

	/**
	 * Returns the integer value of the specified key string.
	 * 
	 * @param key
	 * @param defaultValue
	 * @return The value from the preferences.
	 */
	protected int getIntValue(String key, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(this.appContext)
				.getInt(key, defaultValue);
	}

	/**
	 * Returns the float value of the specified key string.
	 * 
	 * @param keyStringID
	 * @param defaultValue
	 * @return The value from the preferences.
	 */
	protected float getFloatValue(int keyStringID, float defaultValue) {
		return this
				.getFloatValue(this.getAppString(keyStringID), defaultValue);
	}

	/**
	 * Returns the float value of the specified key string.
	 * 
	 * @param key
	 * @param defaultValue
	 * @return The value from the preferences.
	 */
	protected float getFloatValue(String key, float defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(this.appContext)
				.getFloat(key, defaultValue);
	}

	/**
	 * Returns the long value of the specified key string.
	 * 
	 * @param keyStringID
	 * @param defaultValue
	 * @return The value from the preferences.
	 */
	protected long getLongValue(int keyStringID, long defaultValue) {
		return this.getLongValue(this.getAppString(keyStringID), defaultValue);
	}

	/**
	 * Returns the long value of the specified key string.
	 * 
	 * @param key
	 * @param defaultValue
	 * @return The value from the preferences.
	 */
	protected long getLongValue(String key, long defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(this.appContext)
				.getLong(key, defaultValue);
	}

	/**
	 * Returns the string value of the specified key string.
	 * 
	 * @param keyStringID
	 * @param defaultValue
	 * @return The value from the preferences.
	 */
	protected String getStringValue(int keyStringID, String defaultValue) {
		return this.getStringValue(this.getAppString(keyStringID),
				defaultValue);
	}

	/**
	 * Returns the string value of the specified key string.
	 * 
	 * @param key
	 * @param defaultValue
	 * @return The value from the preferences.
	 */
	protected String getStringValue(String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(this.appContext)
				.getString(key, defaultValue);
	}

	/**
	 * Sets the specified preference in the default shared preferences file.
	 * 
	 * @param keyStringID
	 *            The string resource ID that is used as a key with the
	 *            preferences in preferences.xml.
	 * @param value
	 *            The value to store for the preference.
	 */
	protected void setValue(int keyStringID, String value) {
		// All setValue pairs follow the same rule: the int-key form resolves the ID, then
		// delegates to the String-key form.
		this.setValue(this.getAppString(keyStringID), value);
	}

	/**
	 * Sets the specified preference in the default shared preferences file.
	 * 
	 * @param key
	 *            The key value of the preference to store.
	 * @param value
	 *            The value to store for the preference.
	 */
	protected void setValue(String key, String value) {
		SharedPreferences.Editor preferenceEditor = PreferenceManager
				.getDefaultSharedPreferences(this.appContext).edit();

		// A stored string replaces any earlier value of any type under this key.
		preferenceEditor.putString(key, value);

		// commit writes synchronously and reports success, but its result is ignored here. Each
		// setValue call is a separate write.
		preferenceEditor.commit();
	}

	/**
	 * Sets the specified preference in the default shared preferences file.
	 * 
	 * @param keyStringID
	 *            The string resource ID that is used as a key with the
	 *            preferences in preferences.xml.
	 * @param value
	 *            The value to store for the preference.
	 */
	protected void setValue(int keyStringID, boolean value) {
		this.setValue(this.getAppString(keyStringID), value);
	}

	/**
	 * Sets the specified preference in the default shared preferences file.
	 * 
	 * @param key
	 *            The key value of the preference to store.
	 * @param value
	 *            The value to store for the preference.
	 */
	protected void setValue(String key, boolean value) {
		SharedPreferences.Editor preferenceEditor = PreferenceManager
				.getDefaultSharedPreferences(this.appContext).edit();

		preferenceEditor.putBoolean(key, value);

		preferenceEditor.commit();
	}

	/**
	 * Sets the specified preference in the default shared preferences file.
	 * 
	 * @param keyStringID
	 *            The string resource ID that is used as a key with the
	 *            preferences in preferences.xml.
	 * @param value
	 *            The value to store for the preference.
	 */
	protected void setValue(int keyStringID, int value) {
		this.setValue(this.getAppString(keyStringID), value);
	}

	/**
	 * Sets the specified preference in the default shared preferences file.
	 * 
	 * @param key
	 *            The key value of the preference to store.
	 * @param value
	 *            The value to store for the preference.
	 */
	protected void setValue(String key, int value) {
		SharedPreferences.Editor preferenceEditor = PreferenceManager
				.getDefaultSharedPreferences(this.appContext).edit();

		// setValue(key, 5) with an int literal selects this overload and stores an int. A later
		// getLongValue on that key then throws ClassCastException.
		preferenceEditor.putInt(key, value);

		preferenceEditor.commit();
	}

	/**
	 * Sets the specified preference in the default shared preferences file.
	 * 
	 * @param keyStringID
	 *            The string resource ID that is used as a key with the
	 *            preferences in preferences.xml.
	 * @param value
	 *            The value to store for the preference.
	 */
	protected void setValue(int keyStringID, float value) {
		this.setValue(this.getAppString(keyStringID), value);
	}

	/**
	 * Sets the specified preference in the default shared preferences file.
	 * 
	 * @param key
	 *            The key value of the preference to store.
	 * @param value
	 *            The value to store for the preference.
	 */
	protected void setValue(String key, float value) {
		SharedPreferences.Editor preferenceEditor = PreferenceManager
				.getDefaultSharedPreferences(this.appContext).edit();

		// Stored as a float. Read it back with getFloatValue, because the int and long getters
		// fail on this key.
		preferenceEditor.putFloat(key, value);

		preferenceEditor.commit();
	}

	/**
	 * Sets the specified preference in the default shared preferences file.
	 * 
	 * @param keyStringID
	 *            The string resource ID that is used as a key with the
	 *            preferences in preferences.xml.
	 * @param value
	 *            The value to store for the preference.
	 */
	protected void setValue(int keyStringID, long value) {
		this.setValue(this.getAppString(keyStringID), value);
	}

	/**
	 * Sets the specified preference in the default shared preferences file.
	 * 
	 * @param key
	 *            The key value of the preference to store.
	 * @param value
	 *            The value to store for the preference.
	 */
	protected void setValue(String key, long value) {
		SharedPreferences.Editor preferenceEditor = PreferenceManager
				.getDefaultSharedPreferences(this.appContext).edit();

		// Pass a long, such as 5L, to reach this overload instead of the int one.
		preferenceEditor.putLong(key, value);

		preferenceEditor.commit();
	}
	
	
}
