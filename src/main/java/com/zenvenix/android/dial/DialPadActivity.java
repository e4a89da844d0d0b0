/*
 * Dial pad screen that places calls from a digits field. A Dialer wires the digit, backspace and
 * zero long-press keys to the field, and the call button set here strips formatting and hands the
 * number to sendCall from the parent activity. Call progress arrives as OnCallEvent notices
 * registered with ZCoreManager; they show or dismiss a progress dialog and keep
 * BaseActivity.isItConnectingNow in step with the call. The same progressDialog field also holds
 * the logging-out spinner, and onPause and onDestroy dismiss whichever one is showing.
 */
package com.zenvenix.android.dial;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.zenvenix.android.R;
import com.zenvenix.android.base.BaseActivity;
import com.zenvenix.android.base.MelleraActivity;
import com.zenvenix.android.odimain.ODIActivity;
import com.zenvenix.android.util.ActivityUtils;
import com.cyveza.libzfive.ZCoreManager;
import com.cyveza.libzfive.service.events.OnCallEvent;

public class DialPadActivity extends MelleraActivity {
    private ProgressDialog progressDialog;
    private OnCallEvent onCallEvent;


    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialpad);
        // dialer and digitsField are fields of the parent class; the Dialer is built before
        // initButtons, so the listener initButtons sets on the call button is the one that stays.
        super.dialer = new Dialer(this);
        digitsField = (EditText) this.findViewById(R.id.digitsField);

        initButtons();
        // Must run before addEventListeners, because the listener object is only created here and
        // would otherwise be registered as null.
        setupListenerHandlers();
        addEventListeners();
    }
    
    /**
     * Method used to add listeners
     */
    private void addEventListeners() {
        // The application and its toString act as context and key; onDestroy removes the same
        // listener object.
        ZCoreManager.addEventListener(getApplication(), getApplication().toString(), onCallEvent);
    }
    
    /**
     * Method used to remove listeners
     */
    private void removeEventListeners() {
        ZCoreManager.removeEventListener(onCallEvent);
    }
	
	 
	/**
	 * Method used to show a spinning wheel in order to have some feedback when
	 * logging out.
	 */
	@Override
	protected void logout() {
	    super.logout();
	    // The spinner is stored in the shared field so that processLogout, onPause or onDestroy
	    // can dismiss it.
	    progressDialog = ProgressDialog.show(this, "", "Logging out", true);
	}

	/**
	 * Method used to hide the progress dialog
	 */
	@Override
	protected void processLogout() {
	    super.processLogout();
	    if(progressDialog != null){
	        progressDialog.dismiss();
        }
	}
    
	private void setupListenerHandlers() {
		
		// Implementation of call events getting activated via broadcast event
        onCallEvent = new OnCallEvent() {

            public void callConnected() {
                BaseActivity.isItConnectingNow = true;
            }

            public void callDisconnected() {
                BaseActivity.isItConnectingNow = false;
            }

            public void callInfo(
			String phoneNumber, 
			String callerId, 
			CallStatus status, 
			boolean conferenceCall, 
			long duration) {
            	// DIALTONE swaps any open dialog for a "Call Started" one showing the number.
            	// CONNECTED only dismisses the dialog. DISCONNECTED and TERMINATED dismiss it and
            	// clear the connecting flag, as callDisconnected also does. Other statuses are
            	// ignored.
            	if (status == CallStatus.STATE_DIALTONE) {
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                    
                    // Call Started
    		        String message = "Call Started : "+phoneNumber;
                    progressDialog = ProgressDialog.show(DialPadActivity.this, "", 
                                message,
                                true);
                }
            	else if (status == CallStatus.STATE_CONNECTED) {
            	    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
    	        }
            	else if (status == CallStatus.STATE_DISCONNECTED) {
                    // Terminating call
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                    BaseActivity.isItConnectingNow = false;
                }
            	else if (status == CallStatus.STATE_TERMINATED) {
            	    // Call terminated
            	    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
            	    BaseActivity.isItConnectingNow = false;
                }
            	
                
            }
        };
	}
		
    @Override
    protected void onDestroy() {
        
        // Tear-down order: the dialer is told first, the listener is removed so no call event
        // reaches a destroyed activity, and any open dialog is dismissed before super.onDestroy.
        if(dialer!=null){
            dialer.onDestroy();
        }
        
        // Remove listeners
        removeEventListeners();
        
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        
        // Call our super
        super.onDestroy();
    }
	
    @Override
    protected void onPause() {
    	super.onPause();
    	
    	// Hiding the progress dialog
    	if(progressDialog!=null){
    	    progressDialog.dismiss();
    	}
    }

    @Override
    protected void onResume() { 
    	super.onResume();
    }

    /**
     * A view keeps one click listener, so this replaces the haptic-only listener the Dialer set on
     * the call button.
     */
    protected void initButtons() {
	
	// When the call button is clicked
	findViewById(R.id.callButton).setOnClickListener(
		new View.OnClickListener() {
		    public void onClick(View unused) {
			placeCall();
		    }
		});
    }
    
    protected void placeCall() {
	// stripSeparators drops the spaces, dashes and brackets the formatter inserts, so "(555)
	// 123-4567" becomes "5551234567"; an empty result places no call.
	String phoneNumber = PhoneNumberUtils.stripSeparators(digitsField
		.getText().toString());

	if (!TextUtils.isEmpty(phoneNumber))
	    sendCall(phoneNumber);
    }
    
    /** 
    * Backpressed api overide
    */
    public void onBackPressed(){
	// Intent
	Intent aIntent = new Intent().setClass(DialPadActivity.this,
		ODIActivity.class);		
	    // Replaces this screen with ODIActivity; overridePendingTransition(0, 0) turns off the
	    // switch animation.
	    finish();	
	    startActivity(aIntent);
	finish();
	    overridePendingTransition(0, 0);
    }

    @Override
    public CharSequence getDialingPhoneNumber() {
	// Returns the field's text as shown, separators included, unlike the stripped number used by
	// placeCall.
	return digitsField.getText();
    }

    @Override
    public void onDialingSucceeded() {
	// Clearing the field triggers the Dialer's text watcher, which disables the call and backspace
	// buttons.
	digitsField.getText().clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The logout item asks for confirmation first; other items go to the shared menu handler
        // and then to the parent.
        if (item.getItemId() == R.id.LogoutItem) {
            displayLogoutAlertView(DialPadActivity.this);
            return true;
        }else if(ActivityUtils.handleAppMenuItems(DialPadActivity.this, item,getODIApplication())){
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }
    }
}
