package com.zenvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvenix.android.R;

/**
 * <P><B>Description:</B><BR>
 *   Provides various utility methods relating to UI functionality.</P>
 */
public abstract class UIUtils
{
	/**
	 * Retrieves an EditText Android UI object based on the given ID.
	 * @param activity The activity containing the EditText.
	 * @param viewID The Android resource ID of the EditText in the activity.
	 */
	public static EditText getEditText(Activity activity, int viewID)
	{
		// Casts whatever view has this ID, so a view of another type throws ClassCastException. An
		// unknown ID returns null.
		return (EditText)activity.findViewById(viewID);
	}

	/**
	 * Retrieves an TextView Android UI object based on the given ID.
	 * @param activity The activity containing the TextView.
	 * @param viewID The Android resource ID of the TextView in the activity.
	 */
	public static TextView getTextView(Activity activity, int viewID)
	{
		return (TextView)activity.findViewById(viewID);
	}
	
	/**
	 * Retrieves the text value from a TextView Android UI object based on the given ID.
	 * @param activity The activity containing the TextView.
	 * @param viewID The Android resource ID of the TextView in the activity.
	 */
	public static String getTextViewValue(Activity activity, int viewID)
	{
		// If no view has this ID, this throws NullPointerException rather than returning an empty
		// string.
		return getTextView(activity, viewID).getText().toString();
	}

	/**
	 * Retrieves the trimmed text value from a TextView Android UI object based on the given ID.
	 * @param activity The activity containing the TextView.
	 * @param viewID The Android resource ID of the TextView in the activity.
	 */
	public static String getEditTextTrimmedValue(Activity activity, int viewID)
	{
		return getTextViewValue(activity, viewID).trim();
	}
	
	/**
	 * Populate the spinnerID with the specified values, using a layout for multiline items if requested.
	 * @param activity The activity containing the Spinner.
	 * @param spinnerID The resource ID of the Spinner on the activity.
	 * @param valuesArrayID The resource ID of values to be used to populate the spinner.
	 * @param multiline Indicates whether the spinner should have multiline items.
	 */
	public static void populateSpinner(Activity activity, int spinnerID, int valuesArrayID, boolean multiline)
	{
		if (multiline)
		{
			// Multiline uses the app's own item layouts. Single-line uses the platform's stock
			// spinner layouts.
			populateSpinner(activity, spinnerID, valuesArrayID, R.layout.multiline_spinner_item, R.layout.multiline_spinner_dropdown_item);
		}
		else
		{
			populateSpinner(activity, spinnerID, valuesArrayID, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item);
		}
		
	}
	
	/**
	 * Generic helper for populating spinners with values.
	 * @param activity The activity containing the Spinner.
	 * @param spinnerID The resource ID of the Spinner on the activity.
	 * @param valuesArrayID The resource ID of values to be used to populate the spinner.
	 * @param primaryLayoutID The Android resource ID of the layout to use for the spinner item.
	 * @param dropDownLayoutID The Android resource ID of the layout to use for the drop-down items.
	 */
	public static void populateSpinner(Activity activity, int spinnerID, int valuesArrayID, int primaryLayoutID, int dropDownLayoutID)
	{
		Spinner dropDownList = (Spinner)activity.findViewById(spinnerID);
		// Items come from a string-array resource. The primary layout draws the closed spinner's
		// selected item.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, valuesArrayID, primaryLayoutID);
		// The drop-down layout is set on the adapter before it is attached, so the first opened
		// list already uses it.
		adapter.setDropDownViewResource(dropDownLayoutID);
		dropDownList.setAdapter(adapter);
	}

	/**
	 * Retrieves the size of the device's display.
	 * 	points.x = width
	 * 	points.y = height
	 * @param activity The activity containing the display.
	 */
	@SuppressWarnings ("deprecation")
	public static Point getDisplaySize(Activity activity)
	{
		// getWidth and getHeight are deprecated, hence the warning suppression. Both return
		// pixels.
		Display display = activity.getWindowManager().getDefaultDisplay();
		return new Point(display.getWidth(), display.getHeight());
	}
	
	/**
	 * Hides the soft keyboard based on the current layout.
	 * @param activity The activity containing the keyboard.
	 */
	public static void hideSoftKeyboard(Activity activity)
	{
		View viewWithFocus = activity.getCurrentFocus();
		
		// With nothing focused there is no window token to pass, so the call is skipped and the
		// keyboard is left as is.
		if (viewWithFocus != null)
		{
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flags 0 hides the keyboard however it was shown.
			imm.hideSoftInputFromWindow(viewWithFocus.getWindowToken(), 0);
		}
	}
}
