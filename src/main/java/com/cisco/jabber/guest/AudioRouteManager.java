/*
 * Tracks and switches the call's audio output among speaker, wired earphone and Bluetooth headset.
 * The constructor forces speaker routing, then registers this receiver for headset-plug and SCO
 * broadcasts and requests the Bluetooth headset proxy. Broadcasts and explicit updateAudioRoute
 * calls all end in setAudioRoute. That method resolves an automatic or Bluetooth request to the
 * best route, drives AudioManager, records mActiveRouteType and notifies the JabberGuestCall
 * instance. getAvailableAudioRoutes builds the selectable list, with one entry per connected
 * headset.
 */
package com.cisco.jabber.guest;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;

import com.cisco.jabber.guest.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class AudioRouteManager extends BroadcastReceiver {
	private Context mContext = null;
	private AudioManager mAudioManager = null;
	/**
	 * Written only by setAudioRoute; the broadcast handling reads it to decide whether a plug or
	 * SCO event should change the route.
	 */
	private JabberGuestCall.AudioRouteType mActiveRouteType = JabberGuestCall.AudioRouteType.speaker; // When a call starts by default
																		// we route through the
																		// loudspeaker
	private final int BLUETOOTH_PROFILE = BluetoothProfile.HEADSET;
	private BluetoothAdapter mBluetoothAdapter = null;
	/**
	 * Set only when the headset profile proxy connects and cleared when it disconnects; while it
	 * is null, Bluetooth is reported unavailable.
	 */
	private BluetoothHeadset mBluetoothHeadset = null;

	private BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
		public void onServiceConnected(int profile, BluetoothProfile proxy) {
			if (profile == BLUETOOTH_PROFILE) {
				if (proxy != null) {
					Log.d("JabberGuestSDK", "onServiceConnected called.");
					mBluetoothHeadset = (BluetoothHeadset) proxy;
				}
			}
		}

		public void onServiceDisconnected(int profile) {
			if (profile == BLUETOOTH_PROFILE) {
				Log.d("JabberGuestSDK", " onServiceDisconnected called.");
				// SCO is stopped and the proxy closed before the reference is dropped, so no audio
				// stays on a headset that can no longer be queried.
				endBluetoothSco();

				mBluetoothAdapter.closeProfileProxy(BLUETOOTH_PROFILE,
						mBluetoothHeadset);
				mBluetoothHeadset = null;
			}
		}
	};

	protected AudioRouteManager(Context context) {
		mContext = context;
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		setAudioRoute(JabberGuestCall.AudioRouteType.speaker); // By default set our route to be speaker
		// The initial route is applied before init runs, so it is fixed to speaker without
		// consulting Bluetooth, whose proxy has not been requested yet.
		init();
	}

	private void init() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
		mContext.registerReceiver(this, intentFilter);

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null) {
			// The proxy arrives through mProfileListener rather than as a return value, so
			// Bluetooth stays unavailable until onServiceConnected runs.
			mBluetoothAdapter.getProfileProxy(mContext, mProfileListener, BLUETOOTH_PROFILE);
		}

	}

	public void onReceive(Context context, Intent intent) {
		int state;
		int currentScoState;

		if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
			// A value of 0 means unplugged and 1 means plugged; the default of -1 for a missing
			// extra matches neither case and changes nothing.
			state = intent.getIntExtra("state", -1);
			switch (state) {
			case 0: // disconnected
				if (mActiveRouteType == JabberGuestCall.AudioRouteType.earphone) {
					setAudioRoute(null); // Set route to null (equivalent to
											// saying
											// find the most appropriate route to
											// use)
				}
				break;
			case 1: // connected
				// A newly plugged wired headset takes over unless Bluetooth is active, so a
				// Bluetooth route keeps priority over the wire.
				if (mActiveRouteType != JabberGuestCall.AudioRouteType.bluetooth) {
					setAudioRoute(JabberGuestCall.AudioRouteType.earphone);
				}
				break;
			}
		} else if (intent.getAction().equals(
				AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
			currentScoState = intent.getIntExtra(
					AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
			switch (currentScoState) {
			case AudioManager.SCO_AUDIO_STATE_CONNECTING:
				Log.d("JabberGuestSDK", "AudioManager.SCO_AUDIO_STATE_CONNECTING");
				break;
			case AudioManager.SCO_AUDIO_STATE_CONNECTED:
				Log.d("JabberGuestSDK", "AudioManager.SCO_AUDIO_STATE_CONNECTED");
				setAudioRoute(JabberGuestCall.AudioRouteType.bluetooth);
				break;
			case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
				Log.d("JabberGuestSDK", "AudioManager.SCO_AUDIO_STATE_DISCONNECTED received.");
				if (mActiveRouteType == JabberGuestCall.AudioRouteType.bluetooth) {
					// When the active Bluetooth link drops, the route falls back to the wired
					// headset if one is plugged in, and otherwise to the speaker.
					endBluetoothSco(); // Since we are already in the state of
					// disconnected
					if (mAudioManager.isWiredHeadsetOn()) {
						setAudioRoute(JabberGuestCall.AudioRouteType.earphone);
					} else {
						setAudioRoute(JabberGuestCall.AudioRouteType.speaker);
					}
				} else {
					// This method isn't in the correct state. Our audio manager
					// isn't set correctly for this call.
					// We need to update accordingly.
					setAudioRoute(mActiveRouteType);
					Log.d("JabberGuestSDK",
							"Bluetooth not active audio route. No change in route being made.");
				}
				break;
			}
		}
	}

	public JabberGuestCall.AudioRouteType getActiveAudioRouteType() {
		return mActiveRouteType;
	}

	/**
	 * Routes the audio through the given route.
	 * @param audioRoute
	 * @throws IllegalArgumentException when the input argument is null
	 */
	public void updateAudioRoute(final JabberGuestCall.AudioRouteType audioRoute)
			throws IllegalArgumentException {
		// Null is rejected here because setAudioRoute treats null as a request to choose
		// automatically, which only the internal broadcast handling uses.
		if (audioRoute == null) {
			throw new IllegalArgumentException("AudioRouteType parameter may not be NULL.");
		}
		setAudioRoute(audioRoute);
	}

	private void setAudioRoute(JabberGuestCall.AudioRouteType audioRoute) {
		// Example: a Bluetooth request with no connected headset but a plugged wired headset
		// resolves to earphone; with neither present it resolves to speaker.
		if (audioRoute == null || audioRoute == JabberGuestCall.AudioRouteType.bluetooth) {
			if (isAudioRouteAvailable(JabberGuestCall.AudioRouteType.bluetooth)) {
				audioRoute = JabberGuestCall.AudioRouteType.bluetooth;
			} else if (mAudioManager.isWiredHeadsetOn()) {
				audioRoute = JabberGuestCall.AudioRouteType.earphone;
			} else {
				audioRoute = JabberGuestCall.AudioRouteType.speaker;
			}
		}
		switch (audioRoute) {
		case speaker:
		case earphone:
			// When leaving Bluetooth while SCO is on, this path only stops SCO and skips
			// setSpeakerphoneOn, yet mActiveRouteType still becomes the requested route.
			if (mActiveRouteType == JabberGuestCall.AudioRouteType.bluetooth) {
				if (mAudioManager.isBluetoothScoOn()) {
					endBluetoothSco();
					break;
				}
			}
			// Speakerphone is on for speaker and off for earphone, which leaves the output to the
			// wired headset.
			mAudioManager.setSpeakerphoneOn(audioRoute == JabberGuestCall.AudioRouteType.speaker);
			break;
		case bluetooth:
			// SCO is started only if it is not already on; if a later SCO CONNECTED broadcast
			// calls setAudioRoute(bluetooth) again, this check skips a second start and the call
			// only records and notifies.
			if (!mAudioManager.isBluetoothScoOn()) {
				startBluetoothSco();
			}
			break;
		}
		// Let's keep track of state inside this class
		mActiveRouteType = audioRoute;
		Log.d("JabberGuestSDK", "Audio now routing through: " + audioRoute);
		// Notification happens after mActiveRouteType is updated, so getActiveAudioRouteType
		// already returns the new route; nothing is sent when no call instance exists.
		JabberGuestCall jc = JabberGuestCall.getInstance();
		if (jc != null) {
			jc.audioRouteUpdated(mActiveRouteType);
		}
	}

	/**
	 * Only Bluetooth is actually checked: it needs an enabled adapter, a connected proxy and at
	 * least one connected device. Every other type falls to the default branch and is reported
	 * available, even an earphone with nothing plugged in.
	 */
	public boolean isAudioRouteAvailable(JabberGuestCall.AudioRouteType audio) {
		boolean isAvailable = false;
		switch (audio) {
		case bluetooth:
			if (mBluetoothAdapter != null) {
				if (mBluetoothAdapter.isEnabled() && mBluetoothHeadset != null) {
					final List<BluetoothDevice> availableHeadsets = mBluetoothHeadset.getConnectedDevices();
					if (availableHeadsets.size() > 0) {
						isAvailable = true;
					}
					Log.d("JabberGuestSDK", "Headsets found: " + availableHeadsets.size());
				}
			}
			break;
		default:
			isAvailable = true;
		}
		return isAvailable;
	}

	/**
	 * Both calls are made even when SCO is already down, so the SCO flag is always cleared.
	 */
	private void endBluetoothSco() {
		if (mAudioManager != null) {
			// Already disconnected, but calling this method either way ensures
			// that the audio is being routed internal
			Log.d("JabberGuestSDK", "BluetoothSCO turning OFF.");
			mAudioManager.stopBluetoothSco();
			mAudioManager.setBluetoothScoOn(false);
		}
	}

	private void startBluetoothSco() {
		if (mAudioManager != null
				&& isAudioRouteAvailable(JabberGuestCall.AudioRouteType.bluetooth)) {
			Log.d("JabberGuestSDK", "BluetoothSCO turning ON.");
			// The SCO flag is set before the link is started, the reverse of the order used in
			// endBluetoothSco.
			mAudioManager.setBluetoothScoOn(true);
			mAudioManager.startBluetoothSco();
		}
	}

	/**
	 * One entry in the route chooser. Its constructor is private, so only this class creates
	 * entries, and getAvailableAudioRoutes sets the active flag.
	 */
	class AudioRoute {
		private boolean mIsActiveRoute = false;
		private JabberGuestCall.AudioRouteType mType = null;
		private String mName = null;

		// Construct an AudioRoute specifying the audio route and name
		private AudioRoute(final JabberGuestCall.AudioRouteType route,
				final String name) {
			mType = route;
			mName = name;
		}

		public JabberGuestCall.AudioRouteType getAudioRouteType() {
			return mType;
		}

		public String getName() {
			return mName;
		}

		public boolean isActiveRoute() {
			return mIsActiveRoute;
		}
	}

	/**
	 * Walks the AudioRouteType values in enum order, so the list follows that order. Example: with
	 * the speaker active and two headsets connected, it yields a speaker entry, an earphone entry
	 * and two Bluetooth entries, and only the speaker is marked active.
	 */
	public List<AudioRoute> getAvailableAudioRoutes() {
		final List<AudioRoute> availableAudioRoutes = new ArrayList<AudioRoute>();
		for (final JabberGuestCall.AudioRouteType r : JabberGuestCall.AudioRouteType
				.values()) {
			AudioRoute route = null;
			if (isAudioRouteAvailable(r)) {
				switch (r) {
				case speaker:
					route = new AudioRoute(
							JabberGuestCall.AudioRouteType.speaker,
							mContext.getString(JabberGuestCall.AudioRouteType.speaker.label));
					break;
				case earphone:
					route = new AudioRoute(
							JabberGuestCall.AudioRouteType.earphone,
							mContext.getString(JabberGuestCall.AudioRouteType.earphone.label));
					break;
				case bluetooth:
					List<BluetoothDevice> availableHeadsets = mBluetoothHeadset
							.getConnectedDevices();
					for (BluetoothDevice device : availableHeadsets) {
						// A device with an empty name gets the generic Bluetooth label; otherwise
						// its name is formatted into the Bluetooth label string.
						String label = (TextUtils.isEmpty(device.getName()) ? mContext
								.getString(JabberGuestCall.AudioRouteType.bluetooth.label)
								: String.format(
										mContext.getString(R.string.jgsdk_bluetooth_s),
										device.getName()));
						route = new AudioRoute(
								JabberGuestCall.AudioRouteType.bluetooth,
								label);
						// Every headset entry is marked active when the route is Bluetooth,
						// because the specific SCO device is not tracked.
						route.mIsActiveRoute = (mActiveRouteType == JabberGuestCall.AudioRouteType.bluetooth);
						availableAudioRoutes.add(route);
					}
					// The headset entries were already added inside the loop, so route is cleared
					// to keep the last one from being added a second time below.
					route = null;
					break;
				default:
					route = null;
				}
				if (route != null) {
					if (route.getAudioRouteType() == mActiveRouteType) {
						route.mIsActiveRoute = true;
					}
					availableAudioRoutes.add(route);
				}
			}
		}
		return availableAudioRoutes;
	}
}
