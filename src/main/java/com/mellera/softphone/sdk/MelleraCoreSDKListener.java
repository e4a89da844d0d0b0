package com.mellera.softphone.sdk;

/**
 * Called through MelleraCoreJNIListener. Handlers taking longer than the warning threshold are
 * logged.
 */
public interface MelleraCoreSDKListener
{
	public abstract void onEvent(String command, String parameterSequence);
	public abstract void onResponse(String command, String parameterSequence);
}
