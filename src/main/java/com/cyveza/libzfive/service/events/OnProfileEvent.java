/*
 * Turns profile replies into one of two required callbacks: a show reply builds a Profile from the
 * "messages" string, and any other method reports an update result.
 */
package com.cyveza.libzfive.service.events;

import android.os.Bundle;

import com.cyveza.libzfive.GenericEvent;
import com.cyveza.libzfive.objects.Profile;
import com.cyveza.libzfive.service.ZCoreService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Profile event, fired when a method is called on the Core Service which requires a reply
 */
@SuppressWarnings("unused")
public abstract class OnProfileEvent implements GenericEvent {

	public abstract void profileFetch(Profile profile);

	public abstract void profileUpdate(boolean isSuccess, String[] reasons);

	@Override
	public void onFired(Bundle extras, ClassLoader loader) {
		if (loader != null &&  loader != ((ClassLoader)null)) extras.setClassLoader(loader);

		// Method names are compared with the enum constant's toString form.
		if (extras.getString("method").equals(ZCoreService.ZDialCall.API_CUSTOMERS_SHOW.toString())) {

			profileFetch(new Profile(extras.getString("messages")));

		}else {

			if (extras.getBoolean("success")) {
				profileUpdate(true, null);
			}else {

				try {
					// On failure, "messages" holds a JSON object whose "context" array lists the
					// reasons as strings.
					JSONObject jObj = new JSONObject(extras.getString("messages"));
					ArrayList<String> reasonList = new ArrayList<String>();
					JSONArray jReasons = jObj.getJSONArray("context");

					for (int i = 0; i < jReasons.length(); i++) {
						reasonList.add(jReasons.getString(i));
					}

					profileUpdate(false, reasonList.toArray(new String[reasonList.size()]));

				} catch (Exception e) {
					// Any parse problem, including a missing "messages" or "context", still
					// reports failure with the single reason "Unknown Error".
					profileUpdate(false, new String[] {"Unknown Error"});
				}

			}
		}
	}
}
