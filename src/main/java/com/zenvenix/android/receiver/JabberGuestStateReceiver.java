/*
 * Translates Jabber Guest SDK broadcasts into calls on the static callback. Call-state changes map
 * to the connect and disconnect methods, error events map to errorHappen, and call-control events
 * map to the mute and camera-switch methods. Each received action is logged at error level before
 * dispatch.
 */
package com.zenvenix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cisco.jabber.guest.JabberGuestCall;

public class JabberGuestStateReceiver extends BroadcastReceiver {

	// callback
	public interface JabberGuestStateCallback {
		void guestCallConnected();
		void guestCallDisconnected();
		void guestCallConnecting();
		void guestCallDisconnecting();
		void videoMuted(boolean muted);
		void audioMuted(boolean muted);
		void cameraSwitched();
		void errorHappen();
	}

	/**
	 * Shared by every receiver instance, so whichever object assigned it last gets all events; it
	 * must be set before a handled broadcast arrives, since each branch calls it directly.
	 */
	public static JabberGuestStateCallback callback;
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		Log.e("CISCO ", "action : " + action);
		if ("jgsdkCallStateChanged".equals(action)) {
			// The state arrives as a serializable extra; a state other than the four checked below
			// is logged and otherwise ignored.
			JabberGuestCall.State state =  (JabberGuestCall.State) intent.getSerializableExtra("jgsdkCallStateValue");
			Log.e("CISCO", "state : " + state.name());
			
			if(state == JabberGuestCall.State.GuestCallStateDisconnected) {
				callback.guestCallDisconnected();
			} else if (state == JabberGuestCall.State.GuestCallStateConnected) {
				callback.guestCallConnected();
			} else if (state == JabberGuestCall.State.GuestCallStateDisconnecting) {
				callback.guestCallDisconnecting();
			} else if (state == JabberGuestCall.State.GuestCallStateConnecting) {
				callback.guestCallConnecting();
			}
		} else if("jgsdkCallErrorEvent".equals(action)) {
			// The error broadcast's extras are not read; the callback only learns that an error
			// occurred.
			callback.errorHappen();
		} else if("jgsdkCallControlEvent".equals(action)) {
			// Control events arrive the same way as states, under their own extra key.
			JabberGuestCall.CallControlEvent event =  (JabberGuestCall.CallControlEvent) intent.getSerializableExtra("jgsdkCallControlEventValue");
			Log.e("CISCO ", "Call change : " + event.name());
			// Each mute event carries the new state. For example, videoMuted gives
			// videoMuted(true) and videoUnmuted gives videoMuted(false); the audio pair works the
			// same way.
			if(event == JabberGuestCall.CallControlEvent.videoMuted) {
				callback.videoMuted(true);
			} else if(event == JabberGuestCall.CallControlEvent.videoUnmuted) {
				callback.videoMuted(false);
			} else if(event == JabberGuestCall.CallControlEvent.audioMuted) {
				callback.audioMuted(true);
			} else if(event == JabberGuestCall.CallControlEvent.audioUnmuted) {
				callback.audioMuted(false);
			} else if(event == JabberGuestCall.CallControlEvent.cameraSwitched) {
				callback.cameraSwitched();
			}
		}
	}

}
