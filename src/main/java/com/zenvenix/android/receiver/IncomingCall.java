/*
 * Turns a broadcast into a call listener. On receipt it registers an OnCallEvent with
 * ZCoreManager. When that listener reports an incoming call, it opens IncomingCallActivity with
 * the call's line string. The other call events are accepted and ignored.
 */
package com.zenvenix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvenix.android.base.IncomingCallActivity;
import com.cyveza.libzfive.ZCoreManager;
import com.cyveza.libzfive.service.events.OnCallEvent;

public class IncomingCall extends BroadcastReceiver{

	@Override
	public void onReceive(final Context context, Intent intent) {
		
		// The receiver's context and its toString() value serve as the listener's context and
		// handle, and a new listener object is built on every broadcast.
		ZCoreManager.addEventListener(context, context.toString(), new OnCallEvent() {
			@Override
			public void onIncomingCall(final String callString, String callerId, String productID, String versionID, String IPAddress) {
				
				Intent i = new Intent(context, IncomingCallActivity.class);
				// A receiver's context is not an activity, so NEW_TASK is required to start an
				// activity from it.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
				           Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				
				// Only the call string is passed on; caller id, product, version and address are
				// dropped.
				i.putExtra("line", callString);
				
				context.startActivity(i);
		    	
			}
			
			@Override
			public void invalidLine() {
			}
			
			@Override
			public void invalidCall() {
			}
			
			@Override
			public void callInfo(String phoneNumber, String callerId, CallStatus status, boolean isHeld, long callDuration) {
			}
			
			@Override
			public void callDisconnected() {				
			}
			
			@Override
			public void callConnected() {
			}
			
		});
	}


}
