/*
 * Interprets device replies by their "method" name. An index reply carries a JSON array string
 * that is parsed into Device objects. An update reply reports success or a list of failure
 * reasons, and any other method is ignored.
 */
package com.cyveza.libzfive.service.events;

import android.os.Bundle;

import com.cyveza.libzfive.GenericEvent;
import com.cyveza.libzfive.objects.Device;
import com.cyveza.libzfive.service.ZCoreService;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Video phone Event, fired when a method is called on the Core Service which requires a reply
 */
@SuppressWarnings("unused")
public abstract class OnDevicesEvent implements GenericEvent {

	/**
	 * Shared across firings and cleared before each index reply, so it holds only the latest list.
	 */
	ArrayList<Device> devList = new ArrayList<Device>();

	/**
	 * Devices for this user
	 */
	public void onListReceived(Device[] deviceList) {};
	public void onListReceived(Device[] deviceList, boolean isFromLogin) { onListReceived(deviceList);};
	
	public void onListUpdated (boolean success, String[] reasons) {};
	public void onEmptyList() {};
	/**
	 * onDeviceRegistered iff the devices registration was successful
	 */
	public void onDeviceRegistered() {};
	/**
	 * onDeviceRegistrationFailed if the devices registration encounters an error
	 */
	public void onDeviceRegistrationFailed(String reason) {};

	@Override
	public void onFired(Bundle extras, ClassLoader loader) {
	
		ZCoreService.ZDialCall action = ZCoreService.ZDialCall.fromString(extras.getString("method"));
		
		if (loader != null) extras.setClassLoader(loader);

		switch (action) {
		case API_VIDEOPHONES_INDEX:
			try {
				JSONArray jList = new JSONArray(extras.getString("devices"));
				// An empty array ends here with onEmptyList and never reaches onListReceived.
				if (jList.length() == 0) {
					onEmptyList();
                    return;
				}

				devList.clear();
				for (int i = 0; i < jList.length(); i++) { 
					devList.add(new Device(jList.getJSONObject(i)));
				}
				// isFromLogin is true whenever the key is present, whatever its value.
				onListReceived((Device[] )devList.toArray(new Device[0]), extras.containsKey("isFromLogin"));
			} catch (Exception e) {
				// Any parse failure, such as a missing "devices" string or a bad entry, is also
				// reported as an empty list.
				onEmptyList();
			}
			break;
		case API_VIDEOPHONES_UPDATE:
			if (extras.getBoolean("success")) {
				onListUpdated(extras.getBoolean("success"), null);
			}else {
				try {
					// Failure reasons arrive as a JSON array
					if(!extras.getString("context").isEmpty()) {
						JSONArray jArray = new JSONArray(extras.getString("context"));
						String[] reasons = new String[jArray.length()];
						
						for (int i = 0; i < jArray.length(); i++) {
							reasons[i] = jArray.getString(i);
						}
						
						onListUpdated(extras.getBoolean("success"), reasons);
					} else {
						// An empty context still reports failure, with the single reason
						// "Unknown".
						onListUpdated(extras.getBoolean("success"), new String[] {"Unknown"});
					}
				}
				catch (Exception e) {
					// A missing context, or one that is not a JSON array, ends here.
					onListUpdated(extras.getBoolean("success"), new String[] {"Unknown"});
				}
			}
			break;
			default:
				break;
		}

	}

}
