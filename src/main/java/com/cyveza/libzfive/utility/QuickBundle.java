/*
 * Builds an Android Bundle from alternating String keys and values, choosing the typed put method
 * from each value's runtime class. Values of any other type throw.
 */
package com.cyveza.libzfive.utility;

import android.os.Bundle;
import android.os.Parcelable;

import com.cyveza.libzfive.exceptions.IncompatibleParamsException;

public class QuickBundle {
	public static Bundle createBundle(Object...obj) {
		// An odd argument count throws before anything is built; no arguments give an empty
		// bundle.
		if (obj.length % 2 == 1)
			throw new IncompatibleParamsException();

		Bundle bundle = new Bundle();

		for (int i = 0; i < obj.length; i+=2) {
			// The key's class must be exactly String; a null key throws NullPointerException from
			// getClass.
			if (obj[i].getClass() != String.class)
				throw new IncompatibleParamsException();

			// A null value is skipped, so its key is simply absent from the bundle.
			if (obj[i+1] == null)
				continue;
			
			// Order matters: String[] is tested before String and Parcelable[] before Parcelable.
			// For the final boxed types, isAssignableFrom means the same class. Example: ("id", 5,
			// "ok", true) calls putInt and putBoolean. A Short throws with its key and value.
			if (obj[i+1].getClass().isAssignableFrom(Boolean.class))
				bundle.putBoolean((String)obj[i], (Boolean)obj[i+1]);
			else if (obj[i+1] instanceof String[])
				bundle.putStringArray((String)obj[i], (String[])obj[i+1]);
			else if (obj[i+1].getClass().isAssignableFrom(String.class))
				bundle.putString((String)obj[i], (String)obj[i+1]);
			else if (obj[i+1].getClass().isAssignableFrom(Integer.class))
				bundle.putInt((String)obj[i], (Integer)obj[i+1]);
			else if (obj[i+1].getClass().isAssignableFrom(Double.class))
				bundle.putDouble((String)obj[i], (Double)obj[i+1]);
			else if (obj[i+1].getClass().isAssignableFrom(Long.class))
				bundle.putLong((String)obj[i], (Long)obj[i+1]);
			else if (obj[i+1].getClass().isAssignableFrom(Float.class))
				bundle.putFloat((String)obj[i], (Float)obj[i+1]);
			else if (obj[i+1].getClass().isAssignableFrom(char[].class) && obj[i+1].getClass().isArray())
				bundle.putCharArray((String)obj[i], (char[])obj[i+1]);
			else if (obj[i+1].getClass().isAssignableFrom(Character.class) && !obj[i+1].getClass().isArray())
				bundle.putChar((String)obj[i], (Character)obj[i+1]);
			else if (obj[i+1] instanceof Parcelable[])
				bundle.putParcelableArray((String)obj[i], (Parcelable[])obj[i+1]);
			else if (Parcelable.class.isInstance(obj[i+1]))
				bundle.putParcelable((String)obj[i], (Parcelable)obj[i+1]);
			else
				throw new IncompatibleParamsException(obj[i], obj[i+1]);
		}
			
		return bundle;
	}
}
