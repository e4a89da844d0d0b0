package com.cisco.jabber.guest;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

/**
 * Service that shows the ongoing call notification and watches the proximity sensor during a call.
 */
public class CallService extends Service implements SensorEventListener {

    /**
     * Argument key accepted via onStartCommand() so CallService can set up a PendingIntent that is
     * fired when the notification is clicked.
     */
    public final static String ARG_PENDING_INTENT_FOR_NOTIFICATION = "pending-intent-for-notification";

    private PendingIntent mPendingIntent;
    /**
     * The start id doubles as the foreground notification id; it is -1 until the first start.
     */
    private int mStartId = -1;
    private boolean mIsNotificationVisible = false;


    @Override
    /**
     * Registers for the SDK and phone state broadcasts and starts listening to the proximity sensor.
     *
     * @param intent startService(Intent) argument.
     * @param flags additional data about this start request.
     * @param startId used as the id of the foreground notification.
     * @return START_STICKY always.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start overwrites the id. A null intent, as on a sticky restart, keeps the previous
        // PendingIntent.
        mStartId = startId;
        if (intent != null) {
            mPendingIntent = intent.getParcelableExtra(ARG_PENDING_INTENT_FOR_NOTIFICATION);
        }

        // One receiver handles both the SDK broadcasts and the system phone-state broadcast;
        // onDestroy unregisters it from both.
        JabberGuestCall.registerReceiver(getApplicationContext(), mBroadcastReceiver);

        final IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(mBroadcastReceiver, filter);

        mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        mHandler = new Handler();
        // START_STICKY lets the system restart the service with a null intent.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (mIsNotificationVisible) {
            clearCallNotification();
        }

        JabberGuestCall.unregisterReceiver(mBroadcastReceiver);
        unregisterReceiver(mBroadcastReceiver);
        mSensorManager.unregisterListener(this);
        mHandler.removeCallbacks(mMuteVideoRunnable);
    }


    private void processNewInstanceAvailable(Intent intent) {
        JabberGuestCall call = JabberGuestCall.getInstance();
        updateNewJabberGuestCallState(call, call.getState());
    }


    private void processCallStateChanged(Intent intent) {
        // The new state arrives in the "jgsdkCallStateValue" extra.
        JabberGuestCall.State state = (JabberGuestCall.State) intent.getSerializableExtra("jgsdkCallStateValue");
        JabberGuestCall call = JabberGuestCall.getInstance();
        updateNewJabberGuestCallState(call, state);
    }


    private void updateNewJabberGuestCallState(JabberGuestCall call, JabberGuestCall.State state) {
        // Only connecting and disconnecting act; other states are ignored. Disconnecting also
        // stops the service.
        switch (state) {
            case GuestCallStateConnecting:
                setCallNotification();
                break;

            case GuestCallStateDisconnecting:
                clearCallNotification();
                stopSelf();
                break;
        }
    }


    private void processCallControlEvent(Intent intent) {
        JabberGuestCall call = JabberGuestCall.getInstance();

        if (call != null) {
            // Once video is unmuted by any means, the proximity flag is dropped, so a later mute
            // by the user is never undone by the sensor.
            if (!call.isVideoMuted()) {
                mProximityTriggeredMute = false;
            }
        }
    }


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override

        /**
         * Listen for events so we can clear the notification on call termination.
         *
         * @param intent the intent broadcast by the Jabber Guest SDK.
         */
        public void onReceive (Context context, Intent intent){
            final String action = intent.getAction();

            if ("jgsdkInstanceAvailable".equals(action)) {
                processNewInstanceAvailable(intent);
            } else if ("jgsdkCallStateChanged".equals(action)) {
                processCallStateChanged(intent);
            } else if ("jgsdkCallControlEvent".equals(action)) {
                processCallControlEvent(intent);
            } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                final String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                // Only OFFHOOK ends the call; ringing and idle are ignored.
                if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phoneState)) {
                    // A PSTN call is picked up while we are on a call. Hang up the Jabber call.
                    JabberGuestCall call = JabberGuestCall.getInstance();
                    if (call != null) {
                        call.end();
                    }
                }
            } else if ("jgsdkCallErrorEvent".equals(action)) {
                processCallErrorEvent(intent);
            }
        }
    };

    private void processCallErrorEvent(Intent intent) {
    }


    @SuppressWarnings("deprecation")
    protected void setCallNotification() {
        final Resources res = getResources();
        final JabberGuestCall call = JabberGuestCall.getInstance();
        String appName = res.getString(getApplicationInfo().labelRes);
        // An empty name is used when there is no call.
        String toName = call != null ? call.getToDisplayName() : "";

        Notification notification = new Notification.Builder(this)
                .setContentTitle(appName)
                .setContentText(String.format(getString(R.string.jgsdk_call_with), toName))
                .setSmallIcon(R.drawable.jgsdk_ic_stat_notify_jabber_guest)
                .setContentIntent(mPendingIntent)
                        // the notification stays until the call ends and stopForeground is called
                .setOngoing(true)
                .getNotification();
        startForeground(mStartId, notification);
        mIsNotificationVisible = true;
    }

    protected void clearCallNotification() {
        stopForeground(true);
        mIsNotificationVisible = false;
    }

    private Sensor mSensor;
    private SensorManager mSensorManager;
    private Handler mHandler;
    private boolean mProximityTriggeredMute = false;
    private long mFirstProximityChangedEvent = 0;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        final JabberGuestCall call = JabberGuestCall.getInstance();
        if (call != null) {
            final float value = event.values[0];
            final long changeTime = SystemClock.elapsedRealtime();
            // The first event of the service's life only records a timestamp; this is never reset.
            // A near reading of 0 within 500 ms of it is dropped.
            if (mFirstProximityChangedEvent == 0) {
                mFirstProximityChangedEvent = changeTime;
            } else if (value == 0 && (changeTime - mFirstProximityChangedEvent < 500)) {
                // Ignore a "near" event that comes too soon after the first sensor event.
                return;
            }

            // Near means below the sensor's maximum range. Far cancels every pending mute and
            // unmutes only a mute this service caused.
            if (value < mSensor.getMaximumRange()) {
                // Add a delay to avoid frequently mute/unmute when in high frequency of sensor change event
                mHandler.postDelayed(mMuteVideoRunnable, 1000);
            } else {
                mHandler.removeCallbacks(mMuteVideoRunnable);
                if (call.isVideoMuted() && mProximityTriggeredMute) {
                    call.unmuteVideo();
                }
            }
        }
    }

    /**
     * Mutes only when video is still on, and records that the mute came from the sensor.
     */
    Runnable mMuteVideoRunnable = new Runnable() {
        @Override
        public void run() {
            final JabberGuestCall call = JabberGuestCall.getInstance();
            if (call != null && !call.isVideoMuted()) {
                mProximityTriggeredMute = true;
                call.muteVideo();
            }
        }
    };
}
