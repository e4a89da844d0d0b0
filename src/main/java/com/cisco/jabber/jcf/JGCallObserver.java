/*
 * Receives change notifications from a JGCall, with one method per call property: identity and
 * addressing, call state, camera and orientation, the three mute views for each audio and video
 * direction, media activity, video sizes and statistics. Every method except OnEventChanged takes
 * no arguments, so the listener reads the new value from the JGCall getter of the same name.
 */
package com.cisco.jabber.jcf;

public interface JGCallObserver extends UnifiedServiceObserver
{
    void OnToAddressChanged();
    void OnSentDTMFChanged();
    void OnServerNameChanged();
    void OnServerVersionChanged();
    void OnClientIdChanged();
    void OnClientTypeChanged();
    void OnCallChanged();
    void OnCallStateChanged();
    void OnVideoLicenseActivatedChanged();
    void OnCameraSwitchedChanged();
    void OnCanSwitchCameraChanged();
    void OnIsFrontCameraChanged();
    void OnOrientationChanged();
    void OnAudioInMutedChanged();
    void OnAudioInUnmutedChanged();
    void OnAudioInMuteStateChanged();
    void OnAudioOutMutedChanged();
    void OnAudioOutUnmutedChanged();
    void OnAudioOutMuteStateChanged();
    void OnVideoInMutedChanged();
    void OnVideoInUnmutedChanged();
    void OnVideoInMuteStateChanged();
    void OnVideoOutMutedChanged();
    void OnVideoOutUnmutedChanged();
    void OnVideoOutMuteStateChanged();
    void OnSelfAudioActiveChanged();
    void OnRemoteAudioActiveChanged();
    void OnSelfVideoActiveChanged();
    void OnRemoteVideoActiveChanged();
    void OnRemotePresoVideoActiveChanged();
    void OnSelfVideoSizeChanged();
    void OnRemoteVideoSizeChanged();
    void OnRemotePresoVideoSizeChanged();
    /**
     * The only notification that hands over both the previous and the current event lists.
     */
    void OnEventChanged(java.util.List<JabberCRestWaitEvent> oldValue, java.util.List<JabberCRestWaitEvent> newValue);
    void OnAudioStatisticsChanged();
    void OnVideoStatisticsChanged();
}
