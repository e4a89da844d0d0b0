/*
 * Listens for headset plug, audio-becoming-noisy, background-data-setting and, on API level 8 and
 * above, Bluetooth SCO audio state broadcasts, and passes headset and SCO connection status to the
 * AudioHandler given at construction. The constructor registers the receiver on the application
 * itself, so creating an instance is enough to start receiving, and no shown code unregisters it.
 * onReceive dispatches on the action string and logs each event.
 */
package com.mellera.softphone.core;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;

public class MiroidBroadcastReceiver extends BroadcastReceiver
{
    /**
     * Holds the same strings that AudioManager defines as ACTION_SCO_AUDIO_STATE_CHANGED and
     * EXTRA_SCO_AUDIO_STATE.
     */
    public static final String ACTION_SCO_AUDIO_STATE_CHANGED = "android.media.SCO_AUDIO_STATE_CHANGED";

    public static final String EXTRA_SCO_AUDIO_STATE = "android.media.extra.SCO_AUDIO_STATE";


    // Internals
    private final String TAG = "MelleraSDK.MiroidBroadcastReceiver";
    private Application app_;
    private AudioHandler audioHandler_;


    public MiroidBroadcastReceiver(Application application, AudioHandler audioHandler)
    {
        // Initialize internals and register system events
        app_ = application;
        audioHandler_ = audioHandler;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // No branch in onReceive handles this action, so it reaches the final else and is logged
        // as unhandled.
        filter.addAction(ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED);

        if (Build.VERSION.SDK_INT >= 8)
        {
            filter.addAction(ACTION_SCO_AUDIO_STATE_CHANGED);
        }

        // Registered on the Application context, so it keeps receiving for as long as the process
        // lives unless it is unregistered.
        app_.registerReceiver(this, filter);
    }


    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        // Check if is a headset plug/unplug event
        if (action.equals(Intent.ACTION_HEADSET_PLUG))
        {
            // A nonzero state means plugged; a missing extra defaults to 0 and is treated as
            // unplugged, and the same holds for microphone.
            boolean isPlugged = (intent.getIntExtra("state", 0) != 0);
            String headsetName = intent.getStringExtra("name");
            boolean hasMicrophone = (intent.getIntExtra("microphone", 0) != 0);

            // The headset...
            StringBuffer logMessage = new StringBuffer();
            // Example: a missing name, no microphone and state 0 produce "Headset (Unknown without
            // a microphone) is unplugged."
            logMessage.append("Headset ");

            // ...name
            logMessage.append('(');

            if (headsetName == null)
            {
                logMessage.append("Unknown");
            }

            else
            {
                logMessage.append(headsetName);
            }

            // ...and microphone status
            logMessage.append(' ');

            if (hasMicrophone == true)
            {
                logMessage.append("with");
            }

            else
            {
                logMessage.append("without");
            }

            logMessage.append(" a microphone");
            logMessage.append(')');
            logMessage.append(' ');

            // ...and plug status
            logMessage.append("is ");

            if (isPlugged == true)
            {
                logMessage.append("plugged.");
            }

            else
            {
                logMessage.append("unplugged.");
            }

            Log.i(TAG, logMessage.toString());

            // Notify to audio-service new status
            audioHandler_.setHeadsetPlugged(isPlugged);
        }

        // Check if is an audio-becoming-noise event
        else if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        {
            Log.i(TAG, "ACTION_AUDIO_BECOMING_NOISY");
        }

        // Check if is a BT status audio change
        else if (action.equals(ACTION_SCO_AUDIO_STATE_CHANGED))
        {
            // Retrieve status
            int status = intent.getIntExtra(EXTRA_SCO_AUDIO_STATE, -1);

            // Initialize status variables
            String statusText = "undefined";
            boolean isConnected = false;

            // Check new status of bluetooth SCO connection
            if (status == 1)
            {
                statusText = "connected";
                isConnected = true;
            }

            else if (status == 0)
            {
                statusText = "disconnected";
                isConnected = false;
            }

            else if (status == -1)
            {
                statusText = "error";
                isConnected = false;
            }

            // Notify to audio-service new status
            audioHandler_.setBluetoothScoStatus(isConnected);

            // Print event
            Log.i(TAG, "Bluetooth state changed, new status is " + statusText + ".");
        }

        // Other action
        else
        {
            Log.w(TAG, "Received unhandled action=\"" + action + "\", this action.");
        }
    }
}
