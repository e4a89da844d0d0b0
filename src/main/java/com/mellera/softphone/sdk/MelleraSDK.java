package com.mellera.softphone.sdk;

import android.app.Application;
import android.util.Log;

import com.mellera.android.utils.CPUInfo;
import com.mellera.softphone.core.ApplicationHandler;
import com.mellera.softphone.core.MelleraCoreJNI;

public final class MelleraSDK
{
    // Members
    private static MelleraCoreSDK coreSDK_;
    private static String TAG = "MelleraSDK";


    // Private methods
    private MelleraSDK()
    {
    }


    // Public static methods
    public static synchronized MelleraCoreSDK getMelleraCoreSDK()
    {
        return coreSDK_;
    }
    
    
    /**
     * Returns true without any further work if the SDK is already initialised. If native
     * initialisation fails, coreSDK_ stays null, so a later call tries again with a new
     * MelleraCoreJNI.
     */
    public static synchronized boolean initSDK(Application androidApp)
    {        
        // Check input arguments
        if (androidApp == null)
        {
            Log.e(TAG, "Invalid androidApp argument.");
            return false;
        }


        // Check if the SDK is already initialized
        if (coreSDK_ != null)
        {
            Log.d(TAG, "SDK just initialized.");
            return true;
        }

        
        // Create MelleraCoreJNI singleton
        MelleraCoreJNI coreJNI = new MelleraCoreJNI(androidApp);


        // Start native initialization
        if (coreJNI.startNativeInitialization() == false)
        {
            Log.e(TAG, "SDK initialization failed  due a failure in native initialization.");
            return false;
        }
        
        
        // Create coreSDK_ wrapper
        coreSDK_ = new MelleraCoreSDK(coreJNI);


        // Initialize ApplicationHandler
        ApplicationHandler.initializeApplicationHandler(androidApp, coreSDK_);


        return true;
    }


    public static boolean isSupportedCPU()
    {
        // Only ARMv7 (armeabi-v7a) CPUs are reported as supported.
        if (CPUInfo.isARMEABIv7ByAndroid() == true)
        {
            return true;
        }
        
        else
        {
            return false;
        }
    }
}
