/*
 * Reports Mellera version and branding details. Each callback fires only when all of its keys are
 * present, and both can fire from one event.
 */
package com.cyveza.libzfive.service.events;

import android.os.Bundle;

import com.cyveza.libzfive.GenericEvent;

/**
 * Information Event
 */
@SuppressWarnings("unused")
public abstract class OnInformationEvent implements GenericEvent {

	public void melleraVersion(String ver, String build){};

	public void brandingInfo(String main_logo_url, String odi_image_url, String odi_bottom_image_url, String z_logo_url, String link_url) {};

	@Override
	public void onFired(Bundle extras, ClassLoader loader) {
		if (loader != null) extras.setClassLoader(loader);

		if (extras.containsKey("melleraVersion") && extras.containsKey("melleraBuild")) {
			melleraVersion(extras.getString("melleraVersion"), extras.getString("melleraBuild"));
		}

		// All five URL keys must be present; a partial set fires nothing, though a present key may
		// still hold null.
		if (extras.containsKey("mainLogoUrl") && extras.containsKey("odiImageUrl") && extras.containsKey("odiBottomImageUrl") && extras.containsKey("zLogoUrl") && extras.containsKey("linkUrl")) {
			brandingInfo(extras.getString("mainLogoUrl"), extras.getString("odiImageUrl"), extras.getString("odiBottomImageUrl"), extras.getString("zLogoUrl"), extras.getString("linkUrl"));
		}
	}


}
