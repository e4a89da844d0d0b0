/*
 * Common base for the app's activities. onCreate measures the screen diagonal in inches and stores
 * it, with a matching DeviceState, in static fields that every subclass and the static isIt*
 * checks read. displayBrandedAssets fills three footer images from URLs in the application's
 * preferences, or from bundled drawables when a URL is null. The remaining methods are thin
 * helpers for logging, views, toasts, dialogs, version info, returning results and cancelling,
 * most of which delegate to utility classes or to the ODIApplication instance.
 */
package com.zenvenix.android.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;
import com.zenvenix.android.R;
import com.zenvenix.android.util.ActivityUtils;
import com.zenvenix.android.util.DialogUtils;
import com.zenvenix.android.util.LogUtils;
import com.zenvenix.android.util.UIUtils;

import java.io.Serializable;

public abstract class BaseActivity extends FragmentActivity 
{	
	private SmartImageView middleBottomImageView;
	private SmartImageView rightBottomImageView;
	private SmartImageView leftBottomImageView;
	
	public static String demoUrl = "";
	public static boolean isItConnectingNow = false;
	static boolean oneTime = false;
	/**
	 * Static, so one value is shared by all activities; each onCreate overwrites it with its own
	 * measurement.
	 */
	private static DeviceState deviceState;
	/**
	 * Stays 0.0 until some BaseActivity has run onCreate, so the static checks below report a
	 * phone before then.
	 */
	static double screenInches;
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);

	    // The diagonal comes from pixels over dots per inch on each axis. For example, 1200 px at
	    // 200 dpi is 6 in and 1920 px at 240 dpi is 8 in, so sqrt(36 + 64) = 10 in, which is
	    // classed as a 10-inch device.
	    screenInches = Math.sqrt(
	    		Math.pow(dm.widthPixels/dm.xdpi,2) 
	    		+ 
	    		Math.pow(dm.heightPixels/dm.ydpi,2));
	    
	    // Bands are under 6.5, 6.5 up to but not including 9.5, and 9.5 or more.
	    if (screenInches < 6.5) 
	    {
	    	deviceState = DeviceState.DeviceStatePhone;
		} 
	    else if (screenInches>=6.5 && screenInches<9.5) 
	    {
			deviceState = DeviceState.DeviceState7InchDevice;
		}
	    else
	    {
	    	deviceState = DeviceState.DeviceState10InchDevice;
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/**
	 * Each of the three images is handled in its own try block, so a layout without one of these
	 * views does not stop the others. findViewById then returns null, and the resulting exception
	 * is swallowed.
	 */
	protected void displayBrandedAssets() {
		
		try {
			leftBottomImageView	= (SmartImageView)this.findViewById(R.id.leftBottomImageView);

				if (appPreferences().getZLogoUrl() == null) 
				{
					leftBottomImageView.setImageResource(R.drawable.img_placeholder_tablet);
				} else {
					leftBottomImageView.setImageUrl(appPreferences().getZLogoUrl());
				}
			
		} catch (Exception ex) {
			
		}

		
		try {
			middleBottomImageView	= (SmartImageView)this.findViewById(R.id.middleBottomImageView);
			
			if (appPreferences().getODIBottomImageUrl() == null) {
				
				switch (getDeviceState()) 
				{
				case DeviceStatePhone:
					middleBottomImageView.setImageResource(R.drawable.img_stratus_copyright);
					break;
				case DeviceState7InchDevice:
					middleBottomImageView.setImageResource(R.drawable.img_stratus_copyright_seven);
					break;
				case DeviceState10InchDevice:
					middleBottomImageView.setImageResource(R.drawable.img_stratus_copyright_ten);
					break;
				default:
					break;
				}
				
			} else {
				middleBottomImageView.setImageUrl(appPreferences().getODIBottomImageUrl());
			}
			
			middleBottomImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The link URL is read on each click, not when the listener is set. Any
					// failure to build or start the view intent is ignored, so a tap can do
					// nothing.
					try 
					{
						String url = getODIApplication().getAppPreferences().getLinkUrl();
						
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
						
						startActivity(i);
					} 
					catch (Exception e) {
					}
				}
			});
			
		} catch (Exception ex) {
			
		}
		
		try {
			rightBottomImageView = (SmartImageView)this.findViewById(R.id.rightBottomImageView);
			
			if (appPreferences().getODIImage() == null) {
				rightBottomImageView.setImageResource(R.drawable.img_placeholder_tablet);
			} else {
				rightBottomImageView.setImageUrl(appPreferences().getODIImage());
			}
			
		} catch (Exception ex) {
			
		}

	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	protected abstract int getActivitySpecificMenu();

	protected boolean includeAppMenu()
	{
		// By default, include the app menu. Subclasses can override this and 
		// return 'false' to prevent the app-level menu from being displayed.
		return true;
	}

	/**
	 * Casts the application object; it must be an ODIApplication, or this throws
	 * ClassCastException.
	 */
	public ODIApplication getODIApplication()
	{
		Application app = getApplication();
		return (ODIApplication) app;
	}

	public ODIApplicationPreferences appPreferences()
	{
		return getODIApplication().getAppPreferences();
	}

	protected void logDebug(String message)
	{
		LogUtils.logDebug(this, message);
	}

	protected void logLifecycle(String lifecycleEvent)
	{
		LogUtils.logLifecycle(this, lifecycleEvent);
	}

	protected void logInfo(String message)
	{
		LogUtils.logInfo(this, message);
	}

	protected void logWarning(String message)
	{
		LogUtils.logWarning(this, message);
	}

	protected void logError(String message)
	{
		LogUtils.logError(this, message);
	}

	protected void logError(String message, Throwable error)
	{
		LogUtils.logError(this, message, error);
	}

	protected void hideSoftKeyboard()
	{
		UIUtils.hideSoftKeyboard(this);
	}

	protected EditText getEditText(int viewID)
	{
		return UIUtils.getEditText(this, viewID);
	}

	protected String getTextViewValue(int viewID)
	{
		return UIUtils.getTextViewValue(this, viewID);
	}

	protected TextView getTextView(int viewID)
	{
		return UIUtils.getTextView(this, viewID);
	}
	
	protected ImageView getImageView(int viewID)
	{
		return (ImageView) findViewById(viewID);
	}
	
	protected Button getButton(int viewID)
	{
		return (Button) findViewById(viewID);
	}

	protected ProgressDialog createProgressDialog(Context context,
			String message) 
	{
		return getODIApplication().createProgressDialog(context, message);
	}

	private void removeProgressDialog()
	{
		getODIApplication().killProgressDialog();
	}

	protected void animateLayout(int layoutID, int animationID)
	{
		// Must be called AFTER the content view has been set!
		LayoutAnimationController animationController	= AnimationUtils.loadLayoutAnimation(this, animationID);
		ViewGroup layout	= (ViewGroup) findViewById(layoutID);

		layout.setLayoutAnimation(animationController);
	}

	protected View getMainContentView()
	{
		return getWindow().findViewById(android.R.id.content);
	}

	protected void showShortToast(CharSequence message)
	{
		showToast(message, Toast.LENGTH_SHORT);
	}

	protected void showShortToast(int messageResource)
	{
		showToast(messageResource, Toast.LENGTH_SHORT);
	}

	protected void showLongToast(CharSequence message)
	{
		showToast(message, Toast.LENGTH_LONG);
	}

	protected void showLongToast(int messageResource)
	{
		showToast(messageResource, Toast.LENGTH_LONG);
	}

	protected void showToast(CharSequence message, int duration)
	{
		Toast.makeText(this, message, duration).show();
	}

	protected void showToast(int messageResource, int duration)
	{
		Toast.makeText(this, messageResource, duration).show();
	}

	protected AlertDialog buildNotificationDialog(CharSequence message)
	{
		return DialogUtils.buildNotificationDialog(this, message, "OK");
	}

	/**
	 * Passes a null icon, whereas the two-argument buildAlertDialog passes the platform alert
	 * icon.
	 */
	protected AlertDialog buildNotificationDialog(CharSequence message, CharSequence buttonText)
	{
		return DialogUtils.buildAlertDialog(this, message, buttonText, null);
	}

	protected AlertDialog buildAlertDialog(CharSequence message)
	{
		return DialogUtils.buildAlertDialog(this, message, "OK");
	}

	protected AlertDialog buildAlertDialog(CharSequence message, CharSequence buttonText)
	{
		return DialogUtils.buildAlertDialog(this, message, buttonText, Integer.valueOf(android.R.drawable.ic_dialog_alert));
	}

	protected AlertDialog buildAlertDialog(CharSequence message, CharSequence buttonText, Integer iconDrawableID)
	{
		return DialogUtils.buildAlertDialog(this, message, buttonText, iconDrawableID);
	}

	protected AlertDialog createAlertDialog(Context context, String alertMessage) 
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage(alertMessage);
		dialog.setNeutralButton("OK", null);
		return dialog.create();
	}

	/**
	 * Returns "" if the package lookup fails, after logging the error.
	 */
	public String getAppVersionName()
	{
		String versionName	= "";

		try
		{
			versionName	= getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException nnfx)
		{
			logError("Could not get PackageInfo for " + getPackageName(), nnfx);
		}

		return versionName;
	}

	public int getAppVersionCode()
	{
		// -1 is returned when the package lookup fails.
		int versionCode	= -1;

		try
		{
			versionCode	= getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException nnfx)
		{
			logError("Could not get PackageInfo for " + getPackageName(), nnfx);
		}

		return versionCode;
	}

	protected void startActivity(Class<? extends Activity> activityClass)
	{
		Intent intent	= new Intent(this, activityClass);
		
		startActivity(intent);
	}

	protected void finishWithResult(int resultCode)
	{
		// Every finishWithResult overload ends in the Intent version; the cast picks that overload
		// over the String and Parcelable ones.
		finishWithResult(resultCode, (Intent) null);
	}

	protected void finishWithResult(int resultCode, String extraName, String extraValue)
	{
		Intent data	= new Intent().putExtra(extraName, extraValue);

		finishWithResult(resultCode, data);
	}

	protected void finishWithResult(int resultCode, String extraName, Parcelable extraValue)
	{
		Intent data	= new Intent().putExtra(extraName, extraValue);

		finishWithResult(resultCode, data);
	}

	protected void finishWithResult(int resultCode, String extraName, Serializable extraValue)
	{
		Intent data	= new Intent().putExtra(extraName, extraValue);

		finishWithResult(resultCode, data);
	}

	protected void finishWithResult(int resultCode, Intent data)
	{
		// The result has to be set before finish for the caller to receive it.
		setResult(resultCode, data);
		finish();
	}

	protected void unwindToRootActivity(Class<? extends Activity> rootActivityClass)
	{
		ActivityUtils.unwindToRootActivity(rootActivityClass, this);
	}

	/**
	 * cancel() and cancel(View) both lead to cancel(true). The View form has the shape of a click
	 * handler, and the view is ignored.
	 */
	public void cancel()
	{
		cancel(null);
	}
	
	public void cancel(View view)
	{
		cancel(true);
	}
	
	public void cancel(boolean finish)
	{
		ActivityUtils.cancel(this, finish);
	}

	protected void setError(int textViewID, int messageStringID)
	{
		setError(getTextView(textViewID), messageStringID);
	}

	protected void setError(TextView textView, int messageStringID)
	{
		setError(textView, getString(messageStringID));
	}

	protected void setError(int textViewID, CharSequence message)
	{
		setError(getTextView(textViewID), message);
	}

	/**
	 * The TextView overloads end here; focusing the view after setting the error brings its error
	 * message into view.
	 */
	protected void setError(TextView textView, CharSequence message)
	{
		textView.setError(message);
		textView.requestFocus();
	}

	


	
	public static boolean isHoneycomb()
	{
		// True only for API levels 11 to 13.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= 13;
	}



	public static boolean isICS()
	{
		return Build.VERSION.SDK_INT >= 14;
	}
	
	/**
	 * These checks use thresholds that differ from onCreate's: a 9.2-inch screen is
	 * DeviceState7InchDevice there but isItTenInches here, and exactly 6.5 inches counts as a
	 * 7-inch DeviceState but isItPhone. isItPhone and isItTablet are always opposites.
	 */
	public static boolean isItPhone(){
		if(!isItSevenInches() && !isItTenInches())
			return true;
		else
			return false;
	}
	public static boolean isItTablet(){
		if(isItSevenInches() || isItTenInches())
			return true;
		else
			return false;
	}
	public static boolean isItSevenInches(){
		if(screenInches>6.5 && screenInches<9.0)
			return true;
		else
			return false;
	}
	public static boolean isItTenInches(){
		if(screenInches>=9.0)
			return true;
		else
			return false;
	}
	
	public static void setAutoOrientationEnabled(ContentResolver contentResolver, boolean enabled)
	{
	  Settings.System.putInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION,
	                         enabled ? 1 : 0);
	}


	public DeviceState getDeviceState() 
	{
		return deviceState;
	}

	public void setDeviceState(DeviceState deviceState) 
	{
		// Writes the static field, so the change is seen by every activity until the next onCreate
		// replaces it.
		BaseActivity.deviceState = deviceState;
	}
}
