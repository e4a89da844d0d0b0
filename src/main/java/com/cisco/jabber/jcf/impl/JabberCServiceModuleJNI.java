/*
 * Declares the Java side of a native interface as public static native methods that read fields,
 * write fields and trigger actions on native video, media, audio and codec statistics, video
 * sizes, calls, REST calls, wait events and wait errors. Every method pairs a long first argument
 * with the Java object of the named type, followed by any value to set. The class holds no fields,
 * so each getter reads from the native library rather than from a Java copy. The static block
 * loads the library on first use of the class, so it runs before any of these methods can be
 * called.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.JGAudioStatistics;
import com.cisco.jabber.jcf.JGCall;
import com.cisco.jabber.jcf.JGCodecStatistics;
import com.cisco.jabber.jcf.JGMediaStatistics;
import com.cisco.jabber.jcf.JGRenderSink;
import com.cisco.jabber.jcf.JGVideoSize;
import com.cisco.jabber.jcf.JGVideoStatistics;
import com.cisco.jabber.jcf.JabberCRestCall;
import com.cisco.jabber.jcf.JabberCRestWaitError;
import com.cisco.jabber.jcf.JabberCRestWaitEvent;

public class JabberCServiceModuleJNI {

    static {
        // If the library named JCF cannot be found or linked, loading falls back to
        // JabberCService-java; System.loadLibrary maps each name to the platform file name, for
        // example libJCF.so on Linux or JCF.dll on Windows.
        try {
            System.loadLibrary("JCF");
        } catch (UnsatisfiedLinkError e) {
            // A failure here is not caught, so the UnsatisfiedLinkError escapes the static
            // initializer; the class is then left unusable, and later uses of it fail with
            // NoClassDefFoundError instead of reaching any native method.
            System.loadLibrary("JabberCService-java");
        }
    }

    /**
     * Video statistics getters return frame width and height as int and frame rates as float; the
     * Java name and parameter list of each declaration must match what the loaded library binds,
     * or the first call throws UnsatisfiedLinkError.
     */
    public final static native int JGVideoStatistics_getReceiveFrameWidth(long jarg1, JGVideoStatistics jarg1_);
    public final static native int JGVideoStatistics_getReceiveFrameHeight(long jarg1, JGVideoStatistics jarg1_);
    public final static native float JGVideoStatistics_getReceivedFramesPerSecond(long jarg1, JGVideoStatistics jarg1_);
    public final static native int JGVideoStatistics_getTransmitFrameWidth(long jarg1, JGVideoStatistics jarg1_);
    public final static native int JGVideoStatistics_getTransmitFrameHeight(long jarg1, JGVideoStatistics jarg1_);
    public final static native float JGVideoStatistics_getTransmittedFramesPerSecond(long jarg1, JGVideoStatistics jarg1_);
    /**
     * The setters mirror the getters one for one, taking the same int or float type that the
     * matching getter returns.
     */
    public final static native void JGVideoStatistics_setReceiveFrameWidth(long jarg1, JGVideoStatistics jarg1_, int jarg2);
    public final static native void JGVideoStatistics_setReceiveFrameHeight(long jarg1, JGVideoStatistics jarg1_, int jarg2);
    public final static native void JGVideoStatistics_setReceivedFramesPerSecond(long jarg1, JGVideoStatistics jarg1_, float jarg2);
    public final static native void JGVideoStatistics_setTransmitFrameWidth(long jarg1, JGVideoStatistics jarg1_, int jarg2);
    public final static native void JGVideoStatistics_setTransmitFrameHeight(long jarg1, JGVideoStatistics jarg1_, int jarg2);
    public final static native void JGVideoStatistics_setTransmittedFramesPerSecond(long jarg1, JGVideoStatistics jarg1_, float jarg2);
    /**
     * Every destructor in this class has the same shape: the long, the Java object, and one
     * further long whose meaning is defined on the native side.
     */
    public final static native void JGVideoStatistics_destructor(long jarg1, JGVideoStatistics jarg1_, long jarg2);
    
    /**
     * Media statistics getters return round trip, jitter, bitrate and packet counts as int; the
     * loss figures further down, cumulative and current, are float.
     */
    public final static native int JGMediaStatistics_getTransmitRoundTrip(long jarg1, JGMediaStatistics jarg1_);
    public final static native int JGMediaStatistics_getReceiveJitter(long jarg1, JGMediaStatistics jarg1_);
    public final static native int JGMediaStatistics_getTransmitJitter(long jarg1, JGMediaStatistics jarg1_);
    public final static native int JGMediaStatistics_getReceiveBitrate(long jarg1, JGMediaStatistics jarg1_);
    public final static native int JGMediaStatistics_getTransmitBitrate(long jarg1, JGMediaStatistics jarg1_);
    public final static native int JGMediaStatistics_getSentPackets(long jarg1, JGMediaStatistics jarg1_);
    public final static native int JGMediaStatistics_getTransmitPacketsLost(long jarg1, JGMediaStatistics jarg1_);
    public final static native int JGMediaStatistics_getReceivedPackets(long jarg1, JGMediaStatistics jarg1_);
    public final static native int JGMediaStatistics_getReceivePacketsLost(long jarg1, JGMediaStatistics jarg1_);
    public final static native int JGMediaStatistics_getTransmitPacketsReceived(long jarg1, JGMediaStatistics jarg1_);
    public final static native float JGMediaStatistics_getReceiveCumPercentLost(long jarg1, JGMediaStatistics jarg1_);
    public final static native float JGMediaStatistics_getTransmitCumPercentLost(long jarg1, JGMediaStatistics jarg1_);
    public final static native float JGMediaStatistics_getReceivePercentLost(long jarg1, JGMediaStatistics jarg1_);
    public final static native float JGMediaStatistics_getTransmitPercentLost(long jarg1, JGMediaStatistics jarg1_);
    /**
     * Receive and transmit codecs come back as long values, not as JGCodecStatistics objects, so
     * any Java object for a codec has to be built by the caller.
     */
    public final static native long JGMediaStatistics_getReceiveCodec(long jarg1, JGMediaStatistics jarg1_);
    public final static native long JGMediaStatistics_getTransmitCodec(long jarg1, JGMediaStatistics jarg1_);
    /**
     * Each media statistics setter takes the same type its getter returns: int for counts, jitter,
     * bitrate and round trip, float for loss percentages.
     */
    public final static native void JGMediaStatistics_setTransmitRoundTrip(long jarg1, JGMediaStatistics jarg1_, int jarg2);
    public final static native void JGMediaStatistics_setReceiveJitter(long jarg1, JGMediaStatistics jarg1_, int jarg2);
    public final static native void JGMediaStatistics_setTransmitJitter(long jarg1, JGMediaStatistics jarg1_, int jarg2);
    public final static native void JGMediaStatistics_setReceiveBitrate(long jarg1, JGMediaStatistics jarg1_, int jarg2);
    public final static native void JGMediaStatistics_setTransmitBitrate(long jarg1, JGMediaStatistics jarg1_, int jarg2);
    public final static native void JGMediaStatistics_setSentPackets(long jarg1, JGMediaStatistics jarg1_, int jarg2);
    public final static native void JGMediaStatistics_setTransmitPacketsLost(long jarg1, JGMediaStatistics jarg1_, int jarg2);
    public final static native void JGMediaStatistics_setReceivedPackets(long jarg1, JGMediaStatistics jarg1_, int jarg2);
    public final static native void JGMediaStatistics_setReceivePacketsLost(long jarg1, JGMediaStatistics jarg1_, int jarg2);
    public final static native void JGMediaStatistics_setTransmitPacketsReceived(long jarg1, JGMediaStatistics jarg1_, int jarg2);
    public final static native void JGMediaStatistics_setReceiveCumPercentLost(long jarg1, JGMediaStatistics jarg1_, float jarg2);
    public final static native void JGMediaStatistics_setTransmitCumPercentLost(long jarg1, JGMediaStatistics jarg1_, float jarg2);
    public final static native void JGMediaStatistics_setReceivePercentLost(long jarg1, JGMediaStatistics jarg1_, float jarg2);
    public final static native void JGMediaStatistics_setTransmitPercentLost(long jarg1, JGMediaStatistics jarg1_, float jarg2);
    /**
     * The codec setters take a long, matching the type returned by the codec getters above.
     */
    public final static native void JGMediaStatistics_setReceiveCodec(long jarg1, JGMediaStatistics jarg1_, long jarg2);
    public final static native void JGMediaStatistics_setTransmitCodec(long jarg1, JGMediaStatistics jarg1_, long jarg2);
    /**
     * Media statistics destructor, with the same three-argument shape as the others.
     */
    public final static native void JGMediaStatistics_destructor(long jarg1, JGMediaStatistics jarg1_, long jarg2);
    
    /**
     * Only a destructor is declared for audio statistics; this class has no audio-specific getters
     * or setters.
     */
    public final static native void JGAudioStatistics_destructor(long jarg1, JGAudioStatistics jarg1_, long jarg2);
    
    /**
     * Codec statistics: clock rate, payload type and type cross as int, and the name as a Java
     * String.
     */
    public final static native int JGCodecStatistics_getClockRate(long jarg1, JGCodecStatistics jarg1_);
    public final static native int JGCodecStatistics_getPayloadType(long jarg1, JGCodecStatistics jarg1_);
    public final static native String JGCodecStatistics_getName(long jarg1, JGCodecStatistics jarg1_);
    public final static native int JGCodecStatistics_getType(long jarg1, JGCodecStatistics jarg1_);
    /**
     * Codec setters pair with the getters above and take the same value types.
     */
    public final static native void JGCodecStatistics_setClockRate(long jarg1, JGCodecStatistics jarg1_, int jarg2);
    public final static native void JGCodecStatistics_setPayloadType(long jarg1, JGCodecStatistics jarg1_, int jarg2);
    public final static native void JGCodecStatistics_setName(long jarg1, JGCodecStatistics jarg1_, String jarg2);
    public final static native void JGCodecStatistics_setType(long jarg1, JGCodecStatistics jarg1_, int jarg2);
    /**
     * Codec statistics destructor.
     */
    public final static native void JGCodecStatistics_destructor(long jarg1, JGCodecStatistics jarg1_, long jarg2);

    /**
     * Video size width and height are long here, whereas frame dimensions in video statistics are
     * int, so moving a size into those fields needs an explicit cast that can drop high bits.
     */
    public final static native long JGVideoSize_getWidth(long jarg1, JGVideoSize jarg1_);
    public final static native long JGVideoSize_getHeight(long jarg1, JGVideoSize jarg1_);
    /**
     * The size setters take long to match the getters.
     */
    public final static native void JGVideoSize_setWidth(long jarg1, JGVideoSize jarg1_, long jarg2);
    public final static native void JGVideoSize_setHeight(long jarg1, JGVideoSize jarg1_, long jarg2);
    /**
     * Video size destructor.
     */
    public final static native void JGVideoSize_destructor(long jarg1, JGVideoSize jarg1_, long jarg2);

	/**
	 * Call actions that carry no value beyond the long and the call object: start and end the
	 * call, and start or stop the self view.
	 */
	public final static native void JGCall_startCall(long jarg1, JGCall jarg1_);
	public final static native void JGCall_endCall(long jarg1, JGCall jarg1_);
	public final static native void JGCall_startSelfView(long jarg1, JGCall jarg1_);
	public final static native void JGCall_stopSelfView(long jarg1, JGCall jarg1_);
	/**
	 * Network status, orientation and call state all cross as long, and their getters return long,
	 * so any enum form of these values lives outside this class.
	 */
	public final static native void JGCall_updateNetworkStatus(long jarg1, JGCall jarg1_, long jarg2);
	/**
	 * String properties of the call come in set and get pairs: client id, server name, server
	 * version, client type and to-address.
	 */
	public final static native void JGCall_setClientId(long jarg1, JGCall jarg1_, String jarg2);
	public final static native String JGCall_getClientId(long jarg1, JGCall jarg1_);
	public final static native void JGCall_setServerName(long jarg1, JGCall jarg1_, String jarg2);
	public final static native String JGCall_getServerName(long jarg1, JGCall jarg1_);
	public final static native void JGCall_setServerVersion(long jarg1, JGCall jarg1_, String jarg2);
	public final static native String JGCall_getServerVersion(long jarg1, JGCall jarg1_);
	public final static native void JGCall_setClientType(long jarg1, JGCall jarg1_, String jarg2);
	public final static native String JGCall_getClientType(long jarg1, JGCall jarg1_);
	public final static native void JGCall_setToAddress(long jarg1, JGCall jarg1_, String jarg2);
	public final static native String JGCall_getToAddress(long jarg1, JGCall jarg1_);
	public final static native void JGCall_setOrientation(long jarg1, JGCall jarg1_, long jarg2);
	public final static native long JGCall_getOrientation(long jarg1, JGCall jarg1_);
	/**
	 * switchCamera is an action with no value, declared apart from the boolean pairs for front
	 * camera, can-switch and camera-switched.
	 */
	public final static native void JGCall_switchCamera(long jarg1, JGCall jarg1_);
	public final static native void JGCall_setIsFrontCamera(long jarg1, JGCall jarg1_, boolean jarg2);
	public final static native boolean JGCall_getIsFrontCamera(long jarg1, JGCall jarg1_);
	public final static native void JGCall_setCanSwitchCamera(long jarg1, JGCall jarg1_, boolean jarg2);
	public final static native boolean JGCall_getCanSwitchCamera(long jarg1, JGCall jarg1_);
	public final static native void JGCall_setCallState(long jarg1, JGCall jarg1_, long jarg2);
	public final static native long JGCall_getCallState(long jarg1, JGCall jarg1_);
	/**
	 * Call destructor.
	 */
	public final static native void JGCall_destructor(long jarg1, JGCall jarg1_, long jarg2);
    /**
     * Event is the only call property sent as an array: setEvent passes a long[] and getEvent
     * returns one.
     */
    public final static native void JGCall_setEvent(long jarg1, JGCall jarg1_, long[] jarg2);
    public final static native long[] JGCall_getEvent(long jarg1, JGCall jarg1_);
    /**
     * Active flags for self and remote audio and video are boolean set and get pairs.
     */
    public final static native void JGCall_setSelfAudioActive(long jarg1, JGCall jarg1_, boolean jarg2);
    public final static native boolean JGCall_getSelfAudioActive(long jarg1, JGCall jarg1_);
    public final static native void JGCall_setSelfVideoActive(long jarg1, JGCall jarg1_, boolean jarg2);
    public final static native boolean JGCall_getSelfVideoActive(long jarg1, JGCall jarg1_);
    /**
     * Self, remote and presentation video sizes cross as long values, not as JGVideoSize objects.
     */
    public final static native void JGCall_setSelfVideoSize(long jarg1, JGCall jarg1_, long jarg2);
    public final static native long JGCall_getSelfVideoSize(long jarg1, JGCall jarg1_);
    public final static native void JGCall_setRemoteAudioActive(long jarg1, JGCall jarg1_, boolean jarg2);
    public final static native boolean JGCall_getRemoteAudioActive(long jarg1, JGCall jarg1_);
    public final static native void JGCall_setRemoteVideoActive(long jarg1, JGCall jarg1_, boolean jarg2);
    public final static native boolean JGCall_getRemoteVideoActive(long jarg1, JGCall jarg1_);
    public final static native void JGCall_setRemoteVideoSize(long jarg1, JGCall jarg1_, long jarg2);
    public final static native long JGCall_getRemoteVideoSize(long jarg1, JGCall jarg1_);
    /**
     * The remote presentation stream has its own active flag and size, separate from the remote
     * video ones.
     */
    public final static native void JGCall_setRemotePresoVideoActive(long jarg1, JGCall jarg1_, boolean jarg2);
    public final static native boolean JGCall_getRemotePresoVideoActive(long jarg1, JGCall jarg1_);
    public final static native void JGCall_setRemotePresoVideoSize(long jarg1, JGCall jarg1_, long jarg2);
    public final static native long JGCall_getRemotePresoVideoSize(long jarg1, JGCall jarg1_);
    public final static native void JGCall_setCameraSwitched(long jarg1, JGCall jarg1_, boolean jarg2);
    public final static native boolean JGCall_getCameraSwitched(long jarg1, JGCall jarg1_);
    /**
     * sendDTMF is the action that takes the digits string, while setSentDTMF and getSentDTMF are a
     * separate String set and get pair.
     */
    public final static native void JGCall_sendDTMF(long jarg1, JGCall jarg1_, String jarg2);
    public final static native String JGCall_getSentDTMF(long jarg1, JGCall jarg1_);
    public final static native void JGCall_setSentDTMF(long jarg1, JGCall jarg1_, String jarg2);
    /**
     * Each mute direction, audio in, audio out, video in and video out, has the same seven entry
     * points: a mute action taking a boolean, muted and unmuted getters and setters, and a mute
     * state set and read as long.
     */
    public final static native void JGCall_muteAudioIn(long jarg1, JGCall jarg1_, boolean jarg2);
    public final static native boolean JGCall_getAudioInMuted(long jarg1, JGCall jarg1_);
    public final static native boolean JGCall_getAudioInUnmuted(long jarg1, JGCall jarg1_);
    public final static native void JGCall_setAudioInMuted(long jarg1, JGCall jarg1_, boolean jarg2);
    public final static native void JGCall_setAudioInUnmuted(long jarg1, JGCall jarg1_, boolean jarg2);
    /**
     * Audio input mute state crosses as long, unlike the boolean muted and unmuted flags above it.
     */
    public final static native void JGCall_setAudioInMuteState(long jarg1, JGCall jarg1_, long jarg2);
    public final static native long JGCall_getAudioInMuteState(long jarg1, JGCall jarg1_);
    /**
     * Audio output mute methods follow the same seven-member pattern as audio input.
     */
    public final static native void JGCall_muteAudioOut(long jarg1, JGCall jarg1_, boolean jarg2);
    public final static native boolean JGCall_getAudioOutMuted(long jarg1, JGCall jarg1_);
    public final static native boolean JGCall_getAudioOutUnmuted(long jarg1, JGCall jarg1_);
    public final static native void JGCall_setAudioOutMuted(long jarg1, JGCall jarg1_, boolean jarg2);
    public final static native void JGCall_setAudioOutUnmuted(long jarg1, JGCall jarg1_, boolean jarg2);
    public final static native void JGCall_setAudioOutMuteState(long jarg1, JGCall jarg1_, long jarg2);
    public final static native long JGCall_getAudioOutMuteState(long jarg1, JGCall jarg1_);
    /**
     * Video input mute methods, same pattern as audio.
     */
    public final static native void JGCall_muteVideoIn(long jarg1, JGCall jarg1_, boolean jarg2);
    public final static native boolean JGCall_getVideoInMuted(long jarg1, JGCall jarg1_);
    public final static native boolean JGCall_getVideoInUnmuted(long jarg1, JGCall jarg1_);
    public final static native void JGCall_setVideoInMuted(long jarg1, JGCall jarg1_, boolean jarg2);
    public final static native void JGCall_setVideoInUnmuted(long jarg1, JGCall jarg1_, boolean jarg2);
    public final static native void JGCall_setVideoInMuteState(long jarg1, JGCall jarg1_, long jarg2);
    public final static native long JGCall_getVideoInMuteState(long jarg1, JGCall jarg1_);
    /**
     * Video output mute methods, last of the four directions.
     */
    public final static native void JGCall_muteVideoOut(long jarg1, JGCall jarg1_, boolean jarg2);
    public final static native boolean JGCall_getVideoOutMuted(long jarg1, JGCall jarg1_);
    public final static native boolean JGCall_getVideoOutUnmuted(long jarg1, JGCall jarg1_);
    public final static native void JGCall_setVideoOutMuted(long jarg1, JGCall jarg1_, boolean jarg2);
    public final static native void JGCall_setVideoOutUnmuted(long jarg1, JGCall jarg1_, boolean jarg2);
    public final static native void JGCall_setVideoOutMuteState(long jarg1, JGCall jarg1_, long jarg2);
    public final static native long JGCall_getVideoOutMuteState(long jarg1, JGCall jarg1_);
    /**
     * setScreenResolution passes an int and two longs in one call, so the argument order must
     * match the native declaration exactly.
     */
    public final static native void JGCall_setScreenResolution(long jarg1, JGCall jarg1_, int jarg2, long jarg3, long jarg4);
    /**
     * The three render sink setters each pass a JGRenderSink object followed by a long, for self
     * view, remote video and remote presentation in turn.
     */
    public final static native void JGCall_setSelfRenderSink(long jarg1, JGCall jarg1_, JGRenderSink jarg2, long jarg3);
    public final static native void JGCall_setRemoteRenderSink(long jarg1, JGCall jarg1_, JGRenderSink jarg2, long jarg3);
    public final static native void JGCall_setRemotePresoRenderSink(long jarg1, JGCall jarg1_, JGRenderSink jarg2, long jarg3);
    /**
     * activateVideoLicense is an action, while setVideoLicenseActivated and
     * getVideoLicenseActivated are a separate boolean pair.
     */
    public final static native void JGCall_activateVideoLicense(long jarg1, JGCall jarg1_);
    public final static native void JGCall_setVideoLicenseActivated(long jarg1, JGCall jarg1_, boolean jarg2);
    public final static native boolean JGCall_getVideoLicenseActivated(long jarg1, JGCall jarg1_);
    /**
     * getCall and setCall exchange a plain long, not a Java object.
     */
    public final static native long JGCall_getCall(long jarg1, JGCall jarg1_);
    public final static native void JGCall_setCall(long jarg1, JGCall jarg1_, long jarg2);
    /**
     * Audio statistics are returned and set as long values rather than JGAudioStatistics objects.
     */
    public final static native long JGCall_getAudioStatistics(long jarg1, JGCall jarg1_);
    public final static native void JGCall_setAudioStatistics(long jarg1, JGCall jarg1_, long jarg2);
    /**
     * Video statistics likewise cross as long values rather than JGVideoStatistics objects.
     */
    public final static native long JGCall_getVideoStatistics(long jarg1, JGCall jarg1_);
    public final static native void JGCall_setVideoStatistics(long jarg1, JGCall jarg1_, long jarg2);

	/**
	 * Wait event: the event name and SDP text are Strings, while the error is a long, not a
	 * JabberCRestWaitError object.
	 */
	public final static native String JabberCRestWaitEvent_getEvent(long jarg1, JabberCRestWaitEvent jarg1_);
	public final static native String JabberCRestWaitEvent_getSdp(long jarg1, JabberCRestWaitEvent jarg1_);
	public final static native long JabberCRestWaitEvent_getError(long jarg1, JabberCRestWaitEvent jarg1_);
	/**
	 * Wait event setters take the same types their getters return.
	 */
	public final static native void JabberCRestWaitEvent_setEvent(long jarg1, JabberCRestWaitEvent jarg1_, String jarg2);
	public final static native void JabberCRestWaitEvent_setSdp(long jarg1, JabberCRestWaitEvent jarg1_, String jarg2);
	public final static native void JabberCRestWaitEvent_setError(long jarg1, JabberCRestWaitEvent jarg1_, long jarg2);
    /**
     * Wait event destructor.
     */
    public final static native void JabberCRestWaitEvent_destructor(long jarg1, JabberCRestWaitEvent jarg1_, long jarg2);

    /**
     * Wait error: the category crosses as long, the code and request id as int, and the message as
     * String.
     */
    public final static native long JabberCRestWaitError_getCategory(long jarg1, JabberCRestWaitError jarg1_);
	public final static native int JabberCRestWaitError_getCode(long jarg1, JabberCRestWaitError jarg1_);
	public final static native String JabberCRestWaitError_getMessage(long jarg1, JabberCRestWaitError jarg1_);
	public final static native int JabberCRestWaitError_getRequestID(long jarg1, JabberCRestWaitError jarg1_);
	/**
	 * Wait error setters mirror the getters with the same types.
	 */
	public final static native void JabberCRestWaitError_setCategory(long jarg1, JabberCRestWaitError jarg1_, long jarg2);
	public final static native void JabberCRestWaitError_setCode(long jarg1, JabberCRestWaitError jarg1_, int jarg2);
	public final static native void JabberCRestWaitError_setMessage(long jarg1, JabberCRestWaitError jarg1_, String jarg2);
	public final static native void JabberCRestWaitError_setRequestID(long jarg1, JabberCRestWaitError jarg1_, int jarg2);
    /**
     * Wait error destructor.
     */
    public final static native void JabberCRestWaitError_destructor(long jarg1, JabberCRestWaitError jarg1_, long jarg2);

    /**
     * REST call: the request id is an int, the same type as in the wait error, and the call id,
     * type, URIs, iv and creds are Strings.
     */
    public final static native int JabberCRestCall_getRequestID(long jarg1, JabberCRestCall jarg1_);
	public final static native String JabberCRestCall_getCallID(long jarg1, JabberCRestCall jarg1_);
	public final static native String JabberCRestCall_getType(long jarg1, JabberCRestCall jarg1_);
	public final static native String JabberCRestCall_getLongpollUri(long jarg1, JabberCRestCall jarg1_);
	public final static native String JabberCRestCall_getResourceUri(long jarg1, JabberCRestCall jarg1_);
	public final static native String JabberCRestCall_getIv(long jarg1, JabberCRestCall jarg1_);
	public final static native String JabberCRestCall_getCreds(long jarg1, JabberCRestCall jarg1_);
	/**
	 * getUseSRTP is the only boolean property of the REST call.
	 */
	public final static native boolean JabberCRestCall_getUseSRTP(long jarg1, JabberCRestCall jarg1_);
	/**
	 * REST call setters mirror the getters one for one with matching types.
	 */
	public final static native void JabberCRestCall_setRequestID(long jarg1, JabberCRestCall jarg1_, int jarg2);
	public final static native void JabberCRestCall_setCallID(long jarg1, JabberCRestCall jarg1_, String jarg2);
	public final static native void JabberCRestCall_setType(long jarg1, JabberCRestCall jarg1_, String jarg2);
	public final static native void JabberCRestCall_setLongpollUri(long jarg1, JabberCRestCall jarg1_, String jarg2);
	public final static native void JabberCRestCall_setResourceUri(long jarg1, JabberCRestCall jarg1_, String jarg2);
	public final static native void JabberCRestCall_setIv(long jarg1, JabberCRestCall jarg1_, String jarg2);
	public final static native void JabberCRestCall_setCreds(long jarg1, JabberCRestCall jarg1_, String jarg2);
	public final static native void JabberCRestCall_setUseSRTP(long jarg1, JabberCRestCall jarg1_, boolean jarg2);
	/**
	 * REST call destructor, the last declaration in the class.
	 */
	public final static native void JabberCRestCall_destructor(long jarg1, JabberCRestCall jarg1_, long jarg2);
    
}
