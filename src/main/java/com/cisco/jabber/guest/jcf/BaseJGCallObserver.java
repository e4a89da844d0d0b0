/*
 * Supplies default bodies for JGCallObserver callbacks, so a subclass can override only the ones
 * it needs. Each callback here passes its own name to Log.d under the JabberGuestSDK tag and does
 * nothing else. The one exception is OnEventChanged, which is empty and logs nothing. No state is
 * kept and no callback depends on another, so they may be called in any order.
 */
package com.cisco.jabber.guest.jcf;

import com.cisco.jabber.guest.util.Log;
import com.cisco.jabber.jcf.JGCallObserver;
import com.cisco.jabber.jcf.JabberCRestWaitEvent;

import java.util.List;

/**
 * Package-private and not abstract, so it can also be created directly as an observer that only
 * leaves a trail in the log.
 */
class BaseJGCallObserver implements JGCallObserver {

@Override
public void OnBulkUpdateInProgressChanged() {
	// The message names the base class, so a log line with it means the default body ran: either a
	// subclass did not override the callback or it called super.
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnBulkUpdateInProgressChanged");
}

@Override
public void OnGuidChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnGuidChanged");
}

@Override
public void OnAudioInMuteStateChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnAudioInMuteStateChanged");
}

/**
 * Audio input has a general mute-state callback plus separate muted and unmuted ones, and the base
 * treats all three alike. The same trio repeats below for audio out, video in and video out.
 */
@Override
public void OnAudioInMutedChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnAudioInMutedChanged");
}

@Override
public void OnAudioInUnmutedChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnAudioInUnmutedChanged");
}

@Override
public void OnAudioOutMuteStateChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnAudioOutMuteStateChanged");
}

@Override
public void OnAudioOutMutedChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnAudioOutMutedChanged");
}

@Override
public void OnAudioOutUnmutedChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnAudioOutUnmutedChanged");
}

@Override
public void OnCallChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnCallChanged");
}

@Override
public void OnCallStateChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnCallStateChanged");
}

@Override
public void OnCameraSwitchedChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnCameraSwitchedChanged");
}

@Override
public void OnCanSwitchCameraChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnCanSwitchCameraChanged");
}

@Override
public void OnClientIdChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnClientIdChanged");
}

@Override
public void OnClientTypeChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnClientTypeChanged");
}

/**
 * Receives the previous and current event lists. The default ignores both, so a subclass that
 * needs them must override this and compare the lists itself.
 */
@Override
public void OnEventChanged(List<JabberCRestWaitEvent> previousEvents,
		List<JabberCRestWaitEvent> currentEvents) {
}


@Override
public void OnIsFrontCameraChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnIsFrontCameraChanged");
}

@Override
public void OnOrientationChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnOrientationChanged");
}

@Override
public void OnRemoteAudioActiveChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnRemoteAudioActiveChanged");
}

@Override
public void OnRemoteVideoActiveChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnRemoteVideoActiveChanged");
}

@Override
public void OnRemoteVideoSizeChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnRemoteVideoSizeChanged");
}

@Override
public void OnSelfAudioActiveChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnSelfAudioActiveChanged");
}

@Override
public void OnSelfVideoActiveChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnSelfVideoActiveChanged");
}

@Override
public void OnSelfVideoSizeChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnSelfVideoSizeChanged");
}

@Override
public void OnSentDTMFChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnSentDTMFChanged");
}

@Override
public void OnServerNameChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnServerNameChanged");
}

@Override
public void OnToAddressChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnToAddressChanged");
}

@Override
public void OnVideoInMuteStateChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnVideoInMuteStateChanged");
}

@Override
public void OnVideoInMutedChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnVideoInMutedChanged");
}

@Override
public void OnVideoInUnmutedChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnVideoInUnmutedChanged");
}

@Override
public void OnVideoOutMuteStateChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnVideoOutMuteStateChanged");
}

@Override
public void OnVideoOutMutedChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnVideoOutMutedChanged");
}

@Override
public void OnVideoOutUnmutedChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnVideoOutUnmutedChanged");
}

/**
 * The statistics callbacks take no arguments, so the callback itself delivers no figures to an
 * override.
 */
@Override
public void OnAudioStatisticsChanged(){
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnAudioStatisticsChanged");
}

@Override
public void OnVideoStatisticsChanged(){
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnVideoStatisticsChanged");
}

@Override
public void OnVideoLicenseActivatedChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnVideoLicenseActivatedChanged");
}

/**
 * The OnRemotePresoVideo callbacks are separate from OnRemoteVideoActiveChanged and
 * OnRemoteVideoSizeChanged, so a subclass must override both pairs to react to both.
 */
@Override
public void OnRemotePresoVideoActiveChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnRemotePresoVideoActiveChanged");
}

@Override
public void OnRemotePresoVideoSizeChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnRemotePresoVideoSizeChanged");
}

@Override
public void OnServerVersionChanged() {
	Log.d("JabberGuestSDK", "BaseJGCallObserver.OnServerVersionChanged");
}

}
