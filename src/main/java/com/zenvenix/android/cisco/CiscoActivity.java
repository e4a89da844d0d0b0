/*
 * Runs one guest video call built from the intent's address, display name and calling number, and
 * drives the screen from call state notices. onCreate creates or reuses the shared
 * JabberGuestCall, binds it to this activity and the self-view texture, and makes this activity
 * the static callback of JabberGuestStateReceiver. onResume starts the call and shows a cancelable
 * connecting dialog. The receiver's callbacks then swap dialogs, show the call fragment on connect
 * and finish the activity on disconnect. The isCancelling and isCallFinished flags are shared
 * between the cancel listener and those callbacks, so a cancel made while connecting ends the call
 * instead of showing it.
 */
package com.zenvenix.android.cisco;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.cisco.jabber.guest.JabberGuestCall;
import com.cisco.jabber.guest.SelfView;
import com.zenvenix.android.R;
import com.zenvenix.android.base.DeviceState;
import com.zenvenix.android.fragment.CustomCallFragment;
import com.zenvenix.android.handler.JabberGuestCertificateHandler;
import com.zenvenix.android.receiver.JabberGuestStateReceiver;

public class CiscoActivity extends FragmentActivity implements JabberGuestStateReceiver.JabberGuestStateCallback {

    /**
     * Host that every call URI is built against in onCreate.
     */
    public static final String DEFAULT_SERVER = "video-edge.example";
    public static final String DEBUG_DEFAULT_SERVER = "guest-debug.example";

    private JabberGuestCall mInstance;

    private Uri mCallUri;

    private String address;
    private String displayName;
    private String callingNumber;
    /**
     * Static, so it is shared by every instance; errorHappen calls it before finishing, so a
     * listener has to be assigned before any error notice arrives.
     */
    public static ErrorPhoneCallback callbacks;

    private DeviceState deviceState;
    private double screenInches;
    private SelfView mSelfView;
    private ProgressDialog progressDialog;
    /**
     * True from the moment the user cancels the connecting dialog; guestCallDisconnecting reads it
     * to keep the disconnecting dialog that onCancel already opened instead of replacing it.
     */
    private boolean isCancelling = false;
    private boolean isCallFinished = false; // set when the user cancels while connecting

    JabberGuestStateReceiver mStateReceiver;
    JabberGuestCertificateHandler mCertificateHandler;

    public static interface ErrorPhoneCallback {
        void onErrorHappen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cisco);

        Intent intent = getIntent();
        mCertificateHandler = new JabberGuestCertificateHandler();
        mStateReceiver = new JabberGuestStateReceiver();

        callingNumber = intent.getStringExtra("CALLING_NUMBER");
        address = intent.getStringExtra("ADDRESS");
        displayName = intent.getStringExtra("DISPLAY_NAME");

        Log.i("@@@@ ADDRESS", address);
        Log.i("@@@@ Display Name", displayName);
        Log.i("@@@@ Calling Number", callingNumber);

        mSelfView = (SelfView) findViewById(R.id.selfView);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Diagonal in inches, from each axis's pixel count divided by its physical dots per inch.
        // For example, 1080 by 1920 pixels at 480 dpi on both axes gives 2.25 and 4 inches, and
        // sqrt(5.06 + 16) ≈ 4.59, so the device is a phone. Below 6.5 is a phone, 6.5 up to below
        // 9.5 is a seven-inch device, and anything larger is a ten-inch device.
        screenInches = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
        if (screenInches < 6.5)
            deviceState = DeviceState.DeviceStatePhone;
        else if (screenInches >= 6.5 && screenInches < 9.5)
            deviceState = DeviceState.DeviceState7InchDevice;
        else
            deviceState = DeviceState.DeviceState10InchDevice;

        // Register for call state changes before the call instance is created
        JabberGuestCall.registerReceiver(this, mStateReceiver);

        // Create the Uri of the party to call
        mCallUri = JabberGuestCall.createUri(DEFAULT_SERVER, address, displayName);

        // Create a new call if none is active, otherwise reuse the current one
        if (mInstance == null) {
            // mInstance is null on every fresh activity, so this test decides between a new call
            // and the running one. A new instance for mCallUri is made only when the shared call
            // reports Disconnected; in any other state the existing call is reused and mCallUri is
            // not passed to it.
            if (JabberGuestCall.State.GuestCallStateDisconnected.equals(JabberGuestCall.getInstance().getState())) {
                mInstance = JabberGuestCall.createInstance(this, mCallUri);
            }
            else {
                mInstance = JabberGuestCall.getInstance();
            }
        }

        // Binding the context and the static callback after the instance is chosen makes the
        // receiver's notices reach this activity whether the call is new or reused.
        mInstance.registerContext(this);
        JabberGuestStateReceiver.callback = this;
        JabberGuestCall.registerInvalidCertificateHandler(mCertificateHandler);

        // Set up the TextureView for the self view
        mInstance.setSelfTextureView(mSelfView.getTextureView());
    }

    @Override
    protected void onDestroy() {
        // Clears the static callback only while it still points here, so a newer CiscoActivity
        // that registered itself in the meantime keeps its callback.
        super.onDestroy();
        JabberGuestCall.unregisterReceiver(mStateReceiver);
        if (JabberGuestStateReceiver.callback == this) {
            JabberGuestStateReceiver.callback = null;
        }
    }

    @Override
    protected void onResume() {

        // Reset before starting, so a connect notice for this attempt is shown rather than ended
        // by showCall.
        isCallFinished = false;

        super.onResume();
        if (mInstance != null) {
            // A true result leads to the connecting dialog; a false one only hides the self view.
            if (mInstance.start()) {
                Log.e("CISCO ", "~~~~~ in Resume mInstance.getState() : " + mInstance.getState());

                // A dialog is made only while the field is null; dismissing a dialog elsewhere
                // does not clear the field, so any existing reference stops a new one being shown.
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(CiscoActivity.this,
                            "Please wait for an interpreter", "Connecting to " + displayName + " (" + callingNumber
                                    + ")\n\nPress back or Touch screen to cancel", false, true, new DialogInterface.OnCancelListener() {

                                // Runs when the user presses back or touches outside the
                                // cancelable dialog. A disconnecting dialog replaces it,
                                // isCancelling tells guestCallDisconnecting to keep that dialog,
                                // the call is ended, and isCallFinished makes a later connect
                                // notice end the call instead of showing it.
                                public void onCancel(DialogInterface dialog) {
                                    progressDialog = ProgressDialog.show(CiscoActivity.this, null,
                                            "Please wait while disconnecting", false);
                                    isCancelling = true;
                                    finishGuestCall();
                                    isCallFinished = true;
                                }
                            });
                    isCancelling = false;
                    // The self view stays hidden until guestCallConnected makes it visible through
                    // showCall.
                    mSelfView.setVisibility(View.INVISIBLE);
                }
            }
            else {
                Log.i("CISCO", "no start");
                mSelfView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Runs on every disconnect notice: hides the fragment area, then closes the activity.
     */
    private void hideCall() {
        findViewById(R.id.callPlaceholder).setVisibility(View.INVISIBLE);
        finish();
    }

    private void showCall() {
        // A connect notice that arrives after the user cancelled ends the call again instead of
        // displaying it.
        if (isCallFinished) {
            finishGuestCall();
        }
        else {

            if (!mSelfView.isShown()) {
                mSelfView.setVisibility(View.VISIBLE);
            }

            if (progressDialog != null)
                progressDialog.dismiss();

            // Reuses the fragment tagged CallFragment if one is attached, so repeated connect
            // notices put the same fragment back in callPlaceholder rather than building a new
            // one.
            CustomCallFragment callFragment =
                    (CustomCallFragment) getFragmentManager().findFragmentByTag("CallFragment");
            if (callFragment == null) {
                callFragment = new CustomCallFragment();
            }

            // commitAllowingStateLoss lets the transaction go through even when the notice arrives
            // after the activity's state was saved, where commit would throw.
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.callPlaceholder, callFragment, "CallFragment")
                    .commitAllowingStateLoss();
            findViewById(R.id.callPlaceholder).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends the call when it is connecting, connected or disconnected.
     */
    public void finishGuestCall() {
        Log.e("CISCO ", "~~~~~~~  finishGuestCall  ~~~~~~~~~~~~~~");
        Log.e("CISCO ", "mInstance.getState() : " + mInstance.getState());

        if (mInstance != null) {

            JabberGuestCall.State state = mInstance.getState();
            Log.e("CISCO ", "mInstance.getState() : " + mInstance.getState());

            // Only these three states lead to end(); in any other state the call is left as it is.
            if (JabberGuestCall.State.GuestCallStateConnecting.equals(state) ||
                    JabberGuestCall.State.GuestCallStateDisconnected.equals(state) ||
                    JabberGuestCall.State.GuestCallStateConnected.equals(state)) {
                 mInstance.end();
                Log.i("CISCO ", "@@@@@@ state : " + state.name());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("CISCO ", "onPause");

        // The dialog is dismissed on pause only when the shared call is already disconnected; a
        // connecting or connected call keeps its dialog.
        if (JabberGuestCall.getInstance().getState().equals(JabberGuestCall.State.GuestCallStateDisconnected)) {

            if (progressDialog != null)
                progressDialog.dismiss();
        }
        isCallFinished = false;
    }

    /**
     * Uses the same size classes as screenInches. Phones get 120 by 180 dp and larger devices 180
     * by 270 dp, both pinned bottom-left; at a density of 2.0 the phone size is 240 by 360 pixels.
     * The current params are copied first so that settings not changed here are kept.
     */
    private void adjustSelfView() {
        // Move the TextureView position based on device size and update the size of it
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mSelfView.getLayoutParams());
        if (deviceState == DeviceState.DeviceStatePhone) {
            lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
            lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        else {
            lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
            lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270, getResources().getDisplayMetrics());
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        mSelfView.setLayoutParams(lp);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // Guest Call Event Listener implementation
    public void guestCallDisconnecting() {
        // After a user cancel, onCancel has already opened the disconnecting dialog, so one is
        // shown here only if the field is empty. Otherwise the call is ending for another reason,
        // and whatever dialog is open is swapped for a disconnecting one.
        if (isCancelling) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(CiscoActivity.this, null,
                        "Please wait while disconnecting", false);
            }
        }
        else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = ProgressDialog.show(CiscoActivity.this, null,
                    "Please wait while disconnecting", false);
        }
    }

    public void guestCallConnecting() {
        // Same dialog and cancel handling as onResume, for a connecting notice that arrives while
        // no dialog exists yet.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(CiscoActivity.this,
                    "Please wait for an interpreter", "Connecting to " + displayName + " (" + callingNumber
                            + ")\n\nPress back or Touch screen to cancel", false, true, new DialogInterface.OnCancelListener() {

                        public void onCancel(DialogInterface dialog) {
                            progressDialog = ProgressDialog.show(CiscoActivity.this, null,
                                    "Please wait while disconnecting", false);
                            isCancelling = true;
                            finishGuestCall();
                            isCallFinished = true;
                        }
                    });
            isCancelling = false;
            mSelfView.setVisibility(View.INVISIBLE);
        }
    }

    public void guestCallDisconnected() {
        // adjustSelfView runs before hideCall finishes the activity.
        adjustSelfView();
        hideCall();
    }

    public void guestCallConnected() {
        adjustSelfView();
        showCall();
    }

    /**
     * Toggles both the local preview and the outgoing video, using the shared call instance rather
     * than mInstance.
     */
    public void videoMuted(boolean mute) {
        if (mute) {
            mSelfView.setVisibility(View.INVISIBLE);
            JabberGuestCall.getInstance().muteVideo();
        }
        else {
            mSelfView.setVisibility(View.VISIBLE);
            JabberGuestCall.getInstance().unmuteVideo();
        }
    }

    public void audioMuted(boolean mute) {
        if (mute)
            JabberGuestCall.getInstance().muteAudio();
        else
            JabberGuestCall.getInstance().unmuteAudio();
    }

    /**
     * The notice comes after the switch (the self view's button makes it): nothing more to do.
     */
    public void cameraSwitched() {
    }

    public void errorHappen() {
        // Notifies the static listener first, then closes the call screen.
        callbacks.onErrorHappen();
        finish();
    }
}
