package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.JGAudioStatistics;
import com.cisco.jabber.jcf.JGCall;
import com.cisco.jabber.jcf.JGCallObserver;
import com.cisco.jabber.jcf.JGCallState;
import com.cisco.jabber.jcf.JGMuteState;
import com.cisco.jabber.jcf.JGNetworkStatus;
import com.cisco.jabber.jcf.JGOrientation;
import com.cisco.jabber.jcf.JGRenderSink;
import com.cisco.jabber.jcf.JGVideoLayout;
import com.cisco.jabber.jcf.JGVideoSize;
import com.cisco.jabber.jcf.JGVideoStatistics;
import com.cisco.jabber.jcf.JabberCRestCall;
import com.cisco.jabber.jcf.JabberCRestWaitEvent;
import com.cisco.jabber.jcf.ObjectFoundry;

import java.util.ArrayList;
import java.util.List;

/**
 * Java face of a native call object: every accessor and action forwards jcfPtr and this to the JNI
 * layer, so all state lives natively and each getter reads it fresh.
 */
public class JGCallImpl extends UnifiedServiceImpl implements JGCall {
    /**
     * One observer registry per call; add and remove key each observer by this call's native
     * pointer, so an observer added here must be removed through the same call.
     */
    private JGCallJNI myObserver = new JGCallJNI();

    public JGCallImpl(long cPtr) {
        super(cPtr);
    }

    public void addObserver(JGCallObserver observer) {
        myObserver.register(jcfPtr, observer);
    }

    public void removeObserver(JGCallObserver observer) {
        myObserver.remove(jcfPtr, observer);
    }

    public String getServerName() {
        return JabberCServiceModuleJNI.JGCall_getServerName(jcfPtr, this);
    }

    public void setServerName(String newValue) {
        JabberCServiceModuleJNI.JGCall_setServerName(jcfPtr, this, newValue);
    }

    public String getToAddress() {
        return JabberCServiceModuleJNI.JGCall_getToAddress(jcfPtr, this);
    }

    public void setToAddress(String newValue) {
        JabberCServiceModuleJNI.JGCall_setToAddress(jcfPtr, this, newValue);
    }

    public String getClientType() {
        return JabberCServiceModuleJNI.JGCall_getClientType(jcfPtr, this);
    }

    public void setClientType(String newValue) {
        JabberCServiceModuleJNI.JGCall_setClientType(jcfPtr, this, newValue);
    }

    public String getClientId() {
        return JabberCServiceModuleJNI.JGCall_getClientId(jcfPtr, this);
    }

    public void setClientId(String newValue) {
        JabberCServiceModuleJNI.JGCall_setClientId(jcfPtr, this, newValue);
    }

    /**
     * ObjectFoundry turns the native handle into a Java object; the cast throws ClassCastException
     * if the forged object is not a JabberCRestCall.
     */
    public JabberCRestCall getCall() {
        /** Get the Call. (read only) */
        return (JabberCRestCall) ObjectFoundry.getInstance().forge(JabberCServiceModuleJNI.JGCall_getCall(jcfPtr, this));
    }

    /**
     * A null array from native yields a null list, not an empty one, so callers must check for
     * null; an empty array yields an empty list.
     */
    public List<JabberCRestWaitEvent> getEvent() {
        /** Get the wait events. (read only) */
        List<JabberCRestWaitEvent> list;
        long[] arrayReturnValue = JabberCServiceModuleJNI.JGCall_getEvent(jcfPtr, this);
        if (arrayReturnValue != null) {
            int arrayReturnValuesize = arrayReturnValue.length;
            list = new ArrayList<JabberCRestWaitEvent>(arrayReturnValuesize);
            for (int i = 0; i < arrayReturnValuesize; i++) {
                // Adding by index keeps the native order: element i of the array becomes element i
                // of the list.
                list.add(i, (JabberCRestWaitEvent) ObjectFoundry.getInstance().forge(arrayReturnValue[i]));
            }
        } else {
            list = null;
        }
        return list;
    }

    public boolean getVideoLicenseActivated() {
        /** Returns 'true' if the video license is activated. */
        return JabberCServiceModuleJNI.JGCall_getVideoLicenseActivated(jcfPtr, this);
    }

    public String getServerVersion() {
        /** Returns the server version string. */
        return JabberCServiceModuleJNI.JGCall_getServerVersion(jcfPtr, this);
    }

    /**
     * The native state number is mapped to an enum; the mapping is done by JGCallState.getValue.
     */
    public JGCallState getCallState() {
        /** Get the current call state. (Read only) */
        return JGCallState.getValue(JabberCServiceModuleJNI.JGCall_getCallState(jcfPtr, this));
    }

    /**
     * The mute-state getters return an enum, while the Muted and Unmuted getters below are
     * separate boolean reads; each is its own native call.
     */
    public JGMuteState getAudioOutMuteState() {
        /** Get the audio out mute state. */
        return JGMuteState.getValue(JabberCServiceModuleJNI.JGCall_getAudioOutMuteState(jcfPtr, this));
    }

    public JGMuteState getVideoOutMuteState() {
        /** Get the video out mute state. */
        return JGMuteState.getValue(JabberCServiceModuleJNI.JGCall_getVideoOutMuteState(jcfPtr, this));
    }

    public JGMuteState getAudioInMuteState() {
        /** Get the audio in mute state. */
        return JGMuteState.getValue(JabberCServiceModuleJNI.JGCall_getAudioInMuteState(jcfPtr, this));
    }

    public JGMuteState getVideoInMuteState() {
        /** Get the video in mute state. */
        return JGMuteState.getValue(JabberCServiceModuleJNI.JGCall_getVideoInMuteState(jcfPtr, this));
    }

    /**
     * Muted and Unmuted are read from separate native calls, so nothing here makes one the
     * negation of the other.
     */
    public boolean getAudioOutMuted() {
        /** Returns 'true' if audio out muted. */
        return JabberCServiceModuleJNI.JGCall_getAudioOutMuted(jcfPtr, this);
    }

    public boolean getAudioOutUnmuted() {
        /** Returns 'true' if audio out unmuted. */
        return JabberCServiceModuleJNI.JGCall_getAudioOutUnmuted(jcfPtr, this);
    }

    public boolean getVideoOutMuted() {
        /** Returns 'true' if video out muted. */
        return JabberCServiceModuleJNI.JGCall_getVideoOutMuted(jcfPtr, this);
    }

    public boolean getVideoOutUnmuted() {
        /** Returns 'true' if video out unmuted. */
        return JabberCServiceModuleJNI.JGCall_getVideoOutUnmuted(jcfPtr, this);
    }

    public boolean getAudioInMuted() {
        /** Returns 'true' if audio in muted. */
        return JabberCServiceModuleJNI.JGCall_getAudioInMuted(jcfPtr, this);
    }

    public boolean getAudioInUnmuted() {
        /** Returns 'true' if audio in unmuted. */
        return JabberCServiceModuleJNI.JGCall_getAudioInUnmuted(jcfPtr, this);
    }

    public boolean getVideoInMuted() {
        /** Returns 'true' if video in muted. */
        return JabberCServiceModuleJNI.JGCall_getVideoInMuted(jcfPtr, this);
    }

    public boolean getVideoInUnmuted() {
        /** Returns 'true' if video in unmuted. */
        return JabberCServiceModuleJNI.JGCall_getVideoInUnmuted(jcfPtr, this);
    }

    public boolean getSelfVideoActive() {
        /** Returns 'true' if self video is active. */
        return JabberCServiceModuleJNI.JGCall_getSelfVideoActive(jcfPtr, this);
    }

    public boolean getSelfAudioActive() {
        /** Returns 'true' if self audio is active. */
        return JabberCServiceModuleJNI.JGCall_getSelfAudioActive(jcfPtr, this);
    }

    /**
     * The three video-size getters each forge a new wrapper from the returned handle; the cast
     * must match what the foundry builds.
     */
    public JGVideoSize getSelfVideoSize() {
        /** Get the self video size. */
        return (JGVideoSize) ObjectFoundry.getInstance().forge(JabberCServiceModuleJNI.JGCall_getSelfVideoSize(jcfPtr, this));
    }

    public boolean getRemoteVideoActive() {
        /** Returns 'true' if remote video is active. */
        return JabberCServiceModuleJNI.JGCall_getRemoteVideoActive(jcfPtr, this);
    }

    public boolean getRemoteAudioActive() {
        /** Returns 'true' if remote audio is active. */
        return JabberCServiceModuleJNI.JGCall_getRemoteAudioActive(jcfPtr, this);
    }

    public JGVideoSize getRemoteVideoSize() {
        /** Get the remote video size. */
        return (JGVideoSize) ObjectFoundry.getInstance().forge(JabberCServiceModuleJNI.JGCall_getRemoteVideoSize(jcfPtr, this));
    }

    public boolean getRemotePresoVideoActive() {
        /** Returns 'true' if remote video presentation is active. */
        return JabberCServiceModuleJNI.JGCall_getRemotePresoVideoActive(jcfPtr, this);
    }

    public JGVideoSize getRemotePresoVideoSize() {
        /** Get the remote presentation video size. */
        return (JGVideoSize) ObjectFoundry.getInstance().forge(JabberCServiceModuleJNI.JGCall_getRemotePresoVideoSize(jcfPtr, this));
    }

    public JGOrientation getOrientation() {
        /** Get the current orientation. */
        return JGOrientation.getValue(JabberCServiceModuleJNI.JGCall_getOrientation(jcfPtr, this));
    }

    /**
     * A null orientation is sent as 0 rather than rejected, so null never throws here.
     */
    public void setOrientation(JGOrientation newValue) {
        /** Set the current orientation. */
        JabberCServiceModuleJNI.JGCall_setOrientation(jcfPtr, this, newValue != null ? newValue.getCValue() : 0);
    }

    public boolean getCanSwitchCamera() {
        /** Check if the 'switch camera' feature is available. */
        return JabberCServiceModuleJNI.JGCall_getCanSwitchCamera(jcfPtr, this);
    }

    public boolean getCameraSwitched() {
        /** Returns the status of camera switch. */
        return JabberCServiceModuleJNI.JGCall_getCameraSwitched(jcfPtr, this);
    }

    public boolean getIsFrontCamera() {
        /** Returns the status of IsFrontCamera. */
        return JabberCServiceModuleJNI.JGCall_getIsFrontCamera(jcfPtr, this);
    }

    /**
     * Returned as native gives it; this method adds no check for whether any DTMF was sent.
     */
    public String getSentDTMF() {
        /** Returns the sent DTMF if one has been sent. */
        return JabberCServiceModuleJNI.JGCall_getSentDTMF(jcfPtr, this);
    }

    public JGAudioStatistics getAudioStatistics() {
        /** Returns the Audio Statistics. */
        return (JGAudioStatistics) ObjectFoundry.getInstance().forge(JabberCServiceModuleJNI.JGCall_getAudioStatistics(jcfPtr, this));
    }

    public JGVideoStatistics getVideoStatistics() {
        /** Returns the Video Statistics. */
        return (JGVideoStatistics) ObjectFoundry.getInstance().forge(JabberCServiceModuleJNI.JGCall_getVideoStatistics(jcfPtr, this));
    }

    public void startCall() {
        /** Start a call. */
        JabberCServiceModuleJNI.JGCall_startCall(jcfPtr, this);
    }

    public void endCall() {
        /** End the current call. */
        JabberCServiceModuleJNI.JGCall_endCall(jcfPtr, this);
    }

    public void startSelfView() {
        /** Start self view. */
        JabberCServiceModuleJNI.JGCall_startSelfView(jcfPtr, this);
    }

    public void stopSelfView() {
        /** Stop self view. */
        JabberCServiceModuleJNI.JGCall_stopSelfView(jcfPtr, this);
    }

    public void switchCamera() {
        /** Switch camera. */
        JabberCServiceModuleJNI.JGCall_switchCamera(jcfPtr, this);
    }

    public void sendDTMF(String DTMF) {
        /** Send DTMF. */
        JabberCServiceModuleJNI.JGCall_sendDTMF(jcfPtr, this, DTMF);
    }

    /**
     * A null layout is sent to native as 0; the render sink itself is passed through unchanged,
     * null included.
     */
    public void setSelfRenderSink(JGRenderSink renderSink, JGVideoLayout layout) {
        /** Set the self render sink. */
        JabberCServiceModuleJNI.JGCall_setSelfRenderSink(jcfPtr, this, renderSink, layout != null ? layout
                .getCValue() : 0);
    }

    public void setRemoteRenderSink(JGRenderSink renderSink, JGVideoLayout layout) {
        /** Set the remote render sink. */
        JabberCServiceModuleJNI.JGCall_setRemoteRenderSink(jcfPtr, this, renderSink, layout != null ? layout
                .getCValue() : 0);
    }

    public void setRemotePresoRenderSink(JGRenderSink renderSink, JGVideoLayout layout) {
        /** Set the remote presentation render sink. */
        JabberCServiceModuleJNI.JGCall_setRemotePresoRenderSink(jcfPtr, this, renderSink, layout != null ? layout
                .getCValue() : 0);
    }

    /**
     * Type, width and height go to native unchanged; width and height are long so they can carry
     * values beyond int range.
     */
    public void setScreenResolution(int type, long width, long height) {
        /** Set the screen resolution. */
        JabberCServiceModuleJNI.JGCall_setScreenResolution(jcfPtr, this, type, width, height);
    }

    /**
     * A null network status is sent as 0 instead of throwing.
     */
    public void updateNetworkStatus(JGNetworkStatus networkStatus) {
        /** Update network connectivity status. */
        JabberCServiceModuleJNI.JGCall_updateNetworkStatus(jcfPtr, this, networkStatus != null ? networkStatus
                .getCValue() : 0);
    }

    public void activateVideoLicense() {
        /** Activate the video license. */
        JabberCServiceModuleJNI.JGCall_activateVideoLicense(jcfPtr, this);
    }

    public void muteAudioOut(boolean mute) {
        /** Mute or unmute the audio out. */
        JabberCServiceModuleJNI.JGCall_muteAudioOut(jcfPtr, this, mute);
    }

    public void muteVideoOut(boolean mute) {
        /** Mute or unmute the video out. */
        JabberCServiceModuleJNI.JGCall_muteVideoOut(jcfPtr, this, mute);
    }

    public void muteAudioIn(boolean mute) {
        /** Mute or unmute the audio in. */
        JabberCServiceModuleJNI.JGCall_muteAudioIn(jcfPtr, this, mute);
    }

    public void muteVideoIn(boolean mute) {
        /** Mute or unmute the video in. */
        JabberCServiceModuleJNI.JGCall_muteVideoIn(jcfPtr, this, mute);
    }

}
