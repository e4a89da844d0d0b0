/*
 * Base activity that ties the screen to the core service. onResume registers state, address-book
 * and information listeners, starts a 30-minute timer that requests the address book, and asks for
 * the current state; onPause undoes all three. An address-book reply filters and sorts the shared
 * contact list, then requests version and branding info, whose replies are saved to preferences.
 * State replies that report the session is not authenticated lead, directly or through a dialog,
 * to processLogout, which either returns to the login screen or ends the process.
 */
package com.zenvenix.android.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.EditText;

import com.zenvenix.android.R;
import com.zenvenix.android.dial.Dialer;
import com.zenvenix.android.dial.DialingSource;
import com.zenvenix.android.login.LoginActivity;
import com.zenvenix.android.util.ActivityUtils;
import com.cyveza.libzfive.ZCoreManager;
import com.cyveza.libzfive.objects.Contact;
import com.cyveza.libzfive.objects.Device;
import com.cyveza.libzfive.objects.UserToken;
import com.cyveza.libzfive.service.ZCoreService;
import com.cyveza.libzfive.service.events.OnAddressBookEvent;
import com.cyveza.libzfive.service.events.OnCallEvent;
import com.cyveza.libzfive.service.events.OnInformationEvent;
import com.cyveza.libzfive.service.events.OnStateEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class MelleraActivity extends BaseActivity implements DialingSource {
    /**
     * Static, so the value is shared by every instance of this activity and its subclasses.
     */
    public static String callingNumber = "";
    protected EditText digitsField;
    protected OnStateEvent onStateEvent;
    protected OnInformationEvent onInformationEvent;
    protected OnStateEvent onLogoutStateEvent;
    protected Dialer dialer;
    private OnCallEvent onCallEvent;
    protected OnAddressBookEvent onAddressBookEvent;
    /**
     * Set only by the exit dialog before logout(), so the next unauthenticated state event goes
     * straight to processLogout instead of showing a connection dialog.
     */
    boolean doShutDown = false;
    /**
     * Static and shared across instances; onIndex rebuilds it in place on every address-book
     * reply.
     */
    protected static ArrayList<Contact> contactList = new ArrayList<Contact>();
    /**
     * Exists only between onResume and onPause; onPause assumes onResume has created it.
     */
    private Timer myTimer;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        digitsField = (EditText) findViewById(R.id.digitsField);
        setupListenerHandlers();
    }

    private void updateAddressBook() {
        // The timer callback runs on the Timer's own background thread, so the request is posted
        // to the UI thread.
        runOnUiThread(new Runnable(){
            public void run() {
                ZCoreManager.requestAddressBook();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: listeners come off first, then the timer is cancelled, purged and
        // dropped so no refresh fires while paused.
        removeEventListeners();
        myTimer.cancel();
        myTimer.purge();
        myTimer = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        addEventListeners();
        myTimer = new Timer();
        // The first run is immediate (delay 0) and then repeats every 1,800,000 ms, that is 30
        // minutes, until onPause cancels it.
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateAddressBook();
            }}, 0, 1800000);
        // Asks the service to push its current state, which arrives through onStateEvent
        // registered just above.
        ZCoreManager.requestState();

        // Phones get auto-rotation turned off; other devices get it turned on.
        if(isItPhone()) {
            setAutoOrientationEnabled(getContentResolver(), false);
        }
        else {
            setAutoOrientationEnabled(getContentResolver(), true);
        }
        if(isItConnectingNow) {
            ZCoreManager.showVideoComposer(true);
        }
    }

    private void setupListenerHandlers() {
        onStateEvent = new OnStateEvent() {
            @Override
            public void currentState(boolean isAuthedZDial, boolean isAuthedMellera, boolean isReady, boolean isLoggingInToZDial, UserToken user, Device device) {
                // The phone number is stored on every state event, before any branch, so sendCall
                // can read it from preferences later.
                getODIApplication().getAppPreferences().setUserPhoneNumber(user.getPhoneNumber());

                // An authenticated state does nothing beyond the save above. Unauthenticated with
                // doShutDown set means a user-requested exit, so logout proceeds silently.
                if (doShutDown && !isAuthedMellera) {
                    processLogout();
                } else if (!isAuthedMellera){
                    ConnectivityManager cm =
                            (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    // No active network gives a "Lost Connection" dialog; a live network while
                    // unauthenticated is read as a login from elsewhere. Both dialogs cannot be
                    // cancelled, so OK is the only way out and always calls processLogout.
                    if (ni == null) {
                        new AlertDialog.Builder(MelleraActivity.this).setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("Lost Connection")
                                .setMessage(
                                        "A connection failure occurred.")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        processLogout();
                                    }
                                })
                                .show();
                    } else {
                        new AlertDialog.Builder(MelleraActivity.this).setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("Multiple Logins")
                                .setMessage(
                                        "Your account has logged in from another location.")
                                .setPositiveButton("Log Off", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        processLogout();
                                    }
                                })
                                .show();
                    }
                }
            }
        };

        onAddressBookEvent = new OnAddressBookEvent() {
            @Override
            public void onIndex(Contact[] contacts, boolean isCached) {
                // The list is cleared rather than replaced, so each reply fully overwrites the
                // previous contents.
                if(!contactList.isEmpty()) {
                    contactList.clear();
                }
                for (int i = 0; i < contacts.length; i++) {
                    // Only contacts whose odiIconId is 1 or 2 are kept; all others are dropped.
                    if (contacts[i].odiIconId == 1 || contacts[i].odiIconId == 2) {
                        contactList.add(contacts[i]);
                    }
                }
                if(!contactList.isEmpty()) {
                    Collections.sort(contactList, new ContactIDComparator());
                }
                // After the list is rebuilt, the version and branding requests go out. The
                // branding key depends on the device class: 10-inch, 7-inch or phone. Any other
                // state requests no branding.
                setupScrollview();
                ZCoreManager.requestMelleraInfo();
                if (getDeviceState() == DeviceState.DeviceState10InchDevice) {
                    ZCoreManager.requestBrandingInfo("android_ten");
                }
                else if (getDeviceState() == DeviceState.DeviceState7InchDevice) {
                    ZCoreManager.requestBrandingInfo("android_seven");
                }
                else if (getDeviceState() == DeviceState.DeviceStatePhone) {
                    ZCoreManager.requestBrandingInfo("android_phone");
                }
            }
        };

        onInformationEvent = new OnInformationEvent() {
            @Override
            public void melleraVersion(String ver, String build) {
                Log.v("TEST", "ver : " + ver + " build : " + build);
                appPreferences().setMelleraVersion(ver + " - " + build);
            }

            @Override
            public void brandingInfo(String main_logo_url,  String odi_image_url,  String odi_bottom_image_url, String z_logo_url, String link_url) {

                String mainURL = "http://assets.example/";
                // Each URL loses everything from its last '?' onward and gets the fixed base
                // prefix. For example "logo.png?x" becomes the prefix plus "logo.png". A URL with
                // no '?' stores null, not the raw value.
                int index = main_logo_url.lastIndexOf('?');
                if (index != -1) {
                    String mainLogoUrl = mainURL + main_logo_url.substring(0, index);
                    getODIApplication().getAppPreferences().setMainLogoImageUrl(mainLogoUrl);
                }
                else {
                    getODIApplication().getAppPreferences().setMainLogoImageUrl(null);
                }

                index = odi_image_url.lastIndexOf('?');
                if (index != -1) {
                    String odiImageUrl = mainURL + odi_image_url.substring(0, index);
                    getODIApplication().getAppPreferences().setODIImage(odiImageUrl);
                }
                else {
                    getODIApplication().getAppPreferences().setODIImage(null);
                }

                index = odi_bottom_image_url.lastIndexOf('?');
                if (index != -1) {
                    String odiBottomImageUrl = mainURL + odi_bottom_image_url.substring(0, index);
                    getODIApplication().getAppPreferences().setODIBottomImageUrl(odiBottomImageUrl);
                }
                else {
                    getODIApplication().getAppPreferences().setODIBottomImageUrl(null);
                }

                index = z_logo_url.lastIndexOf('?');
                if (index != -1) {
                    String zLogoUrl = mainURL + z_logo_url.substring(0, index);
                    getODIApplication().getAppPreferences().setZLogoUrl(zLogoUrl);
                }
                else {
                    getODIApplication().getAppPreferences().setZLogoUrl(null);
                }

                // The link URL is stored as received, unlike the four image URLs above.
                getODIApplication().getAppPreferences().setLinkUrl(link_url);
                displayBrandedAssets();
            }
        };
    }

    /**
     * Tells the core to log out, then tears down locally without waiting for a state event.
     */
    protected void logout() {
        ZCoreManager.logout();
        processLogout();
    }

    protected void processLogout() {
        // Clears the shared flags, marks the logout in preferences and detaches every core
        // listener for the application, so no further events reach any activity.
        oneTime = false;
        appPreferences().setAlreadyLogout(true);
        ZCoreManager.removeAllEventListeners(getApplication());
        isItConnectingNow = false;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The service's notification is cancelled, and the logged-off one is posted under the
            // same ID in its place.
            notificationManager.cancel(ZCoreService.NOTIFICATION_ID);
            statusIconLoggedOff();
        }
        // If the static flag in ODIApplication is set, the user goes back to LoginActivity and
        // this activity finishes; otherwise the whole process is killed.
        if (ODIApplication.isCisco) {
            Intent nextIntent = new Intent(this, LoginActivity.class);
            startActivity(nextIntent);
            finish();
        }
        else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Posts an ongoing notification, which the user cannot swipe away, showing the logged-off
     * icon; tapping it opens LoginActivity.
     */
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
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

        mNotificationManager.notify(ZCoreService.NOTIFICATION_ID, notification);
    }

    /**
     * Empty hook that onIndex calls after the contact list is rebuilt; subclasses override it to
     * redraw their contacts.
     */
    protected void setupScrollview() {
    }

    /**
     * Both branches differ only in their title and message resources. Yes sets doShutDown and then
     * logs out; No does nothing.
     */
    protected void displayLogoutAlertView(Activity activity) {
        if (ODIApplication.isCisco) {
            new AlertDialog.Builder(activity)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.exitDialog_cisco_title)
                    .setMessage(R.string.exitDialog_cisco_message)
                    .setPositiveButton(R.string.yes_button_label,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    doShutDown = true;
                                    logout();
                                }
                            }
                    )
                    .setNegativeButton(R.string.no_button_label,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }
                    )
                    .show();
        }
        else {
            new AlertDialog.Builder(activity)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.exitDialog_title)
                    .setMessage(R.string.exitDialog_message)
                    .setPositiveButton(R.string.yes_button_label,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    doShutDown = true;
                                    logout();
                                }
                            }
                    )
                    .setNegativeButton(R.string.no_button_label,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }
                    )
                    .show();
        }
    }

    private void addEventListeners() {
        // The state listener is registered against this activity with a "." key, and the other two
        // against the application with its toString() as key; removeEventListeners removes all
        // three by reference.
        ZCoreManager.addEventListener(this, ".", onStateEvent);
        ZCoreManager.addEventListener(getApplication(),  getApplication().toString(), onAddressBookEvent);
        ZCoreManager.addEventListener(getApplication(),  getApplication().toString(), onInformationEvent);
    }

    private void removeEventListeners() {
        ZCoreManager.removeEventListener(onStateEvent);
        ZCoreManager.removeEventListener(onAddressBookEvent);
        ZCoreManager.removeEventListener(onInformationEvent);
    }


    /**
     * Sorts contacts with a displayOrder before those with displayOrder -1. Ordered contacts are
     * sorted by displayOrder ascending, and the -1 contacts by id. For example A(order 3), B(-1,
     * id 7), C(-1, id 2), D(order 0) sort to D, A, C, B.
     */
    public class ContactIDComparator implements Comparator<Contact> {
        @Override
        public int compare(Contact arg0, Contact arg1) {
            if (arg0.displayOrder == -1) {
                if (arg1.displayOrder == -1) {
                    Integer arg0ID = arg0.id;
                    Integer arg1ID = arg1.id;
                    return arg0ID.compareTo(arg1ID);
                } // if (arg1.displayOrder == -1)
                else {
                    return 1;
                } // else (arg1.displayOrder == -1)
            } // if (arg0.displayOrder == -1)
            else {
                if (arg1.displayOrder == -1) {
                    return -1;
                } // if (arg1.displayOrder == -1)
                else {
                    Integer arg0ID = arg0.displayOrder;
                    Integer arg1ID = arg1.displayOrder;
                    return arg0ID.compareTo(arg1ID);
                } // else (arg1.displayOrder == -1)
            } // else (arg0.displayOrder == -1)
        }// public int compare(Contact arg0, Contact arg1)
    }

    @Override
    public CharSequence getDialingPhoneNumber() {
        // Returns the field's live text rather than a copy, so later edits show through.
        return digitsField.getText();
    }

    @Override
    public void onDialingSucceeded() {
        digitsField.getText().clear();
    }

    protected void sendCall(String phoneNumber) {
        // The caller number comes from preferences and is null until a state event has stored one.
        ZCoreManager.placeCall(phoneNumber, appPreferences().getUserPhoneNumber());
    }

    @Override
    protected int getActivitySpecificMenu() {
        // -1 tells populateOptionsMenu there is no extra menu for this activity.
        return -1; // no activity-specific menu
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        ActivityUtils.populateOptionsMenu(this, menu, includeAppMenu(), getActivitySpecificMenu());
        // Returning true makes the menu display.
        return true;
    }

    @Override
    protected void displayBrandedAssets() {
        super.displayBrandedAssets();
    }
}
