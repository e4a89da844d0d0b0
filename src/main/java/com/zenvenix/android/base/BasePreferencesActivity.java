/*
 * Base for preference screens. onCreate loads the subclass's preference XML, then calls
 * populateValues, so overrides can rely on the preferences existing. The setSummary overloads
 * resolve resource IDs to strings and set the summary on the preference with that key.
 */
package com.zenvenix.android.base;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public abstract class BasePreferencesActivity extends PreferenceActivity
{
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

    	addPreferencesFromResource(getPreferencesResource());

		populateValues();
	}

	protected void populateValues()
	{
		// Override this method and implement it if needed.
	}

	protected abstract int getPreferencesResource();

	protected void setSummary(int keyID, int summaryID)
	{
		setSummary(keyID, getString(summaryID));
	}

	protected void setSummary(int keyID, CharSequence summary)
	{
		setSummary(getString(keyID), summary);
	}

	protected void setSummary(CharSequence key, CharSequence summary)
	{
		// The key must name a preference from the loaded resource; otherwise findPreference gives
		// null and this call throws.
		findPreference(key).setSummary(summary);
	}
}
