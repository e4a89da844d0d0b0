/*
 * Shows the app's preference screen, choosing one of two preference layouts by
 * ODIApplication.isCisco. Outside the Cisco layout, it forwards changes of the in-call microphone
 * preference to ZCoreManager as a default mute state. It fills summaries for the assigned number
 * and the version code, and for the SDK version read from app preferences only when the layout is
 * not the Cisco one.
 */
package com.zenvenix.android.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.telephony.PhoneNumberUtils;

import com.zenvenix.android.R;
import com.zenvenix.android.base.BasePreferencesActivity;
import com.zenvenix.android.base.ODIApplication;
import com.cyveza.libzfive.ZCoreManager;

public class SettingsActivity extends BasePreferencesActivity {

	/**
	 * Returns the preferences resource ID.
	 * @return
	 */
	@Override
	protected int getPreferencesResource() {
		// onCreate and populateValues check the same flag, because the mic preference and SDK
		// version summary are only looked up when the non-Cisco layout is inflated.
		return ODIApplication.isCisco ? R.xml.preferences_cisco : R.xml.preferences;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(!ODIApplication.isCisco) {
			// handle call settings
			Preference inCallMicDefault = findPreference(getString(R.string.settings_inCallMicEnabled));
			inCallMicDefault.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
	
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					Boolean micEnabledDefault = (Boolean) newValue;
					// The preference stores whether the mic is enabled while the core takes a mute
					// state, so the value is inverted: true (mic on) sets mute to false.
					ZCoreManager.setDefaultMuteState(!micEnabledDefault);
					// Returning true lets the preference persist the new value.
					return true;
				}
				
			});
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	@Override 
	protected void populateValues() {
	    setSummary(R.string.settings_assignedNumber, getAssignedNumber());
	    setSummary(R.string.settings_version_number, getVersionNumber());
	    
	    if(!ODIApplication.isCisco) {
	    	setSummary(R.string.settings_mellera_sdk_version, getMelleraVersion());
	    }
    }

	private CharSequence getMelleraVersion(){
		ODIApplication application = (ODIApplication) getApplication();
		
		return application.getAppPreferences().getMelleraVersion();
	}
    /**
     * Returns the version number of the application
     * @return
     */
    private CharSequence getVersionNumber() {
    	String versionNumber = null;
    	
    	PackageManager packageManager = getPackageManager();
    	int version = 1;
    	try {
			PackageInfo pInfo = packageManager.getPackageInfo(getPackageName(), 0);
			// The integer versionCode is shown, not the version name; for example, code 12 gives
			// the summary "12".
			version = pInfo.versionCode;
			
			versionNumber = Integer.toString(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the package lookup fails, the "none" string is shown instead of a number.
			versionNumber = getString(R.string.settings_version_number_none);
		}
    	
    	return versionNumber;
    }

	/**
	 * Returns the users assigned number.
	 * If the number is not in the settings, return the "none" placeholder text
	 * @return
	 */
    protected String getAssignedNumber() {
    	String userPhoneNumber = null;
    	
    	ODIApplication application = (ODIApplication) getApplication();
    	
    	userPhoneNumber = application.getAppPreferences().getUserPhoneNumber();
    	
    	// A missing number shows the "none" placeholder, while a stored one is formatted by
    	// PhoneNumberUtils for display.
    	if (userPhoneNumber == null) {
    		userPhoneNumber = getString(R.string.settings_assignedNumber_none);
    	} else {
    		userPhoneNumber = PhoneNumberUtils.formatNumber(userPhoneNumber);
    	}
    	
		return userPhoneNumber;
    }
    
}
