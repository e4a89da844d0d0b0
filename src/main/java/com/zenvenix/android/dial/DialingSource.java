package com.zenvenix.android.dial;

/**
 * Interface to get the dialing information and callback when a dialing was
 * successful
 */
public interface DialingSource {
	
	CharSequence getDialingPhoneNumber();
	
	/**
	 * Called after a dial succeeds; DialPadActivity clears its digits here.
	 */
	void onDialingSucceeded();

}
