// Stand-in for the JCF library's guest-call entries a guest call reaches: the call, its media and statistics, answered by GuestEngine.
package stubs.jcf;

import com.cisco.jabber.jcf.JGCall;
import com.cisco.jabber.jcf.JGCodecStatistics;
import com.cisco.jabber.jcf.JGMediaStatistics;
import com.cisco.jabber.jcf.JGRenderSink;
import com.cisco.jabber.jcf.JGVideoStatistics;
import com.cisco.jabber.jcf.impl.JabberCServiceModuleJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The JGCall entries ignore the handle and JGCall object they are passed and answer from
 * GuestEngine's one process-wide call, so every JGCall object sees the same call, where the native
 * module works on the object that handle names; only the statistics entries read jarg1, to tell
 * audio handles from video ones.
 */
@Implements(JabberCServiceModuleJNI.class)
public class ShadowJabberCServiceModuleJNI {

    // The call

    @Implementation
    protected static void JGCall_setServerName(long jarg1, JGCall jarg1_, String jarg2) {
        GuestEngine.setServerName(jarg2);
    }

    @Implementation
    protected static String JGCall_getServerVersion(long jarg1, JGCall jarg1_) {
        return GuestEngine.serverVersion();
    }

    @Implementation
    protected static void JGCall_startCall(long jarg1, JGCall jarg1_) {
        GuestEngine.startCall();
    }

    @Implementation
    protected static void JGCall_endCall(long jarg1, JGCall jarg1_) {
        GuestEngine.endCall();
    }

    @Implementation
    protected static long JGCall_getCallState(long jarg1, JGCall jarg1_) {
        return GuestEngine.callState();
    }

    @Implementation
    protected static void JGCall_startSelfView(long jarg1, JGCall jarg1_) {
        GuestEngine.startSelfView();
    }

    @Implementation
    protected static void JGCall_stopSelfView(long jarg1, JGCall jarg1_) {
        GuestEngine.stopSelfView();
    }

    @Implementation
    protected static boolean JGCall_getSelfVideoActive(long jarg1, JGCall jarg1_) {
        return GuestEngine.selfViewActive();
    }

    @Implementation
    protected static boolean JGCall_getVideoInUnmuted(long jarg1, JGCall jarg1_) {
        return GuestEngine.remoteVideoUnmuted();
    }

    @Implementation
    protected static void JGCall_setSelfRenderSink(long jarg1, JGCall jarg1_, JGRenderSink jarg2, long jarg3) {
        GuestEngine.setSelfSink(jarg2);
    }

    @Implementation
    protected static void JGCall_setRemoteRenderSink(long jarg1, JGCall jarg1_, JGRenderSink jarg2, long jarg3) {
        GuestEngine.setRemoteSink(jarg2);
    }

    @Implementation
    protected static boolean JGCall_getRemotePresoVideoActive(long jarg1, JGCall jarg1_) {
        return GuestEngine.presenting();
    }

    @Implementation
    protected static void JGCall_setRemotePresoRenderSink(long jarg1, JGCall jarg1_, JGRenderSink jarg2, long jarg3) {
        GuestEngine.setPresoSink(jarg2);
    }

    @Implementation
    protected static void JGCall_muteAudioOut(long jarg1, JGCall jarg1_, boolean jarg2) {
        GuestEngine.muteAudioOut(jarg2);
    }

    @Implementation
    protected static boolean JGCall_getAudioOutMuted(long jarg1, JGCall jarg1_) {
        return GuestEngine.audioMuted();
    }

    @Implementation
    protected static long JGCall_getAudioOutMuteState(long jarg1, JGCall jarg1_) {
        return GuestEngine.muteState(GuestEngine.audioMuted());
    }

    @Implementation
    protected static void JGCall_muteVideoOut(long jarg1, JGCall jarg1_, boolean jarg2) {
        GuestEngine.muteVideoOut(jarg2);
    }

    @Implementation
    protected static boolean JGCall_getVideoOutMuted(long jarg1, JGCall jarg1_) {
        return GuestEngine.videoMuted();
    }

    @Implementation
    protected static long JGCall_getVideoOutMuteState(long jarg1, JGCall jarg1_) {
        return GuestEngine.muteState(GuestEngine.videoMuted());
    }

    @Implementation
    protected static void JGCall_sendDTMF(long jarg1, JGCall jarg1_, String jarg2) {
        GuestEngine.sendDTMF(jarg2);
    }

    @Implementation
    protected static String JGCall_getSentDTMF(long jarg1, JGCall jarg1_) {
        return GuestEngine.sentDTMF();
    }

    @Implementation
    protected static boolean JGCall_getCanSwitchCamera(long jarg1, JGCall jarg1_) {
        return true;
    }

    @Implementation
    protected static void JGCall_switchCamera(long jarg1, JGCall jarg1_) {
        GuestEngine.switchCamera();
    }

    @Implementation
    protected static boolean JGCall_getIsFrontCamera(long jarg1, JGCall jarg1_) {
        return GuestEngine.frontCamera();
    }

    @Implementation
    protected static void JGCall_activateVideoLicense(long jarg1, JGCall jarg1_) {
        GuestEngine.activateVideoLicense();
    }

    /** The licence server always refuses. */
    @Implementation
    protected static boolean JGCall_getVideoLicenseActivated(long jarg1, JGCall jarg1_) {
        return false;
    }

    @Implementation
    protected static long JGCall_getAudioStatistics(long jarg1, JGCall jarg1_) {
        return GuestEngine.AUDIO_STATISTICS;
    }

    @Implementation
    protected static long JGCall_getVideoStatistics(long jarg1, JGCall jarg1_) {
        return GuestEngine.VIDEO_STATISTICS;
    }

    // Media statistics: every 200th packet is lost; jitter and round trip stay steady.

    @Implementation
    protected static long JGMediaStatistics_getReceiveCodec(long jarg1, JGMediaStatistics jarg1_) {
        return GuestEngine.isVideo(jarg1) ? GuestEngine.VIDEO_CODEC : GuestEngine.AUDIO_CODEC;
    }

    @Implementation
    protected static long JGMediaStatistics_getTransmitCodec(long jarg1, JGMediaStatistics jarg1_) {
        // Transmit answers with the same codec object as receive.
        return JGMediaStatistics_getReceiveCodec(jarg1, jarg1_);
    }

    @Implementation
    protected static int JGMediaStatistics_getReceivedPackets(long jarg1, JGMediaStatistics jarg1_) {
        // Counts follow connected time, not media: 50 audio or 90 video packets a second, so 4
        // seconds connected gives 200 audio packets and 200 / 200 = 1 lost, where the native
        // engine counts the packets actually carried.
        return GuestEngine.packets(jarg1);
    }

    @Implementation
    protected static int JGMediaStatistics_getReceivePacketsLost(long jarg1, JGMediaStatistics jarg1_) {
        return GuestEngine.packets(jarg1) / 200;
    }

    @Implementation
    protected static float JGMediaStatistics_getReceivePercentLost(long jarg1, JGMediaStatistics jarg1_) {
        // A fixed 0.5 once 200 packets have passed, not worked out from the counts: 250 packets
        // with 1 lost still gives 0.5.
        return GuestEngine.packets(jarg1) < 200 ? 0f : 0.5f;
    }

    @Implementation
    protected static float JGMediaStatistics_getReceiveCumPercentLost(long jarg1, JGMediaStatistics jarg1_) {
        return JGMediaStatistics_getReceivePercentLost(jarg1, jarg1_);
    }

    @Implementation
    protected static int JGMediaStatistics_getReceiveBitrate(long jarg1, JGMediaStatistics jarg1_) {
        return GuestEngine.bitrate(jarg1);
    }

    @Implementation
    protected static int JGMediaStatistics_getReceiveJitter(long jarg1, JGMediaStatistics jarg1_) {
        return GuestEngine.connectedMillis() == 0 ? 0 : 3;
    }

    @Implementation
    protected static int JGMediaStatistics_getSentPackets(long jarg1, JGMediaStatistics jarg1_) {
        return GuestEngine.packets(jarg1);
    }

    @Implementation
    protected static int JGMediaStatistics_getTransmitPacketsReceived(long jarg1, JGMediaStatistics jarg1_) {
        return GuestEngine.packets(jarg1) - GuestEngine.packets(jarg1) / 200;
    }

    @Implementation
    protected static int JGMediaStatistics_getTransmitPacketsLost(long jarg1, JGMediaStatistics jarg1_) {
        return GuestEngine.packets(jarg1) / 200;
    }

    @Implementation
    protected static float JGMediaStatistics_getTransmitPercentLost(long jarg1, JGMediaStatistics jarg1_) {
        return JGMediaStatistics_getReceivePercentLost(jarg1, jarg1_);
    }

    @Implementation
    protected static float JGMediaStatistics_getTransmitCumPercentLost(long jarg1, JGMediaStatistics jarg1_) {
        return JGMediaStatistics_getReceivePercentLost(jarg1, jarg1_);
    }

    @Implementation
    protected static int JGMediaStatistics_getTransmitBitrate(long jarg1, JGMediaStatistics jarg1_) {
        return GuestEngine.bitrate(jarg1);
    }

    @Implementation
    protected static int JGMediaStatistics_getTransmitJitter(long jarg1, JGMediaStatistics jarg1_) {
        return GuestEngine.connectedMillis() == 0 ? 0 : 2;
    }

    @Implementation
    protected static int JGMediaStatistics_getTransmitRoundTrip(long jarg1, JGMediaStatistics jarg1_) {
        return GuestEngine.connectedMillis() == 0 ? 0 : 40;
    }

    // Video statistics: 640x480 at 30 frames a second each way while connected.

    @Implementation
    protected static int JGVideoStatistics_getReceiveFrameWidth(long jarg1, JGVideoStatistics jarg1_) {
        // Reported whenever connectedMillis is nonzero, so also after the call ends and while
        // video is muted, since no frames are measured.
        return GuestEngine.connectedMillis() == 0 ? 0 : GuestEngine.FRAME_WIDTH;
    }

    @Implementation
    protected static int JGVideoStatistics_getReceiveFrameHeight(long jarg1, JGVideoStatistics jarg1_) {
        return GuestEngine.connectedMillis() == 0 ? 0 : GuestEngine.FRAME_HEIGHT;
    }

    @Implementation
    protected static float JGVideoStatistics_getReceivedFramesPerSecond(long jarg1, JGVideoStatistics jarg1_) {
        return GuestEngine.connectedMillis() == 0 ? 0f : 30f;
    }

    @Implementation
    protected static int JGVideoStatistics_getTransmitFrameWidth(long jarg1, JGVideoStatistics jarg1_) {
        return JGVideoStatistics_getReceiveFrameWidth(jarg1, jarg1_);
    }

    @Implementation
    protected static int JGVideoStatistics_getTransmitFrameHeight(long jarg1, JGVideoStatistics jarg1_) {
        return JGVideoStatistics_getReceiveFrameHeight(jarg1, jarg1_);
    }

    @Implementation
    protected static float JGVideoStatistics_getTransmittedFramesPerSecond(long jarg1, JGVideoStatistics jarg1_) {
        return JGVideoStatistics_getReceivedFramesPerSecond(jarg1, jarg1_);
    }

    // Codecs: G.722 for audio, H.264 for video.

    @Implementation
    protected static String JGCodecStatistics_getName(long jarg1, JGCodecStatistics jarg1_) {
        return GuestEngine.isVideo(jarg1) ? "H.264" : "G.722";
    }

    @Implementation
    protected static int JGCodecStatistics_getType(long jarg1, JGCodecStatistics jarg1_) {
        return GuestEngine.isVideo(jarg1) ? 1 : 0;
    }

    @Implementation
    protected static int JGCodecStatistics_getPayloadType(long jarg1, JGCodecStatistics jarg1_) {
        return GuestEngine.isVideo(jarg1) ? 126 : 9;
    }

    @Implementation
    protected static int JGCodecStatistics_getClockRate(long jarg1, JGCodecStatistics jarg1_) {
        return GuestEngine.isVideo(jarg1) ? 90000 : 8000;
    }
}
