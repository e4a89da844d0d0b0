package com.cyveza.libzfive.service.events;

import android.os.Bundle;

import com.cyveza.libzfive.GenericEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event fired when a number is generated for the Core Service
 */
public abstract class OnNumberEvent implements GenericEvent {
	
	/**
	 * Returns a list of available area codes
	 */
	public void onAreaCodeList(String[] areaCodes) {};
	/**
	 * No available area codes
	 */
	public void onEmptyAreaCodeList() {};
	
	/**
	 * The wire status strings differ from the constant names. toString returns the wire string,
	 * and fromString matches against it.
	 */
	enum ResponseType {
		AREA_CODES("AREACODES"),
		ORDERED("ORDERED");
		
		String res;
		ResponseType(String res) {
			this.res = res;
		}
		
		public static ResponseType fromString(String s) {
			for (ResponseType r : ResponseType.values()) {
				if (r.toString().equals(s)) {
					return r;
				}
			}
			
			// Unrecognised statuses return null so the caller can tell them apart from known
			// types.
			return null;
		}
		
		public String toString() {
			return res;
		}
	}
	
	/**
	 * A phone number was ordered for you
	 */
	public void onOrdered(String message) {};
	
	/**
	 * Receives details about phone numbers
	 * 
	 * @param state The state the phonenumbers are located in
	 * @param numbers An array of the phonenumbers
	 * @param cities Data about the phone numbers (city of location)
	 */
	public void onListReceived(String state, String[] numbers, String[] cities) {};
	/**
	 * There are no phone numbers in the list
	 */
	public void onEmptyList() {};

	@Override
	public void onFired(Bundle extras, ClassLoader loader) {
		if (loader != null) extras.setClassLoader(loader);
	
		try {
			JSONObject response = new JSONObject(extras.getString("response"));
			
			// A missing status defaults to "UNKNOWN", which matches no type and takes the null
			// path.
			ResponseType respType = ResponseType.fromString(response.optString("status", "UNKNOWN"));
			
			// Any unrecognised status is reported as an empty area code list.
			if (respType == null) {
				onEmptyAreaCodeList();
			}
			else {
				switch (respType) {
				case AREA_CODES:
					JSONArray areaCodes = response.getJSONArray("area_codes");
					
					String[] areaCodeArray = new String[areaCodes.length()];
					for (int i = 0; i < areaCodes.length(); i++) {
						areaCodeArray[i] = areaCodes.getString(i);
					}
					
					onAreaCodeList(areaCodeArray);
					break;
				case ORDERED:
					// Falls back to a fixed message when the reply has none.
					onOrdered(response.optString("message", "A number was successfully ordered for you."));
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
