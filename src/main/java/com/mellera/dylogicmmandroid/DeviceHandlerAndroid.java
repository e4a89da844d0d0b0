/*
 * Bridges Android connectivity events and network inventory to a native device handler whose
 * address is given at construction. The constructor registers a receiver on the application
 * context. On every connectivity broadcast, that receiver calls the native listener notification
 * with the network flag, as long as the stored address is nonzero. invalidateNativePtr is the
 * teardown step: it zeroes the address and unregisters the receiver, so no native call follows it.
 * getNetInterfaces does not depend on that lifecycle and reads the current interfaces on each
 * call.
 */
package com.mellera.dylogicmmandroid;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.mellera.softphone.core.ApplicationHandler;

import java.util.ArrayList;

public class DeviceHandlerAndroid {
	private static String TAG = "SamplecoSDK.DeviceHandlerAndroid";

	/**
	 * Device change types (bit flags) passed to the native listeners.
	 */
	public static int
			CHANGED_TYPE_NONE = 0x00000000,
			CHANGED_TYPE_AUDIO_CAPTURER = 0x00000001,
			CHANGED_TYPE_AUDIO_RENDERER = 0x00000002,
			CHANGED_TYPE_VIDEO_CAPTURER = 0x00000004,
			CHANGED_TYPE_VIDEO_RENDERER = 0x00000008,
			CHANGED_TYPE_MONITOR		= 0x00000010,
			CHANGED_TYPE_NETWORK		= 0x00000020;

	/**
	 * Address of the native handler; zero means detached, and the receiver checks it before each
	 * native call.
	 */
	private long nativePtr_;
	/**
	 * Kept so invalidateNativePtr can unregister the same receiver instance.
	 */
	private BroadcastReceiver receiver_;

	public DeviceHandlerAndroid(long ptrToNativeDeviceHandlerAndroid){
		Log.d(TAG, "DeviceHandlerAndroid (J) Created.");
		nativePtr_ = ptrToNativeDeviceHandlerAndroid;

		// Handle network change events
		IntentFilter filter = new IntentFilter();
	    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	    // Registered on the Application context rather than an Activity, so it stays active until
	    // invalidateNativePtr unregisters it.
	    ApplicationHandler.getApplicationHandler().getAndroidApplication().registerReceiver(receiver_ = new BroadcastReceiver(){
	        @Override
	        public void onReceive(Context context, Intent intent) { 
	            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
	                // Both extras are only logged; the native side is told just that the network
	                // changed, not how.
	                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
	                Log.i(TAG, "Connectivity changed, NoConnectivity=["+noConnectivity+"], NetworkInfo=["+networkInfo+"].");
		            
	                // Guards against broadcasts that arrive after invalidateNativePtr has zeroed
	                // the address.
	                if(nativePtr_ != 0)
		            {
		            	// Passes CHANGED_TYPE_NETWORK (0x20) alone; no other flag is ever raised
		            	// from this class.
		            	native_notifyListeners_deviceChanged(nativePtr_, CHANGED_TYPE_NETWORK);
		            }
		        }
	        }
	    },filter);
	}
	
	public void invalidateNativePtr(){
		Log.d(TAG, "Native pointer has been invalidated.");
		nativePtr_ = 0;
		// The null check and the reset below make a second call skip unregisterReceiver.
		if(receiver_ != null)
		{
			ApplicationHandler.getApplicationHandler().getAndroidApplication().unregisterReceiver(receiver_);
			receiver_ = null;
		}
	}
		
	/**
	 * Return the list of network interfaces as a set of triplets [type, state, status] (string each):
	 * - type: WIFI (ConnectivityManager.TYPE_WIFI), WIMAX (ConnectivityManager.TYPE_WIMAX), EDGE (TelephonyManager.NETWORK_TYPE_EDGE), UMTS (TelephonyManager.NETWORK_TYPE_UMTS, EVDO_0, EVDO_A, HSDPA, HSPA, HSUPA), LTE (TelephonyManager.NETWORK_TYPE_LTE) or UNKNOWN.
	 * - state: CONNECTING (NetworkInfo.State.CONNECTING), CONNECTED (NetworkInfo.State.CONNECTED), DISCONNECTING (NetworkInfo.State.DISCONNECTING), DISCONNECTED (NetworkInfo.State.DISCONNECTED) or UNKNOWN.
	 * - status: active or inactive.
	 * @return an array of triplet "type","state","status"
	 */
	public String[] getNetInterfaces(){
		Application context = ApplicationHandler.getApplicationHandler().getAndroidApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = connectivity.getAllNetworkInfo();
		// Sized for exactly three strings per interface, e.g. 2 interfaces give 6 entries.
		ArrayList<String> res = new ArrayList<String>(netInfo.length*3);
		// May be null when no network is active; then every interface is reported inactive.
		NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();

		for(int i=0; i<netInfo.length; i++)
		{
			NetworkInfo current = netInfo[i];

			/* Network type */
			if(current.getType() == ConnectivityManager.TYPE_WIFI)
			{
				res.add("WIFI");
			}
			else if(current.getType() == ConnectivityManager.TYPE_WIMAX)
			{
				res.add("WIMAX");
			}
			else if(current.getType() == ConnectivityManager.TYPE_MOBILE)
			{
				// Mobile entries are named from the phone's current network type, not from this
				// entry's own subtype, so all mobile entries get the same label.
				TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				if(telephony.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE)
				{
					res.add("EDGE");
				}
				else if(telephony.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS)
				{
					res.add("UMTS");
				}
				else if(telephony.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_0)
				{
					res.add("UMTS");
				}
				else if(telephony.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_A)
				{
					res.add("UMTS");
				}
				else if(telephony.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA)
				{
					res.add("UMTS");
				}
				else if(telephony.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA)
				{
					res.add("UMTS");
				}
				else if(telephony.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA)
				{
					res.add("UMTS");
				}
				else if(telephony.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE)
				{
					res.add("LTE");
				}
				else
				{
					res.add("UNKNOWN");
				}
			}
			else
			{
				res.add("UNKNOWN");
			}

			/* Network state */
			NetworkInfo.State netState = current.getState();
			// Any other state, such as SUSPENDED, falls to the default and becomes UNKNOWN.
			switch(netState)
			{
			case CONNECTING:
				res.add("CONNECTING");
				break;
			case CONNECTED:
				res.add("CONNECTED");
				break;
			case DISCONNECTING:
				res.add("DISCONNECTING");
				break;
			case DISCONNECTED:
				res.add("DISCONNECTED");
				break;
			default:
				res.add("UNKNOWN");
				break;
			}

			/* Active ? */
			if((activeInfo!=null) && (current.getType() == activeInfo.getType()) && (current.getSubtype() == activeInfo.getSubtype()) && (current.getState() == activeInfo.getState()))
			{
				// An entry counts as active only when its type, subtype and state all equal those
				// of the active network.
				res.add("active");
			}
			else
			{
				res.add("inactive");
			}
		}

		// Return the list
		return res.toArray(new String[res.size()]);
	}
	
	/**
	 * Implemented natively; changeType is one of the CHANGED_TYPE_* bit flags.
	 */
	protected native void native_notifyListeners_deviceChanged(long ptrToNativeDeviceHandler, int changeType);
}
