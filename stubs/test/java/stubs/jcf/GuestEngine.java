// Stand-in for the native call engine (JCF) and the guest server it calls: the services, the call, its statistics, the far end's presentation and the server's certificate, every notice delivered through the dispatcher.
package stubs.jcf;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.cisco.jabber.jcf.InvalidCertReason;
import com.cisco.jabber.jcf.InvalidCertificateCallback;
import com.cisco.jabber.jcf.JGCallState;
import com.cisco.jabber.jcf.JGMuteState;
import com.cisco.jabber.jcf.JGRenderSink;
import com.cisco.jabber.jcf.JGRenderType;
import com.cisco.jabber.jcf.JGVideoLayout;
import com.cisco.jabber.jcf.UnifiedBusinessObject;
import com.cisco.jabber.jcf.impl.InvalidCertificateCallbackDelegate;
import com.cisco.jabber.jcf.impl.InvalidCertificateCallbackResponseImpl;
import com.cisco.jabber.jcf.impl.InvalidCertificateHandlerImpl;
import com.cisco.jabber.jcf.impl.JGAudioStatisticsImpl;
import com.cisco.jabber.jcf.impl.JGCallImpl;
import com.cisco.jabber.jcf.impl.JGCallObserverDelegate;
import com.cisco.jabber.jcf.impl.JGCodecStatisticsImpl;
import com.cisco.jabber.jcf.impl.JGRenderSinkDelegate;
import com.cisco.jabber.jcf.impl.JGVideoStatisticsImpl;
import com.cisco.jabber.jcf.impl.SystemServiceImpl;
import com.cisco.jabber.jcf.impl.UnifiedBusinessObjectObserverDelegate;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One engine per process, as the native library is: the JGCall service (100001) and the system service (1000) with
 * its certificate handler, each handed out as the Impl object the Java side expects and found again by its handle.
 * A change is noticed to the observers registered when it happens and delivered by the next pumpAllDispatcherTasks.
 * The far end answers ANSWER_DELAY_MS after the call starts, on the main looper's clock. The server named by the
 * system property UNTRUSTED_SERVER presents a self-signed certificate first; the call goes on once it is accepted.
 * Video licence activation is always refused. The far end presents its screen when a test calls presentation.
 */
public final class GuestEngine {
    /** System property naming a guest server whose certificate is not trusted. */
    public static final String UNTRUSTED_SERVER = "stubs.jcf.untrustedServer";
    /** Time the far end takes to answer, on the main looper's clock. */
    public static final long ANSWER_DELAY_MS = 1000;

    static final long JG_CALL = 100001L;
    static final long SYSTEM_SERVICE = 1000L;
    static final long CERTIFICATE_HANDLER = 1001L;
    static final long AUDIO_STATISTICS = 100002L;
    static final long VIDEO_STATISTICS = 100003L;
    static final long AUDIO_CODEC = 100004L;
    static final long VIDEO_CODEC = 100005L;

    private static final long CONNECTING = JGCallState.Connecting.getCValue();
    private static final long CONNECTED = JGCallState.Connected.getCValue();
    private static final long DISCONNECTING = JGCallState.Disconnecting.getCValue();
    private static final long DISCONNECTED = JGCallState.Disconnected.getCValue();
    static final int FRAME_WIDTH = 640;
    static final int FRAME_HEIGHT = 480;

    /** The server's self-signed certificate (CN and DNS name video-edge.example). */
    private static final String CERTIFICATE = "-----BEGIN CERTIFICATE-----\n"
            + "MIIB+TCCAWKgAwIBAgIIQ9Z2ZCMuGSMwDQYJKoZIhvcNAQELBQAwHTEbMBkGA1UE\n"
            + "AxMSdmlkZW8tZWRnZS5leGFtcGxlMCAXDTI2MTIxNzE2MjgxMFoYDzIxMjYxMTIz\n"
            + "MTYyODEwWjAdMRswGQYDVQQDExJ2aWRlby1lZGdlLmV4YW1wbGUwgZ8wDQYJKoZI\n"
            + "hvcNAQEBBQADgY0AMIGJAoGBAJMmxUKNuJMVYJ1lu1Hb88WIWIH2CPr4SBYSNn+Q\n"
            + "5OZVQILMLq4YoX8HmkTAvgWtX50yadPAoiEIDUCFvbtN3XxlNj5jFMBakR2pXq/W\n"
            + "4Laa9NYS2SHBy3DZnZyfIHVanyKFTYMMHMcbsZccI4ZsZQ7xuJaKcISuhnx+5vFB\n"
            + "Z0XBAgMBAAGjQDA+MB0GA1UdDgQWBBR96I7BZBbg4SgKyxMG/yRUtkUxkzAdBgNV\n"
            + "HREEFjAUghJ2aWRlby1lZGdlLmV4YW1wbGUwDQYJKoZIhvcNAQELBQADgYEAL5dc\n"
            + "oISU/VyXglD35fTD6Bnc4YlT/TqgQV7Bd4c2jC/LFM64ZBNlWeIIntXq/WOhL8Dx\n"
            + "N2OzeMRtsioXXSPRvusiWfq9ONAPXAM0E5y5WjJZ7g+CidX1VBFyCGph0rGPKaSG\n"
            + "KGhc+LRXdR7GPucMSHoPYLpvPgbSvjFvZm6cfqM=\n"
            + "-----END CERTIFICATE-----\n";

    private interface Notice {
        void deliver(JGCallObserverDelegate observer);
    }

    // The dispatcher's queue; the lock is never replaced, a dispatcher thread may be waiting on it.
    private static final Object lock = new Object();
    private static final List<Runnable> tasks = new ArrayList<Runnable>();
    private static boolean pumpPending;

    private static final Map<Long, UnifiedBusinessObject> objects = new HashMap<Long, UnifiedBusinessObject>();
    private static final Map<Long, List<UnifiedBusinessObjectObserverDelegate>> observers =
            new HashMap<Long, List<UnifiedBusinessObjectObserverDelegate>>();
    private static final List<InvalidCertificateCallbackDelegate> certificateCallbacks =
            new ArrayList<InvalidCertificateCallbackDelegate>();
    private static final Set<String> acceptedServers = new HashSet<String>();
    private static long nextHandle;
    private static long pendingCertificateResponse;
    private static Handler farEnd;

    // The JGCall service.
    private static String serverName;
    private static String serverVersion;
    private static long state;
    private static boolean audioMuted;
    private static boolean videoMuted;
    private static boolean frontCamera;
    private static boolean selfViewActive;
    private static String sentDTMF;
    private static JGRenderSinkDelegate selfSink;
    private static JGRenderSinkDelegate remoteSink;
    private static boolean presenting;
    private static JGRenderSinkDelegate presoSink;
    private static long connectedAt;
    private static long endedAt;

    private static final Runnable answer = new Runnable() {
        public void run() {
            if (state == CONNECTING) {
                state = CONNECTED;
                connectedAt = SystemClock.uptimeMillis();
                final List<JGCallObserverDelegate> to = callObservers();
                post(new Runnable() {
                    public void run() {
                        deliver(to, JGCallObserverDelegate::OnCallStateChanged);
                        // The Connected notice attaches the remote sink; the first frames follow it.
                        render(selfSink, JGRenderType.Self);
                        render(remoteSink, JGRenderType.Remote);
                    }
                });
            }
        }
    };

    static {
        reset();
    }

    private GuestEngine() {
    }

    /** For the host's fresh process: a new engine with nothing registered, no call and nothing queued. */
    public static void reset() {
        synchronized (lock) {
            if (pumpPending) {
                // The posted pump went with the main looper's queue, or threw: JcfDispatcher waits for it forever,
                // so the next guest call starts a new dispatcher thread.
                forgetDispatcherThread();
            }
            tasks.clear();
            pumpPending = false;
        }
        objects.clear();
        observers.clear();
        certificateCallbacks.clear();
        acceptedServers.clear();
        nextHandle = 200000L;
        pendingCertificateResponse = 0;
        farEnd = null;
        serverName = null;
        serverVersion = null;
        state = DISCONNECTED;
        audioMuted = false;
        videoMuted = false;
        frontCamera = true;
        selfViewActive = false;
        sentDTMF = "";
        selfSink = null;
        remoteSink = null;
        presenting = false;
        presoSink = null;
        connectedAt = 0;
        endedAt = 0;
    }

    /** For tests: no notice is queued or being delivered. */
    public static boolean settled() {
        synchronized (lock) {
            return tasks.isEmpty() && !pumpPending;
        }
    }

    // ServiceFactory and ObjectFoundry

    static UnifiedBusinessObject service(long id) {
        return id == JG_CALL || id == SYSTEM_SERVICE ? forge(id) : null;
    }

    static UnifiedBusinessObject forge(long handle) {
        if (handle == 0) {
            return null;
        }
        UnifiedBusinessObject object = objects.get(handle);
        if (object == null) {
            object = create(handle);
            objects.put(handle, object);
        }
        return object;
    }

    private static UnifiedBusinessObject create(long handle) {
        if (handle == JG_CALL) {
            return new JGCallImpl(handle);
        } else if (handle == SYSTEM_SERVICE) {
            return new SystemServiceImpl(handle);
        } else if (handle == CERTIFICATE_HANDLER) {
            return new InvalidCertificateHandlerImpl(handle);
        } else if (handle == AUDIO_STATISTICS) {
            return new JGAudioStatisticsImpl(handle);
        } else if (handle == VIDEO_STATISTICS) {
            return new JGVideoStatisticsImpl(handle);
        } else if (handle == AUDIO_CODEC || handle == VIDEO_CODEC) {
            return new JGCodecStatisticsImpl(handle);
        }
        throw new IllegalArgumentException("no native object " + handle);
    }

    // The dispatcher

    static void post(Runnable task) {
        synchronized (lock) {
            tasks.add(task);
            lock.notifyAll();
        }
    }

    static void waitForTask() {
        synchronized (lock) {
            while (tasks.isEmpty()) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            pumpPending = true;
        }
    }

    /** A delivery that throws leaves the pump pending: JcfDispatcher never gets its permit back. */
    static void pumpAll() {
        final List<Runnable> batch;
        synchronized (lock) {
            batch = new ArrayList<Runnable>(tasks);
            tasks.clear();
        }
        for (Runnable task : batch) {
            task.run();
        }
        synchronized (lock) {
            pumpPending = false;
        }
    }

    private static void forgetDispatcherThread() {
        try {
            Field thread = Class.forName("com.cisco.jabber.guest.jcf.JcfDispatcher").getDeclaredField("mThread");
            thread.setAccessible(true);
            thread.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // Observers

    static void addObserver(long handle, UnifiedBusinessObjectObserverDelegate delegate) {
        List<UnifiedBusinessObjectObserverDelegate> list = observers.get(handle);
        if (list == null) {
            list = new ArrayList<UnifiedBusinessObjectObserverDelegate>();
            observers.put(handle, list);
        }
        list.add(delegate);
    }

    static void removeObserver(long handle, UnifiedBusinessObjectObserverDelegate delegate) {
        final List<UnifiedBusinessObjectObserverDelegate> list = observers.get(handle);
        if (list != null) {
            list.remove(delegate);
        }
    }

    private static List<JGCallObserverDelegate> callObservers() {
        final List<JGCallObserverDelegate> to = new ArrayList<JGCallObserverDelegate>();
        final List<UnifiedBusinessObjectObserverDelegate> list = observers.get(JG_CALL);
        if (list != null) {
            for (UnifiedBusinessObjectObserverDelegate delegate : list) {
                if (delegate instanceof JGCallObserverDelegate) {
                    to.add((JGCallObserverDelegate) delegate);
                }
            }
        }
        return to;
    }

    private static void deliver(List<JGCallObserverDelegate> to, Notice notice) {
        for (JGCallObserverDelegate observer : to) {
            notice.deliver(observer);
        }
    }

    private static void notice(final Notice notice) {
        final List<JGCallObserverDelegate> to = callObservers();
        post(new Runnable() {
            public void run() {
                deliver(to, notice);
            }
        });
    }

    // The call

    static void setServerName(String name) {
        serverName = name;
    }

    static void startCall() {
        if (state != DISCONNECTED) {
            return;
        }
        state = CONNECTING;
        serverVersion = "stand-in 1.0";
        sentDTMF = "";
        connectedAt = 0;
        endedAt = 0;
        notice(JGCallObserverDelegate::OnServerVersionChanged);
        notice(JGCallObserverDelegate::OnCallStateChanged);
        if (serverName != null && serverName.equals(System.getProperty(UNTRUSTED_SERVER))
                && !acceptedServers.contains(serverName)) {
            presentCertificate();
        } else {
            farEnd().postDelayed(answer, ANSWER_DELAY_MS);
        }
    }

    static void endCall() {
        if (state != CONNECTING && state != CONNECTED) {
            return;
        }
        farEnd().removeCallbacks(answer);
        state = DISCONNECTING;
        presenting = false;
        // The end is told to those who heard the call go: the Java side drops its observer while it ends.
        final List<JGCallObserverDelegate> to = callObservers();
        post(new Runnable() {
            public void run() {
                deliver(to, JGCallObserverDelegate::OnCallStateChanged);
                state = DISCONNECTED;
                endedAt = SystemClock.uptimeMillis();
                post(new Runnable() {
                    public void run() {
                        deliver(to, JGCallObserverDelegate::OnCallStateChanged);
                    }
                });
            }
        });
    }

    static long callState() {
        return state;
    }

    static String serverVersion() {
        return serverVersion;
    }

    static void startSelfView() {
        selfViewActive = true;
        post(new Runnable() {
            public void run() {
                render(selfSink, JGRenderType.Self);
            }
        });
    }

    static void stopSelfView() {
        selfViewActive = false;
    }

    static boolean selfViewActive() {
        return selfViewActive;
    }

    static boolean remoteVideoUnmuted() {
        return state == CONNECTED;
    }

    static void setSelfSink(JGRenderSink sink) {
        selfSink = sink != null ? new JGRenderSinkDelegate(sink) : null;
    }

    static void setRemoteSink(JGRenderSink sink) {
        remoteSink = sink != null ? new JGRenderSinkDelegate(sink) : null;
    }

    /** Test hook: the far end starts or stops presenting its screen in the connected call. */
    public static void presentation(boolean active) {
        if (state == CONNECTED && presenting != active) {
            presenting = active;
            notice(JGCallObserverDelegate::OnRemotePresoVideoActiveChanged);
        }
    }

    static boolean presenting() {
        return presenting;
    }

    /** The share page attaches its sink once the presentation started; the first frames follow it. */
    static void setPresoSink(JGRenderSink sink) {
        presoSink = sink != null ? new JGRenderSinkDelegate(sink) : null;
        post(new Runnable() {
            public void run() {
                render(presoSink, JGRenderType.Share);
            }
        });
    }

    private static void render(JGRenderSinkDelegate sink, JGRenderType type) {
        if (sink == null || (type == JGRenderType.Self && !selfViewActive)
                || (type == JGRenderType.Remote && state != CONNECTED) || (type == JGRenderType.Share && !presenting)) {
            return;
        }
        // No pixels: the buffer address is 0, which RenderSink reads only when its view has a surface.
        sink.render(type.getCValue(), JGVideoLayout.I420.getCValue(), FRAME_WIDTH, FRAME_HEIGHT,
                0, 0, FRAME_HEIGHT - 1, FRAME_WIDTH - 1, 0L, FRAME_WIDTH * FRAME_HEIGHT * 3 / 2);
    }

    // Mute, DTMF, camera

    static void muteAudioOut(boolean mute) {
        if (audioMuted != mute) {
            audioMuted = mute;
            notice(JGCallObserverDelegate::OnAudioOutMuteStateChanged);
        }
    }

    static boolean audioMuted() {
        return audioMuted;
    }

    static void muteVideoOut(boolean mute) {
        if (videoMuted != mute) {
            videoMuted = mute;
            notice(JGCallObserverDelegate::OnVideoOutMuteStateChanged);
        }
    }

    static boolean videoMuted() {
        return videoMuted;
    }

    static long muteState(boolean muted) {
        return (muted ? JGMuteState.Muted : JGMuteState.Unmuted).getCValue();
    }

    /** getSentDTMF gives, with each notice, the digits that notice is about. */
    static void sendDTMF(final String digits) {
        final List<JGCallObserverDelegate> to = callObservers();
        post(new Runnable() {
            public void run() {
                sentDTMF = digits;
                deliver(to, JGCallObserverDelegate::OnSentDTMFChanged);
            }
        });
    }

    static String sentDTMF() {
        return sentDTMF;
    }

    static void switchCamera() {
        frontCamera = !frontCamera;
        notice(JGCallObserverDelegate::OnCameraSwitchedChanged);
    }

    static boolean frontCamera() {
        return frontCamera;
    }

    // The video licence: the licence server always refuses.

    static void activateVideoLicense() {
        notice(JGCallObserverDelegate::OnVideoLicenseActivatedChanged);
    }

    // Statistics: the numbers of a stream grow with the time the call has been connected.

    static long connectedMillis() {
        if (connectedAt == 0) {
            return 0;
        }
        return (endedAt != 0 ? endedAt : SystemClock.uptimeMillis()) - connectedAt;
    }

    static boolean isVideo(long statistics) {
        return statistics == VIDEO_STATISTICS || statistics == VIDEO_CODEC;
    }

    static int packets(long statistics) {
        return (int) (connectedMillis() * (isVideo(statistics) ? 90 : 50) / 1000);
    }

    static int bitrate(long statistics) {
        return connectedMillis() == 0 ? 0 : isVideo(statistics) ? 768 : 64;
    }

    // Certificates

    static void registerCertificateCallback(InvalidCertificateCallback callback) {
        certificateCallbacks.add(new InvalidCertificateCallbackDelegate(callback));
    }

    static void unregisterCertificateCallback(InvalidCertificateCallback callback) {
        for (InvalidCertificateCallbackDelegate delegate : certificateCallbacks) {
            if (delegate.getCallBack() == callback) {
                certificateCallbacks.remove(delegate);
                return;
            }
        }
    }

    static void clearCertificateCache() {
        acceptedServers.clear();
    }

    private static void presentCertificate() {
        final long response = nextHandle++;
        objects.put(response, new InvalidCertificateCallbackResponseImpl(response));
        pendingCertificateResponse = response;
        final List<InvalidCertificateCallbackDelegate> to = new ArrayList<InvalidCertificateCallbackDelegate>(certificateCallbacks);
        final String server = serverName;
        post(new Runnable() {
            public void run() {
                for (InvalidCertificateCallbackDelegate callback : to) {
                    callback.OnInvalidCert(fingerprint(), server, server, server,
                            new long[] {InvalidCertReason.UNTRUSTED_ROOT.getCValue()}, CERTIFICATE,
                            new String[] {CERTIFICATE}, true, response);
                }
            }
        });
    }

    /** Accepting lets the call go on (answered as usual); for this session the server is trusted. */
    static boolean acceptCertificate(long response, long[] options) {
        if (response != pendingCertificateResponse) {
            return false;
        }
        pendingCertificateResponse = 0;
        acceptedServers.add(serverName);
        if (state == CONNECTING) {
            farEnd().postDelayed(answer, ANSWER_DELAY_MS);
        }
        return true;
    }

    /** Rejecting drops the connection attempt: the far end is never reached, and the caller ends the call. */
    static boolean rejectCertificate(long response) {
        if (response != pendingCertificateResponse) {
            return false;
        }
        pendingCertificateResponse = 0;
        return true;
    }

    private static String fingerprint() {
        try {
            final String body = CERTIFICATE.replaceAll("-----[A-Z ]+-----|\\s", "");
            final byte[] digest = MessageDigest.getInstance("SHA-1").digest(Base64.getDecoder().decode(body));
            final StringBuilder text = new StringBuilder();
            for (byte b : digest) {
                text.append(text.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return text.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Handler farEnd() {
        if (farEnd == null) {
            farEnd = new Handler(Looper.getMainLooper());
        }
        return farEnd;
    }
}
