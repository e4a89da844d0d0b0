package com.cyveza.libzfive.exceptions;

import android.util.Log;

/***
 * Attempt to parse data that does not match the intended companion object,
 * ie. an object that requires a {@link String} but was given an int or {@link Boolean}, etc.
 */
public class IncompatibleParamsException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IncompatibleParamsException(Object... objs) {
		// Nothing is passed to super, so getMessage() is null. The details exist only in the log
		// under the AndroidRuntime tag.
		Log.e("AndroidRuntime","   "+"Failed to parse objects of type:");
		for (Object o : objs) {
			// A null argument throws NullPointerException from inside this constructor.
			Log.e("AndroidRuntime","    "+o.toString()+":"+o.getClass().getCanonicalName());
		}
	}
}
