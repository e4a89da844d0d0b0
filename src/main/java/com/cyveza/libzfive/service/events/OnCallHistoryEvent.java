package com.cyveza.libzfive.service.events;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.Arrays;

import com.cyveza.libzfive.GenericEvent;
import com.cyveza.libzfive.objects.Call;

/**
 * Call History Event, fired when a method is called on the Core Service which requires a reply
 */
@SuppressWarnings("unused")
public abstract class OnCallHistoryEvent implements GenericEvent {

	public void onCallHistorySynced() {};
	public void onCallHistory(Call[] callList) {};

	@Override
	public void onFired(Bundle extras, ClassLoader loader) {
		// A reply without items is treated as a sync acknowledgement, not as an empty history.
		if (loader != null) extras.setClassLoader(loader);
		if (extras.get("items") != null) {
			Parcelable[] items = extras.getParcelableArray("items");
			onCallHistory(Arrays.copyOf(items, items.length, Call[].class));
		} else {
			onCallHistorySynced();
		}
	}

}
