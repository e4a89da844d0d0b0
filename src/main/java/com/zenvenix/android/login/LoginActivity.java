/*
 * Runs the sign-in screen: it starts the ZCoreManager and CiscoService back ends, waits for the
 * core to report that it is ready, then logs in with typed or remembered credentials and opens
 * ODIActivity on success. Four listeners for authentication, device, state and service events are
 * registered in onResume and removed in onPause and onDestroy, and their callbacks share one
 * progress dialog and two delayed timeout tasks. The static isServerReady flag splits the flow:
 * until it is set, state events only wait for readiness, and after it is set they can finish the
 * login. A persistent notification shows the logged-off state on create and the logged-in state on
 * success.
 */
package com.zenvenix.android.login;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;
import com.zenvenix.android.R;
import com.zenvenix.android.base.BaseActivity;
import com.zenvenix.android.base.ODIApplication;
import com.zenvenix.android.odimain.ODIActivity;
import com.zenvenix.android.service.CiscoService;
import com.zenvenix.android.util.ActivityUtils;
import com.cyveza.libzfive.ZCoreManager;
import com.cyveza.libzfive.objects.Device;
import com.cyveza.libzfive.objects.UserToken;
import com.cyveza.libzfive.service.ZCoreService;
import com.cyveza.libzfive.service.events.OnAuthenticationEvent;
import com.cyveza.libzfive.service.events.OnDevicesEvent;
import com.cyveza.libzfive.service.events.OnServiceEvent;
import com.cyveza.libzfive.service.events.OnStateEvent;

import java.util.ArrayList;

/**
 * Must be resumed before any core event can reach it, because the listeners exist only between
 * onResume and onPause.
 */
public class LoginActivity extends BaseActivity {

	static final int DIALOG_LOGIN = 1;
	static final int CHECK_MELLERA = 2;
	/**
	 * Static, so it outlives this activity instance: a recreated login screen skips the
	 * "Connecting to Server" wait once the core has been seen ready. Only onBackPressed sets it
	 * back to false.
	 */
	static boolean isServerReady = false;
	/**
	 * Rebuilt on every device list and read again when the dialog's OK button is pressed, so
	 * positions in the dialog match indexes here.
	 */
	ArrayList<String> devicePhoneNumbers = new ArrayList<String>();
	private SmartImageView main_logo_image;
	boolean isItReady = false;
	boolean isItLoggedIn= false;
	/**
	 * Created with the activity and used to post and cancel loginTimeoutRunnable. Cancelling works
	 * only because the same Runnable instance is always posted.
	 */
	Handler loginHandler = new Handler();

	private OnAuthenticationEvent authenticationEvent;
	private OnDevicesEvent deviceEvent;
	private OnStateEvent stateEvent;
	private OnServiceEvent serviceEvent;
	private Typeface myTypeface;
	/**
	 * Holds only the most recent dialog. Showing a new one replaces the reference, so an earlier
	 * dialog that was never dismissed can no longer be dismissed through removeProgressDialog.
	 */
	private ProgressDialog itsProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);
		
		main_logo_image = (SmartImageView) findViewById(R.id.main_logo_image);
		
		myTypeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Bold.otf");

		setupListenerHandlers();
		setupButtonHandlers();
		populateUI();
		// The screen starts in the logged-off state. statusIconLoggedIn later replaces this
		// notification because both use the same id.
		statusIconLoggedOff();

	}

	@Override
	protected void onDestroy() {
		removeEventListeners();
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		// Dismissing here keeps the dialog from outliving the visible activity. Listeners are
		// removed too, so no callback acts on a paused screen.
		removeProgressDialog();
		removeEventListeners();
		super.onPause();

	}
	
	@Override
	public void onBackPressed() {
		// Clearing the static flag makes the next launch show the connecting dialog again and wait
		// for a fresh ready state.
		isServerReady = false;
		finish();
		super.onBackPressed();
	}

	/**
	 * Armed by loginTimeout for 30 seconds. If no success or failure callback cancels it first, it
	 * reports a failure, drops the dialog and asks the core for its state again.
	 */
	Runnable loginTimeoutRunnable = new Runnable() {     
	    @Override     
	    public void run() {
	    	Toast.makeText(LoginActivity.this, "A connection failure occurred",
					Toast.LENGTH_SHORT).show();
	        removeProgressDialog();
	        ZCoreManager.requestState();
	    }
	};

	@Override
	protected void onResume() {
		super.onResume();
		
		// Phones pass false and other devices pass true to setAutoOrientationEnabled.
		if (isItPhone()) {
			setAutoOrientationEnabled(getContentResolver(), false);
		} else {
			setAutoOrientationEnabled(getContentResolver(), true);
		}

		// Both back ends are spun up on every resume, before requestState. The state answer can
		// reach the listeners only because addEventListeners runs in the same pass.
		ZCoreManager.spinUp(getApplication(), ODIApplication.isCisco);
		CiscoService.spinUp(getApplication());

		ZCoreManager.requestState();
		addEventListeners();
		displayBrandedAssets();
	}
	
	@Override
	protected void displayBrandedAssets() {
		super.displayBrandedAssets();

		//update image	
		main_logo_image.setImageUrl(appPreferences().getMainLogoImageUrl());
	}

	protected void populateUI() {
		// With rememberMe on and a stored username, both fields are prefilled. Otherwise the
		// username field gets focus.
		boolean rememberMe = appPreferences().getRememberMe();
		((CheckBox) findViewById(R.id.rememberMeSelector))
				.setChecked(rememberMe);

		if (rememberMe) {
			String username = appPreferences().getAutoLoginUsername();
			String password = appPreferences().getAutoLoginPassword();
			if (!TextUtils.isEmpty(username)) {
				((EditText) findViewById(R.id.UsernameField)).setText(username);
				((EditText) findViewById(R.id.PasswordField)).setText(password);
				
			} else {
				((EditText) findViewById(R.id.UsernameField)).requestFocus();
			}
		} else {
			// set the cursor on the proper field
			((EditText) findViewById(R.id.UsernameField)).requestFocus();
		}
	}

	private void login(String username, String password) {

		boolean rememberMe = ((CheckBox) findViewById(R.id.rememberMeSelector))
				.isChecked();

		// A username that is empty or only whitespace gives a trimmed length of 0, so the field
		// shows an error and no network call is made.
		if (TextUtils.getTrimmedLength(username) < 1) {
			setError(R.id.UsernameField, R.string.login_emptyUsernameMessage);
		} else {

			appPreferences().setRememberMe(rememberMe);
			appPreferences().setAutoLoginUsername(username);
			// The username is always stored, but the password is stored only when rememberMe is
			// checked; otherwise an empty string overwrites any saved password.
			appPreferences().setAutoLoginPassword(rememberMe ? password : "");
			itsProgressDialog = ProgressDialog.show(LoginActivity.this, "","Signing in", true);
			// The timeout is armed before the request is sent, so even an immediate failure
			// callback has a task to cancel.
			loginTimeout();

			UserToken user = new UserToken(username, password);
			
			// The user must be set before login() is called, because login() takes no credentials
			// itself.
			ZCoreManager.changeUser(user);
			ZCoreManager.login();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		logDebug("onConfigurationChanged");
	}

	protected void setupButtonHandlers() {

		findViewById(R.id.LoginButton).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						login(getTextViewValue(R.id.UsernameField),
								getTextViewValue(R.id.PasswordField));

					}
				});

	}

	private void removeProgressDialog() {

		// Safe to call repeatedly: dismissing an already dismissed dialog has no effect, and many
		// callbacks below call this.
		if (itsProgressDialog != null) {
			itsProgressDialog.dismiss();
		}

	}

	private void setupListenerHandlers() {

		authenticationEvent = new OnAuthenticationEvent() {

			@Override
			public void onMelleraNotReady() {
				
				loginHandler.removeCallbacks(loginTimeoutRunnable);
				removeProgressDialog();
				Log.d("LOGIN", "onMelleraNotReady");

			}

			@Override
			public void onNoDevicesFound() {

				// Only the dialog is dropped here; the 30-second login timeout stays pending and
				// will still fire.
				removeProgressDialog();
				Log.d("LOGIN", "onNoDevicesFound");

			}

			@Override
			public void onMelleraAuthFailure() {
				
				removeProgressDialog();
				Log.d("LOGIN", "onMelleraAuthFailure");
				
				// The timeout is cancelled and the error shown only after the core has been seen
				// ready. Before that, the failure only closes the dialog.
				if (isServerReady) {
					loginHandler.removeCallbacks(loginTimeoutRunnable);

					createAlertDialog(
							LoginActivity.this,
							"Username or password is not correct. Please try again")
							.show();
				} 

			}

			@Override
			public void onZDialAuthFailure() {
				
				loginHandler.removeCallbacks(loginTimeoutRunnable);
				removeProgressDialog();
				Log.d("LOGIN", "onZDialAuthFailure");
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo temp = cm.getActiveNetworkInfo();

				// A null active network means the device is offline, so a connection message is
				// shown instead of the credentials message.
				if (temp == null) {

					createAlertDialog(LoginActivity.this,
							"A connection failure occurred").show();

				} else {

					createAlertDialog(
							LoginActivity.this,
							"Username or password is not correct. Please try again")
							.show();

				}

			}

			@Override
			public void onZDialAuthSuccess() {
				
				Log.d("LOGIN", "onZDialAuthSuccess");
				

			}

			@Override
			public void onMelleraAuthSuccess() {
				
				Log.d("LOGIN", "onMelleraAuthSuccess");
				// The same hand-off runs from the state listener when a ZDial login is already
				// authenticated. Each path cancels the timeout and finishes this screen.
				loginHandler.removeCallbacks(loginTimeoutRunnable);
				ZCoreManager.requestAddressBook();

				statusIconLoggedIn();

				final Intent nextIntent = new Intent(LoginActivity.this,
						ODIActivity.class);
				startActivity(nextIntent);
				ODIApplication.setRegisterNumberAsDefault();
				finish();
			}

		};

		deviceEvent = new OnDevicesEvent() {

			@Override
			public void onListReceived(Device[] devices) {
				// Several devices were returned, so the user picks a number, which is then used as
				// the login username.
				displayDialog(devices);

			}

			@Override
			public void onEmptyList() {
				
				removeProgressDialog();
			}

			@Override
			public void onDeviceRegistered() {
				
				removeProgressDialog();
			}

			@Override
			public void onDeviceRegistrationFailed(String reason) {
				
				removeProgressDialog();
				
			}

		};
		
		
		stateEvent = new OnStateEvent() {
			
			@Override
			public void currentState(boolean isAuthedZDial,
					boolean isAuthedMellera, boolean isReady,
					boolean isLoggingInToZDial, UserToken user, Device device) {
				
				// Both values are stored on every state event, whatever branch follows.
				isItReady = isReady;
				isItLoggedIn =isAuthedMellera;


				// Once ready, a state event that shows a ZDial login in progress with an
				// authenticated user completes the sign-in. isFinishing() stops a second launch of
				// ODIActivity if the success callback already ran.
				if (isServerReady) {
					
					if (isLoggingInToZDial && user != null ){
					
						if(user.getAuthenticated() && !isFinishing()){

							loginHandler.removeCallbacks(loginTimeoutRunnable);

							ZCoreManager.requestAddressBook();

							statusIconLoggedIn();

							final Intent nextIntent = new Intent(
									LoginActivity.this, ODIActivity.class);
							startActivity(nextIntent);
							ODIApplication.setRegisterNumberAsDefault();
							finish();

						}
					}

				}
				else
				{
					// The first ready report closes the connecting dialog, shows a toast and sets
					// the flag, which moves later state events to the branch above.
					if(isReady){
						if(!isServerReady) {
							removeProgressDialog();
							Toast.makeText(LoginActivity.this, "Server is ready",Toast.LENGTH_SHORT).show();
						}
						isServerReady = true;
					}	
				}				
			}
		};
		
		
		serviceEvent = new OnServiceEvent() {
			@Override
			public void onServiceStarted() {
				
				removeProgressDialog();

				// Shown only while the core has not yet reported ready, with a 10-second limit
				// from progressDialogTimeOut.
				if (!isServerReady) {
					
					itsProgressDialog = ProgressDialog.show(
							LoginActivity.this, "", "Connecting to Server",
							true);
					progressDialogTimeOut(10000);
				
				}
			}
		};

	}
	
	/**
	 * Uses a new Handler and keeps no reference to the posted task, so it cannot be cancelled.
	 * When it fires it acts only if the server is still not ready.
	 */
	private void progressDialogTimeOut(long time) {

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if (!isServerReady) {
					Log.e("TEST", "progressDialogTimeOut");
					removeProgressDialog();
					ZCoreManager.requestState();
				}
			}
		}, time);

	}
	
	/**
	 * Always posts the same Runnable instance, so removeCallbacks on loginHandler cancels it.
	 */
	private void loginTimeout(){		
		loginHandler.postDelayed(loginTimeoutRunnable, 30000);	
	}

	protected void displayDialog(Device[] devices) {
		
		// Cleared first so numbers from an earlier list do not remain.
		devicePhoneNumbers.clear();

		removeProgressDialog();

		for (int i = 0; i < devices.length; i++) {
			
			// Only devices whose friendlyName is "Z5", ignoring case, are listed. If none match,
			// the dialog shows no items.
			if ( devices[i].friendlyName.equalsIgnoreCase("Z5"))  {
				devicePhoneNumbers.add(devices[i].phoneNumber);
			}
			
		}

		// Copied into an array because the dialog's single-choice list needs a String array. Item
		// 0 is preselected.
		final String[] phoneNumbers = new String[devicePhoneNumbers.size()];

		for (int i = 0; i < devicePhoneNumbers.size(); i++) {
			phoneNumbers[i] = devicePhoneNumbers.get(i);
		}

		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Select the Z4 phone number you want to use")
				.setSingleChoiceItems(phoneNumbers, 0, null)
				.setPositiveButton("ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						int selectedPosition = ((AlertDialog) dialog)
								.getListView().getCheckedItemPosition();
						// getCheckedItemPosition returns -1 when nothing is checked, for example
						// with an empty list, and chooseNumberFromList then does nothing.
						chooseNumberFromList(devicePhoneNumbers, selectedPosition);
					}
				}).show();

	}

	/**
	 * Logs in again with the chosen number as username and the password still in the field. With
	 * three numbers, position 2 is valid and 3 or -1 is ignored.
	 */
	protected void chooseNumberFromList(ArrayList<String> phoneNumbers,
			int selectedPosition) {

		// nothing selected, e.g. when the list was empty
		if (selectedPosition < 0 || selectedPosition >= phoneNumbers.size()) {
			return;
		}

		String selectedNumber = phoneNumbers.get(selectedPosition);
		login(selectedNumber, getTextViewValue(R.id.PasswordField));

	}

	/**
	 * Every listener is registered with the application context and its toString() as key. These
	 * calls pair with removeEventListeners in onPause.
	 */
	private void addEventListeners() {

		ZCoreManager.addEventListener(getApplication(), getApplication()
				.toString(), authenticationEvent);

		ZCoreManager.addEventListener(getApplication(), getApplication()
				.toString(), deviceEvent);

		ZCoreManager.addEventListener(getApplication(), getApplication()
				.toString(), stateEvent);
		ZCoreManager.addEventListener(getApplication(), getApplication()
				.toString(), serviceEvent);

	}

	/**
	 * Removes each listener by its object, so the same instances built in setupListenerHandlers
	 * must still be held in the fields.
	 */
	private void removeEventListeners() {

		ZCoreManager.removeEventListener(authenticationEvent);
		ZCoreManager.removeEventListener(deviceEvent);
		ZCoreManager.removeEventListener(stateEvent);
		ZCoreManager.removeEventListener(serviceEvent);

	}

	@Override
	protected int getActivitySpecificMenu() {

		// -1 is passed to ActivityUtils.populateOptionsMenu as the activity-specific menu for this
		// screen.
		return -1;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		ActivityUtils.populateOptionsMenu(this, menu, false,
				getActivitySpecificMenu());

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (ActivityUtils.handleAppMenuItems(this, item, getODIApplication())) {
			return true;
		}

		return super.onOptionsItemSelected(item);

	}

	protected void statusIconLoggedOff() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		int icon = R.drawable.ic_status_off;
		CharSequence tickerText = "Stratus";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		Context context = getApplicationContext();
		CharSequence contentTitle = "Stratus is not logged in";
		CharSequence contentText = "Tap here to launch Stratus";

		Intent notificationIntent = new Intent(this, LoginActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		// FLAG_ONGOING_EVENT keeps the notification in place when the user clears notifications.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);

		// ZCoreService.NOTIFICATION_ID is shared with statusIconLoggedIn, so each call replaces
		// the other's notification instead of adding a second one.
		mNotificationManager.notify(ZCoreService.NOTIFICATION_ID, notification);

	}

	protected void statusIconLoggedIn() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		int icon = R.drawable.ic_status_on;
		CharSequence tickerText = "Stratus";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		Context context = getApplicationContext();
		CharSequence contentTitle = "Stratus Mobile is logged in";
		CharSequence contentText = "Tap here to open Stratus";

		// A tap opens ODIActivity directly rather than this login screen.
		Intent notificationIntent = new Intent(this, ODIActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);

		mNotificationManager.notify(ZCoreService.NOTIFICATION_ID, notification);

	}
}
