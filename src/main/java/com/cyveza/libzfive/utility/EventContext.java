/*
 * Carries an Android Context, a string handle and the GenericEvent to fire together. All three are
 * set only in the constructor and read through getters, since no setters exist.
 */
package com.cyveza.libzfive.utility;

import android.content.Context;

import com.cyveza.libzfive.GenericEvent;

public class EventContext {
	private Context context;
	private String handle;
	private GenericEvent event;
	
	public EventContext(Context context, String handle, GenericEvent event) {
		this.context = context;
		this.handle = handle;
		this.event = event;
	}

	public Context getContext() { return context; }
	public String getHandle() { return handle; }
	public GenericEvent getEvent() { return event; }
}
