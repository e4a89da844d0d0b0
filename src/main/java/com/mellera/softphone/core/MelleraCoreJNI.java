/*
 * Bridges the Java SDK to a native core library through JNI and tracks that core's lifecycle in
 * CoreJNIState. The constructor records itself as the singleton and takes a CPU wake lock.
 * startNativeInitialization moves UNINITALIZED to INITIALIZING, then loads the library and calls
 * native_initialize; the native side reports back through onInitializedNative, which stores the
 * native pointer and sets INITIALIZED, after which start() sets RUNNING and runs native_start on a
 * new thread. Commands and listener registrations go to the native side through that stored
 * pointer, with each SDK listener wrapped in a MelleraCoreJNIListener. A list of InCallActivity
 * instances, whose last entry counts as current, drives showInCallActivity.
 */
package com.mellera.softphone.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.mellera.softphone.sdk.MelleraCoreSDKListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MelleraCoreJNI
{
    // Constants
    public static int TRESHOLD_HANDLE_TIMEOUT_MILLIS_LOG_WARN = 1000;


    // Status enumeration
    public enum CoreJNIState
    {
        /**
         * Set by the constructor, and the only state from which startNativeInitialization
         * proceeds.
         */
        UNINITALIZED,
        /**
         * Held while the library loads and native_initialize runs; processCommand rejects commands
         * in this state.
         */
        INITIALIZING,
        /**
         * Set only by onInitializedNative, and the only state from which start() moves on.
         */
        INITIALIZED,
        RUNNING,
        /**
         * Set when loading the library fails; no shown code leaves this state, so
         * startNativeInitialization and start() both return false from then on.
         */
        ERROR
    }


    // Members
    private static MelleraCoreJNI singleton_;
    /**
     * Also used as the tag of the wake lock.
     */
    private static String TAG = "MelleraCoreJNI";


    // Runtime variables
    private long ptrToNativeSide_;
    private PowerManager.WakeLock cpuWakeLock_;
    private MelleraCoreSDKListener listener_;
    /**
     * Read and written under this object's monitor everywhere except the constructor.
     */
    private CoreJNIState state_;

    // Internal helpers
    private List<InCallActivity> inCallActivities_ = new ArrayList<InCallActivity>(2);
    /**
     * Keeps each listener's wrapper reachable, so its finalize, which releases the native
     * listener, cannot run while the listener is registered, and unregisterListener finds the same
     * native pointer.
     */
    private Map<MelleraCoreSDKListener, MelleraCoreJNIListener> coreListeners_ = new HashMap<MelleraCoreSDKListener, MelleraCoreJNIListener>();
    private Application androidApp_ = null;


    // Methods JNI
    private native void native_initialize(Application androidApp);
    /**
     * Each of these takes the pointer stored by onInitializedNative, which is 0 until that
     * callback has run.
     */
    private native void native_uninitialize(long ptrToNativeSide);
    private native void native_processCommand(long ptrToNativeSide, String command);
    private native int  native_registerListener(long ptrToNativeSide, long ptrToListener);
    private native void native_unregisterListener(long ptrToNativeSide, long ptrToListener);
    private native void native_start(long ptrToNativeSide);


    // Internal callbacks
    private void onInitializedNative(long ptrToNative)
    {
        // Callback from native-side from native_initialize

        // Store JNI-native side pointer
        this.ptrToNativeSide_ = ptrToNative;


        // Set status
        synchronized(this)
        {
            state_ = CoreJNIState.INITIALIZED;
        }
    }


    // Constructor
    public MelleraCoreJNI(Application androidApp)
    {
        // Store singleton reference and set status
        this.singleton_ = this;
        this.state_ = CoreJNIState.UNINITALIZED;
        this.androidApp_ = androidApp;


        // Acquire a CPU wake-lock
        PowerManager powerManager = (PowerManager)androidApp_.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may turn off; it is acquired
        // without a timeout and is released only in finalize.
        this.cpuWakeLock_ = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        this.cpuWakeLock_.acquire();
    }

    /**
     * Returns the most recently constructed instance, or null if none has been constructed yet.
     */
    public static MelleraCoreJNI getInstance()
    {
        return singleton_;
    }


    // Public methods
    public synchronized void addInCallActivity(InCallActivity inCallActivity)
    {
        // Activities are appended in order, so showInCallActivity treats the last one added as
        // current.
        inCallActivities_.add(inCallActivity);
    }


    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            // Stays 0 if onInitializedNative was never called back.
            if (ptrToNativeSide_ != 0)
            {
                native_uninitialize(ptrToNativeSide_);
            }

            // A reference-counted wake lock throws when released while not held, hence the check.
            if (cpuWakeLock_.isHeld())
            {
                cpuWakeLock_.release();
            }
        }
        finally
        {
            super.finalize();
        }
    }


    public synchronized void processCommand(String command)
    {
        // Only INITIALIZED and RUNNING get through, so commands can be sent before start() is
        // called.
        if ((state_ == CoreJNIState.INITIALIZING) ||
            (state_ == CoreJNIState.UNINITALIZED) ||
            (state_ == CoreJNIState.ERROR))
        {
            Log.e(TAG, "Cannot process command [" + command + "] because MelleraCoreJNI is not ready. Currente state [" + state_ + "].");
            return;
        }

        // Process command on native side and log a warn if a timeout is exceeded
        long startProcessingTime = System.currentTimeMillis();

        // Runs synchronously while this object's monitor is held, so until it returns, other
        // synchronized methods such as registerListener and showInCallActivity wait.
        native_processCommand(ptrToNativeSide_, command);

        long endProcessingTime = System.currentTimeMillis();
        // Example: start 1000 and end 2500 give 1500, which is over 1000 and logs a warning;
        // exactly 1000 does not.
        if (endProcessingTime - startProcessingTime > TRESHOLD_HANDLE_TIMEOUT_MILLIS_LOG_WARN)
        {
            Log.w(TAG, "Native core required " + (endProcessingTime - startProcessingTime) + " ms to process command [" + command + "].");
        }
    }


    public synchronized int registerListener(MelleraCoreSDKListener listener)
    {
        // The wrapper's constructor calls native_initialize; registering the same listener again
        // replaces its map entry, and the native int result is returned unchanged.
        MelleraCoreJNIListener coreListener = new MelleraCoreJNIListener(this, listener);
        coreListeners_.put(listener, coreListener);
        return native_registerListener(ptrToNativeSide_, coreListener.getPtrToNative());
    }


    public synchronized void removeInCallActivity(InCallActivity inCallActivity)
    {
        inCallActivities_.remove(inCallActivity);
    }


    public synchronized void showInCallActivity(boolean show)
    {
        // Retrieve last activity (if any)
        InCallActivity currentActivity = null;

        if (inCallActivities_.size() > 0)
        {
            // The most recently added activity is the current one.
            currentActivity = inCallActivities_.get(inCallActivities_.size() - 1);
        }

        // Check if the GUI asks to show or hide
        if (show == true)
        {
            // Check if the GUI is visible
            if (currentActivity != null && currentActivity.isForeground() == true)
            {
                Log.i(TAG, "InCallActivity is just in foreground, discarding showVideoComposer.");
            }

            // App is not visible
            else
            {
                // Create an intent; with the correct context depending by the current activity state
                Intent newIntent = null;

                // An activity still in memory but in the background is used as the context, and
                // the intent reorders it to the front instead of creating another.
                if (currentActivity != null && currentActivity.isForeground() == false)
                {
                    newIntent = new Intent(currentActivity, InCallActivity.class);
                }

                else
                {
                    newIntent = new Intent(androidApp_, InCallActivity.class);
                }

                // Set the launch flags for the InCallActivity
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                // Invoke start on the correct context depending by the current activity state
                if (currentActivity != null && currentActivity.isForeground() == false)
                {
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    currentActivity.startActivity(newIntent);
                }

                else
                {
                    // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from an
                    // Application context.
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    androidApp_.startActivity(newIntent);
                }
            }
        }

        // Check if the GUI exists and it is visible
        else if (currentActivity != null && currentActivity.isForeground() == true)
        {
            final InCallActivity activity = currentActivity;

            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    activity.finish();
                }
            };

            // finish() runs directly when already on the main thread; otherwise it is posted
            // there, so it may run after this method has logged and returned.
            if (ApplicationHandler.isMainThread() == true)
            {
                runnable.run();
            }

            else
            {
                ApplicationHandler.runOnMainThread(runnable);
            }

            Log.i(TAG, "Request hide for InCallActivity.");
        }

        // Check if there is an InCallActivity in memory state, but is not showed
        else if (currentActivity != null)
        {
            // A hide request with nothing visible only logs, both here and in the next branch.
            Log.w(TAG, "Requested hide for InCallActivity but is not in foreground.");
        }

        // InCallActivity is not available
        else
        {
            Log.w(TAG, "Requested hide for InCallActivity but is not in available.");
        }
    }


    public boolean start()
    {
        synchronized(this)
        {
            // A repeated call returns true, and because RUNNING is set before the thread starts, a
            // second call never starts native_start again.
            if (state_ == CoreJNIState.RUNNING)
            {
                return true;
            }
            if (state_ != CoreJNIState.INITIALIZED)
            {
                Log.e(TAG, "Current status [" + state_ + "] don't allow start invokation.");
                return false;
            }

            // Just set running status
            state_ = CoreJNIState.RUNNING;
        }

        // Start native
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on its own thread so start() returns at once; nothing here waits for it to
                // finish.
                native_start(ptrToNativeSide_);
            }
        }).start();

        return true;
    }


    public boolean startNativeInitialization()
    {
        // Only one caller can move the state out of UNINITALIZED, so concurrent or later calls
        // return false and the library loads at most once.
        boolean invokeStartNativeInitialization = false;

        // Synchronize status checking
        synchronized(this)
        {
            if (state_ == CoreJNIState.UNINITALIZED)
            {
                invokeStartNativeInitialization = true;
                state_ = CoreJNIState.INITIALIZING;
            }
        }

        // Check if invoke startNativeInizialization failed
        if (invokeStartNativeInitialization == false)
        {
            return false;
        }


        // Load native library and start native library inizialization
        try
        {
            // The library is loaded outside the lock; true only means no error was thrown, because
            // the state becomes INITIALIZED when onInitializedNative runs.
            System.loadLibrary("miroid-native");
            native_initialize(androidApp_);
        }

        catch (UnsatisfiedLinkError e)
        {
            Log.e(TAG, "Load library failed, UnsatisfiedLinkError: " + e.getMessage());
            synchronized(this)
            {
                state_ = CoreJNIState.ERROR;
            }

            return false;
        }

        catch (SecurityException e)
        {
            Log.e(TAG, "Load library failed, SecurityException: " + e.getMessage());
            synchronized(this)
            {
                state_ = CoreJNIState.ERROR;
            }

            return false;
        }

        return true;
    }


    public void stop()
    {
        Log.e(TAG, "Stop method not implemented.");
    }


    public synchronized void unregisterListener(MelleraCoreSDKListener listener)
    {
        // With no mapping, a fresh wrapper is built only to supply a pointer for the native call.
        MelleraCoreJNIListener coreListener = coreListeners_.remove(listener);
        if (coreListener == null)
        {
            coreListener = new MelleraCoreJNIListener(this, listener);
        }
        native_unregisterListener(ptrToNativeSide_, coreListener.getPtrToNative());
    }
}
