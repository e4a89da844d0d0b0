package com.cyveza.libzfive.service.events;

import android.os.Bundle;
import android.os.Parcelable;

import com.cyveza.libzfive.GenericEvent;
import com.cyveza.libzfive.objects.Location;
import com.cyveza.libzfive.service.ZCoreService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Location Event, fired when a method is called on the Core Service which requires a reply
 */
@SuppressWarnings("unused")
public abstract class OnLocationEvent implements GenericEvent {

	/**
	 * The location list was returened by the server
	 */
	public void onReceivedLocations (Location[] locationList){};
	
	/**
	 * Server wants to verify a location
	 */
	public void onServerRequestingVerify(Location location) {};
	
	/**
	 * Failed to add or update address
	 */
	public void onAddressUpdateFailed(String[] reasons) {};
	
	/**
	 * Updated an address
	 */
	public void onAddressUpdateSuccess() {};
	
	/**
	 * Failed to add an location
	 */
	public void onAddressAddFailed(String[] reasons) {};
	
	/**
	 * Added an address
	 */
	public void onAddressAddSuccess() {};

	@Override
	public void onFired(Bundle extras, ClassLoader loader) {
		if (loader != null) extras.setClassLoader(loader);
		
		// A cached reply carries parcelled locations and returns early, skipping all JSON
		// handling.
		if(extras.containsKey("cache")){
			Parcelable[] parcels = extras.getParcelableArray("cache");
			Location[] locList = parcels == null ? null : Arrays.copyOf(parcels, parcels.length, Location[].class);
			onReceivedLocations(locList);
			return;
		}
		
		try {
		// Every other reply needs a JSON object under "response". Anything else is dropped by the
		// catch below.
		JSONObject jResponse = new JSONObject(extras.getString("response"));
		
			// These checks are independent, so one reply can fire several callbacks, in this
			// order.
			if(jResponse.has("location")){
				Location location = new Location(jResponse.getString("location"));
				onServerRequestingVerify(location);
			}
			if(jResponse.has("locations")){
				String jsonString = jResponse.getString("locations");
					onReceivedLocations(Location.getBookFromJSON(jsonString).toArray(new Location[0]));
			}
			
			// The method string must equal the enum's toString form, and only success is reported
			// here.
			if(extras.getString("method").equals(ZCoreService.ZDialCall.API_LOCATIONS_UPDATE.toString())){
				if (extras.getBoolean("success")) {
					onAddressUpdateSuccess();
				}
			}
			
			if(extras.getString("method").equals(ZCoreService.ZDialCall.API_LOCATIONS_CREATE.toString())){
				if (extras.getBoolean("success")) {
					onAddressAddSuccess();
				}
			}
		} catch (JSONException e) {
			// Not a JSON Object.
		}
	}

}
