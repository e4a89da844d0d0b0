package com.zenvenix.android.base;

/**
 * Interface that contains values that are provided for Intent extras.
 */
public interface IntentKey {
	
	/** Key for intent extra to dictate initial calling number element */
	public static final String CALLING_NUMBER	= "CALLING_NUMBER";
	
	/** Key for intent extra to dictate initial address element */
	public static final String ADDRESS			= "ADDRESS";
	
	/** Key for intent extra to dictate initial display name element */
	public static final String DISPLAY_NAME		= "DISPLAY_NAME";
}
