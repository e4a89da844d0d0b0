package com.zenvenix.android.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;

import com.zenvenix.android.R;
import com.zenvenix.android.about.AboutFilmActivity;
import com.zenvenix.android.base.ODIApplication;
import com.zenvenix.android.dial.DialPadActivity;
import com.zenvenix.android.odimain.ODIActivity;
import com.zenvenix.android.settings.SettingsActivity;

import java.io.File;

/**
 * This is a class of utility functions associated with Activity's. 
 * Like starting an activity or cancelling and then finishing an activity.
 */
public abstract class ActivityUtils
{

	/**
	 * Returns null after logging when the package cannot be found, so callers must check for null.
	 */
	public static PackageInfo getPackageInfo(Activity context) {
		PackageInfo packageInfo;
		try {
			PackageManager packageManager = context.getPackageManager();
			packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
		}
		catch ( PackageManager.NameNotFoundException ex ) {
			LogUtils.logError(context, "Could not load PackageInfo for activity " + context.getLocalClassName(), ex);
			packageInfo = null;
		}
		return packageInfo;
	}


	/**
	 * Converts the image uri to a file, so that it can be manipulated in the 
	 * image cropping code. 
	 * @param imageUri The uri of the image being edited.
	 * @param context The context of the activity.
	 * @return File object with the given image uri resource, null if there isn't one.
	 */
	public static File convertImageUriToFile (Uri imageUri, Activity context) {  
	    
	    Cursor cursor = null;
	    try {   
	        /*********** Which columns values want to get *******/
	        String [] proj = {     
	            MediaStore.Images.Media.DATA,  
	            MediaStore.Images.Media._ID,  
	            MediaStore.Images.ImageColumns.ORIENTATION 
	        };

	        // An unmanaged query; the cursor is closed below.
	        cursor = context.getContentResolver().query(imageUri, proj, // Which columns to return  
	                null,       // WHERE clause; which rows to return (all rows)  
	                null,      // WHERE clause selection arguments (none)  
	                null);       // Order-by clause (default order)   
	    
	        // Throws IllegalArgumentException if the provider does not return the DATA column.
	        int file_ColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
	    
	        // Only the first row is used. An empty result returns null.
	        if ( cursor.moveToFirst()) {   
	            return new File( cursor.getString(file_ColumnIndex));
	        }
	        
	        return null;
	    
	    } finally {  
	        // Runs on every exit, including the early return and exceptions.
	        if (cursor != null) {  
	            cursor.close();  
	        }  
	    }           
	    
	} 
	
	public static void unwindToRootActivity (Class<? extends Activity> rootClass, Activity context)
	{
		Intent i = new Intent(context,rootClass);
		// CLEAR_TOP finishes any activities above an existing rootClass instance in the task, so
		// that instance comes to the front.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}
	
	/**
	 * Starts a new activity with an intent.
	 * @param context The context of the running code.
	 * @param activityClass The class of the new activity.
	 */
	public static void startActivity (Activity context, Class<? extends Activity> activityClass) {
		Intent newActivity = new Intent(context, activityClass);
		context.startActivity(newActivity);
	}
	
	/**
	 * This function hides the software keyboard, if the user requests, and then finishes the
	 * activity with RESULT_CANCELED.
	 * @param context The context of the running activity.
	 * @param hideKeyboard If true, attempts to hide the soft keyboard, if it is present.
	 */
	public static void cancel (Activity context, boolean hideKeyboard)
	{
		if (hideKeyboard) {
			UIUtils.hideSoftKeyboard(context);
		}
		// The result must be set before finish() to reach the caller.
		context.setResult(Activity.RESULT_CANCELED);
		context.finish();
	}
	
	/**
	 * This function calls cancel(context, false), so that the soft keyboard
	 * is not removed if present.
	 * @param context
	 */
	public static void cancel (Activity context) {
		ActivityUtils.cancel(context, false);
	}
	
	/**
	 * Populates an options menu.  If requested, the common application menu is included first, otherwise the
	 * login menu.  If an activity menu resource ID is provided, then the activity menu is included, last.
	 * @param context
	 * @param menu
	 * @param showCommonMenu If true, then a common application menu is included.
	 * @param activityMenuID If greater than zero, then the resource ID of the menu to include.
	 * @return
	 */
	public static boolean populateOptionsMenu (Activity context, Menu menu, boolean showCommonMenu, int activityMenuID) {
		
		// One of the two base menus is always inflated first, so its items come before the
		// activity's items.
		if (showCommonMenu) {
			context.getMenuInflater().inflate(R.menu.main_menu, menu);
		} else {
			context.getMenuInflater().inflate(R.menu.login_menu, menu);
		}
		
		// An ID of zero or below means no activity menu is added.
		if (activityMenuID > 0) {
			context.getMenuInflater().inflate(activityMenuID, menu);
		}
		
		return true;
		
	}

	/**
	 * Handles menu items for the common application menu.  If this common menu is not part of the
	 * activity then menu item selection is always false.
	 * @param context
	 * @param item
	 * @return
	 */
	public static boolean handleAppMenuItems (Activity context, MenuItem item, ODIApplication application) {
		boolean menuItemHandled = false;
		
		switch (item.getItemId()) {
		
			case R.id.aboutMenuItem :
				// Static field set before the About activity starts. It points to a raw resource
				// in this package.
				ODIActivity.demoUrl = "android.resource://com.zenvenix.android/raw/odiupdate";
				context.startActivity(new Intent(context, AboutFilmActivity.class).putExtra("demo", "demo"));
				menuItemHandled = true;
				break;
			case R.id.settingsMenuItem : 
				ActivityUtils.startActivity (context, SettingsActivity.class);
				menuItemHandled = true;
				break;
			case R.id.HomeMenuItem:
				// Exact class comparison, so subclasses match neither branch. The item still
				// counts as handled.
				if (context.getClass() == ODIActivity.class){
					ODIActivity.realViewSwitcher.setCurrentScreen(0, true);
				} else if (context.getClass() == DialPadActivity.class){
					ActivityUtils.startActivity (context, ODIActivity.class);
					// The dial pad finishes itself after launching the main activity.
					context.finish();
				}
				
				menuItemHandled = true;
				break;
			
		}

		// False for any item ID not listed above.
		return menuItemHandled;
	}
	
}
