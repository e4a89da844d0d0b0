package com.mellera.softphone.core;

import android.util.Log;

import com.mellera.softphone.sdk.MelleraCoreSDKListener;

/**
 * Bridges one SDK listener to a native listener object. Native code delivers events and responses
 * through onEvent and onResponse.
 */
public class MelleraCoreJNIListener
{
    // Log tag
    private static String TAG = "MelleraCoreJNIListener";


    // Internal status
    private boolean isInitialized_ = false;


    // Original core and SDK objects
    private MelleraCoreJNI coreJNI_ = null;
    private MelleraCoreSDKListener listener_ = null;


    // Miroid listener's members 
    private long ptrToNativeSide_;


    // Internal native JNI methods
    private native void native_initialize();
    private native void native_uninitialize(long ptrToNativeSide);
    private native int native_getAppID(long ptrToNativeSide);


    // Internal native JNI callbacks
    private void onInitializedNative(long ptrToNative)
    {
        // Until this runs, the pointer is 0, and getPtrToNative returns 0.
        ptrToNativeSide_ = ptrToNative;
    }
    

    // Constructor
    public MelleraCoreJNIListener(MelleraCoreJNI coreJNI, MelleraCoreSDKListener listener)
    {
        this.coreJNI_ = coreJNI;
        this.listener_ = listener;
        // The fields are assigned first so they are already set when the native side calls back
        // into this object.
        native_initialize();
    }


    // Destructor
    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            native_uninitialize(ptrToNativeSide_);
        }
        finally
        {
            super.finalize();
        }
    }


    // Native pointer accessor
    public long getPtrToNative()
    {
        return ptrToNativeSide_;
    }


    // Internal methods call from JNI
    protected void onEvent(String command, String parameterSequence)
    {
        long startInvokeAppTime;
        long endInvokeAppTime;

        // A null SDK listener means the event is dropped without a log entry.
        if (listener_ != null)
        {
            // Invoke handler and measure its duration
            startInvokeAppTime = System.currentTimeMillis();
            // The handler runs on the thread that delivered the event. A duration above the
            // threshold is only logged; it is not interrupted.
            listener_.onEvent(command, parameterSequence);
            endInvokeAppTime = System.currentTimeMillis();

            // Check if the application has required too much time
            if (endInvokeAppTime - startInvokeAppTime > MelleraCoreJNI.TRESHOLD_HANDLE_TIMEOUT_MILLIS_LOG_WARN)
            {
                Log.w(TAG, "Listener required " + (endInvokeAppTime - startInvokeAppTime) + " ms to handle event [" + parameterSequence + "].");
            }
        }
    }

    protected void onResponse(String command, String parameterSequence)
    {
        long startInvokeAppTime;
        long endInvokeAppTime;

        if (listener_ != null)
        {
            // Invoke handler and measure its duration
            startInvokeAppTime = System.currentTimeMillis();
            listener_.onResponse(command, parameterSequence);
            endInvokeAppTime = System.currentTimeMillis();

            // Check if the application has required too much time
            if (endInvokeAppTime - startInvokeAppTime > MelleraCoreJNI.TRESHOLD_HANDLE_TIMEOUT_MILLIS_LOG_WARN)
            {
                Log.w(TAG, "Listener required " + (endInvokeAppTime - startInvokeAppTime) + " ms to handle response [" + parameterSequence + "].");
            }
        }
    }
}
