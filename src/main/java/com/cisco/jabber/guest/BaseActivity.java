package com.cisco.jabber.guest;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import com.cisco.jabber.guest.util.Log;

/**
 * Base activity with a custom action bar whose subtitle is a chronometer. It applies stored log
 * levels and shows call error dialogs.
 */
abstract class BaseActivity extends Activity {
	protected AlertDialog mErrorDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mTitle and mSubtitle are assigned only here, so setTitle, setSubtitle and
		// startChronometer need super.onCreate() to have run first.
		styleActionBar();

		// Get Stored Application specific Shared Preferences
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Set the log level to the user's preference otherwise default to
		// warnings/errors
		String current_level_str = sp.getString("LOGLEVEL",
				"Warning");
		// A missing preference falls back to "Warning".
		int current_level = Log.convertLogLevelString(current_level_str);
		Log.setLogLevel(current_level);

		// Set the JCF log level to the user's preference otherwise default to
		// warnings/errors
		String current_jcf_level_str = sp.getString(
				"JCF_LOGLEVEL",
				"Warning");
		int current_jcf_level = Log.convertLogLevelString(current_jcf_level_str);
		Log.setJcfLogLevel(current_jcf_level);

        // Set the CPVE log level to the user's preference otherwise default to
        // warnings/errors
        String current_cpve_level_str = sp.getString(
            "CPVE_LOGLEVEL",
            "Warning");
        int current_cpve_level = Log.convertLogLevelString(current_cpve_level_str);
        Log.setCpveLogLevel(current_cpve_level);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mErrorDialog != null && mErrorDialog.isShowing()) {
			mErrorDialog.dismiss();
		}
		// Cleared so the next displayCallErrorDialog() builds a fresh dialog rather than reusing
		// the dismissed one.
		mErrorDialog = null;
	}

	protected int getActionBarCustomView() {
		return R.layout.jgsdk_actionbar_custom_view;
	}

	private void styleActionBar() {
		ActionBar ab = getActionBar();
		if (!ab.isShowing()) {
			ab.show();
		}
		ab.setCustomView(getActionBarCustomView());
		View v = ab.getCustomView();
		mTitle = ((TextView) v.findViewById(android.R.id.text1));
		mTitle.setText(getTitle());
		mSubtitle = ((Chronometer) v.findViewById(android.R.id.text2));
		// A null subtitle hides the chronometer until startChronometer() runs.
		setSubtitle(null);
	}

	@Override
	public void setTitle(int id) {
		super.setTitle(id);
		mTitle.setText(getTitle());
	}

	@Override
	public void setTitle(CharSequence s) {
		super.setTitle(s);
		mTitle.setText(getTitle());
	}

	public void setSubtitle(CharSequence s) {
		mSubtitle.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
		// The chronometer is stopped first so its ticking does not overwrite the static text.
		mSubtitle.stop();
		mSubtitle.setText(s);
	}

	public void setTitleColor(int textColor) {
		super.setTitleColor(textColor);
		mTitle.setTextColor(textColor);
		mSubtitle.setTextColor(textColor);
	}

	public void startChronometer(long base) {
		mSubtitle.setVisibility(View.VISIBLE);
		// base is on the SystemClock.elapsedRealtime() clock, which is what Chronometer counts
		// from.
		mSubtitle.setBase(base);
		mSubtitle.start();
	}

	/**
	 * Parses a bundle and returns either an error message if available or null
	 * if no error message is found
	 * 
	 * @param bundle
	 * @return null or String containing error message
	 */
	protected String getErrorMessage(Bundle bundle) {
		// "userMessage" holds a string resource id, not text, and is resolved with getString().
		return (bundle != null && bundle.containsKey("userMessage") ? getString(bundle
				.getInt("userMessage")) : null);
	}

	/**
	 * Parses a bundle and returns either an error title if available or null if
	 * no error title is found
	 * 
	 * @param bundle
	 * @return null or String containing error title
	 */
	protected String getErrorTitle(Bundle bundle) {
		return (bundle != null && bundle.containsKey("userTitle") ? getString(bundle
				.getInt("userTitle")) : null);
	}

	protected void displayCallErrorDialog(final Intent intent,
			final DialogInterface.OnClickListener listener) {
		final String message = getErrorMessage(intent.getExtras());
		final String title = getErrorTitle(intent.getExtras());
		// Nothing is shown unless both title and message resolve to non-empty text.
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
			// Only one error dialog at a time. A request made while one is showing is dropped.
			if (mErrorDialog == null || !mErrorDialog.isShowing()) {
				mErrorDialog = new AlertDialog.Builder(this,
						R.style.jgsdk_dialog_theme).setMessage(message)
						.setTitle(title)
						.setPositiveButton(R.string.jgsdk_dismiss_stats_btn, listener)
						.setCancelable(false).create();
				mErrorDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				// AlertDialog buttons exist only once the dialog is shown, so the background is
				// applied after show().
				mErrorDialog.show();
				// Apply the custom button background
		    	Button button = mErrorDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			    button.setBackgroundResource(R.drawable.jgsdk_error_dialog_btn_background);
			}
		}
	}

	protected TextView mTitle;
	private Chronometer mSubtitle;
}
