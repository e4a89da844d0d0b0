package com.mellera.softphone.sdk;

import com.mellera.softphone.core.MelleraCoreJNI;

/**
 * Public facade over MelleraCoreJNI. Its constructor is package-private, so MelleraSDK creates it.
 * Every call is forwarded unchanged.
 */
public final class MelleraCoreSDK
{
    // Internal status (not visible from sdk client)
    private MelleraCoreJNI coreJNI_ = null;


    // Private methods (not visible from sdk client)
    MelleraCoreSDK(MelleraCoreJNI coreJNI)
    {
        coreJNI_ = coreJNI;
    }


    // Public methods
    public void processCommand(String command)
    {
        coreJNI_.processCommand(command);
    }

    public int registerListener(MelleraCoreSDKListener listener)
    {
        return coreJNI_.registerListener(listener);
    }

    public void start()
    {
        // The boolean result of start is discarded here.
        coreJNI_.start();
    }

    public void stop()
    {
        coreJNI_.stop();
    }

    public void unregisterListener(MelleraCoreSDKListener listener)
    {
        coreJNI_.unregisterListener(listener);
    }
}
