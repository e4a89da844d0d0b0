/*
 * Declares the control surface of one call: addressing and client identity, starting and ending
 * the call, camera, orientation and screen settings, render sinks for self, remote and
 * presentation video, mute for each audio and video direction, activity flags, video sizes, queued
 * events and statistics. Observers added here are JGCallObserver instances, and each of their
 * change notifications pairs with a getter below. getCallState reports the call's progress as a
 * JGCallState.
 */
package com.cisco.jabber.jcf;

public interface JGCall extends UnifiedService
{
    /**
     * JGCallObserver's notifications carry no values except for the event list, so a listener
     * reads the new value back through the matching getter.
     */
    void addObserver(com.cisco.jabber.jcf.JGCallObserver value);
    void removeObserver(com.cisco.jabber.jcf.JGCallObserver value);
    com.cisco.jabber.jcf.JabberCRestCall getCall();
    String getToAddress();
    void setToAddress(String value);
    String getSentDTMF();
    void sendDTMF(String value);
    String getServerName();
    void setServerName(String value);
    String getServerVersion();
    String getClientId();
    void setClientId(String value);
    String getClientType();
    void setClientType(String value);
    com.cisco.jabber.jcf.JGCallState getCallState();
    void startCall();
    void endCall();
    void activateVideoLicense();
    boolean getVideoLicenseActivated();
    boolean getCameraSwitched();
    void switchCamera();
    boolean getCanSwitchCamera();
    boolean getIsFrontCamera();
    com.cisco.jabber.jcf.JGOrientation getOrientation();
    void setOrientation(com.cisco.jabber.jcf.JGOrientation value);
    void setScreenResolution(int type, long width, long height);
    void startSelfView();
    void stopSelfView();
    void updateNetworkStatus(com.cisco.jabber.jcf.JGNetworkStatus value);
    void setSelfRenderSink(com.cisco.jabber.jcf.JGRenderSink sink, com.cisco.jabber.jcf.JGVideoLayout videoLayout);
    void setRemoteRenderSink(com.cisco.jabber.jcf.JGRenderSink sink, com.cisco.jabber.jcf.JGVideoLayout videoLayout);
    void setRemotePresoRenderSink(com.cisco.jabber.jcf.JGRenderSink sink, com.cisco.jabber.jcf.JGVideoLayout videoLayout);
    /**
     * Each mute direction has three readers, and only the JGMuteState one can also report the
     * in-between Muting and Unmuting values.
     */
    boolean getAudioInMuted();
    void muteAudioIn(boolean value);
    boolean getAudioInUnmuted();
    com.cisco.jabber.jcf.JGMuteState getAudioInMuteState();
    boolean getAudioOutMuted();
    void muteAudioOut(boolean value);
    boolean getAudioOutUnmuted();
    com.cisco.jabber.jcf.JGMuteState getAudioOutMuteState();
    boolean getVideoInMuted();
    void muteVideoIn(boolean value);
    boolean getVideoInUnmuted();
    com.cisco.jabber.jcf.JGMuteState getVideoInMuteState();
    boolean getVideoOutMuted();
    void muteVideoOut(boolean value);
    boolean getVideoOutUnmuted();
    com.cisco.jabber.jcf.JGMuteState getVideoOutMuteState();
    boolean getSelfAudioActive();
    boolean getRemoteAudioActive();
    boolean getSelfVideoActive();
    boolean getRemoteVideoActive();
    boolean getRemotePresoVideoActive();
    com.cisco.jabber.jcf.JGVideoSize getSelfVideoSize();
    com.cisco.jabber.jcf.JGVideoSize getRemoteVideoSize();
    com.cisco.jabber.jcf.JGVideoSize getRemotePresoVideoSize();
    /**
     * Returns the same list type that OnEventChanged delivers as its old and new values.
     */
    java.util.List<com.cisco.jabber.jcf.JabberCRestWaitEvent> getEvent();
    com.cisco.jabber.jcf.JGAudioStatistics getAudioStatistics();
    com.cisco.jabber.jcf.JGVideoStatistics getVideoStatistics();
}
