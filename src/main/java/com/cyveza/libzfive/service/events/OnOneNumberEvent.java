package com.cyveza.libzfive.service.events;

import android.os.Bundle;

import com.cyveza.libzfive.GenericEvent;
import com.cyveza.libzfive.objects.OneNumber;
import com.cyveza.libzfive.service.ZCoreService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1Number event, fired when a method is called on the Core Service which requires a reply
 */
@SuppressWarnings("unused")
public abstract class OnOneNumberEvent implements GenericEvent {

	/**
	 * Your 1Number settings
	 */
	public void onIncomingOneNumber (OneNumber onNumber) {};
	
	/**
	 * The 1Number update was successful
	 */
	public void onUpdated () {};
	
	/**
	 * The 1Number update failed
	 */
	public void onUpdateFailed (String err) {};
	
	@Override
	public void onFired(Bundle extras, ClassLoader loader) {
		String method = extras.getString("method");
		
		// Show replies carry the settings under "response". Every other method is treated as an
		// update.
		if (method.equals(ZCoreService.ZDialCall.API_ONENUMBER_SHOW.toString())) {
			onIncomingOneNumber(new OneNumber(extras.getString("response")));
		}
		else {
			// An update reply may also carry the new settings, which are delivered before the
			// success or failure callback.
			if (extras.containsKey("one_number") && !extras.getString("one_number").isEmpty()) {
				onIncomingOneNumber(new OneNumber(extras.getString("one_number")));
			}
			
			if (extras.getBoolean("success") == true) {
				onUpdated();
			}
			else {
				try {
					JSONObject err = new JSONObject(extras.getString("response"));
					// Only the first context message is reported. A missing or malformed context
					// reports an empty string.
					String errMsg = err.getJSONArray("context").getString(0);
					
					onUpdateFailed(errMsg);
				} catch (JSONException e) {
					onUpdateFailed("");
					e.printStackTrace();
				}
			}
		}
	}
}
