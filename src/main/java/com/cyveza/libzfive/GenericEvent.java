package com.cyveza.libzfive;

import android.os.Bundle;

/**
 * Defines an interface such that generic events can be broadcast
 * and the callback will automatically be called for listeners.
 */
public interface GenericEvent {
	/**
	 * The class loader lets a listener read custom Parcelable values out of the event bundle.
	 */
	public void onFired( Bundle event, ClassLoader classLoader);
}
