package com.cisco.jabber.guest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.WindowManager;

import com.cisco.jabber.guest.jcf.JcfJabberGuestCall;
import com.cisco.jabber.guest.util.Log;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

/**
 * Handles media exchange for a call session.
 * <p>
 * Use {@link #createInstance(android.content.Context, android.net.Uri)} to get a new instance of this class.
 */
public abstract class JabberGuestCall {
    public static final String TAG = "JabberGuestSDK";
    /**
     * Created on the first registerReceiver call and never cleared. Until then every publish
     * method below drops its event without sending it.
     */
    private static LocalBroadcastManager mLBM;
    private static final IntentFilter DEFAULT_INTENT_FILTER = new IntentFilter();
    /**
     * The single current call session. createInstance replaces it only when the existing one is
     * not in one of the three active states.
     */
    protected static JabberGuestCall mInstance;
    protected State mState = State.GuestCallStateDisconnected;
    private final Object mStateLock = new Object();

    protected Uri mToUri = null;
    protected String mAddress = null;
    private String mToDisplayName = null;

    private RotationManager mRotationManager = null;
    protected Handler mHandler;
    protected AudioManager mAudioManager;
    private long mElapsedRealtimeAtStart;

    protected SoundPool mSoundPool;
    /**
     * The capacity hint equals the length of ALLOWED_DTMF (20). Keys are char codes of the dial
     * characters.
     */
    protected SparseIntArray mSoundPoolMap = new SparseIntArray(ALLOWED_DTMF.length());
    public static final String ACTION_INSTANCE_AVAILABLE = "jgsdkInstanceAvailable";
    public static final String ACTION_CALL_STATE_CHANGED = "jgsdkCallStateChanged";
    public static final String ACTION_CALL_CONTROL_EVENT = "jgsdkCallControlEvent";
    public static final String ACTION_CALL_ERROR_EVENT = "jgsdkCallErrorEvent";
    public static final String ARG_CALL_STATE_VALUE = "jgsdkCallStateValue";
    public static final String ARG_CALL_CONTROL_EVENT_VALUE = "jgsdkCallControlEventValue";
    public static final String ARG_DTMF_SENT = "dtmf-sent";
    public static final String ARG_AUDIO_ROUTE_UPDATE_LABEL = "AudioRoute";

    // The default filter accepts every supported action
    static {
        DEFAULT_INTENT_FILTER.addAction(ACTION_INSTANCE_AVAILABLE);
        DEFAULT_INTENT_FILTER.addAction(ACTION_CALL_CONTROL_EVENT);
        DEFAULT_INTENT_FILTER.addAction(ACTION_CALL_STATE_CHANGED);
        DEFAULT_INTENT_FILTER.addAction(ACTION_CALL_ERROR_EVENT);
    }

    /**
     * Enumeration of current state of call session.
     */
    public static enum State {
        /**
         * Call ended or not active.
         */
        GuestCallStateDisconnected,
        /**
         * Claims an ongoing outbound call.
         */
        GuestCallStateConnecting,
        /**
         * An active call session is established.
         */
        GuestCallStateConnected,
        /**
         * Call ending.
         */
        GuestCallStateDisconnecting,
        /**
         * Call is not initialized.
         */
        GuestCallStateNotInitialized;

        /**
         * returns whether the call state is active or not.
         *
         * @return true {@link #GuestCallStateConnecting}, {@link #GuestCallStateConnected}, {@link #GuestCallStateDisconnecting}, otherwise false.
         */
        public boolean isActive() {
            // These are the same three states that make createInstance refuse a new instance.
            // Disconnected and NotInitialized count as inactive.
            return (this == GuestCallStateConnecting ||
                    this == GuestCallStateConnected ||
                    this == GuestCallStateDisconnecting);
        }
    }

    public static final String ARG_USER_MESSAGE_LABEL = "userMessage";
    public static final String ARG_CATEGORY_LABEL = "category";
    public static final String ARG_USER_TITLE_LABEL = "userTitle";
    public static final String ARG_CODE_LABEL = "code";
    public static final String ARG_INTERNAL_MESSAGE_LABEL = "message";

    public enum CallControlEvent {
        audioMuted,
        audioUnmuted,
        videoMuted,
        videoUnmuted,
        dtmfSent,
        streamsUpdated,
        audioRouteUpdated,
        cameraSwitched,
        remoteScreenShareStarted,
        remoteScreenShareEnded,
    }

    /**
     * Enumeration of audio route types.
     */
    public enum AudioRouteType {
        /**
         * Both values are resource ids, a string for the label and a drawable for the icon.
         */
        speaker(R.string.jgsdk_speaker, R.drawable.jgsdk_ic_menu_speaker_normal),
        earphone(R.string.jgsdk_earphone, R.drawable.jgsdk_ic_menu_earphone),
        bluetooth(R.string.jgsdk_bluetooth, R.drawable.jgsdk_ic_menu_bluetooth),
        ;
        final int label;
        final int drawable;

        AudioRouteType(int label, int drawable){
            this.label = label;
            this.drawable = drawable;

        }
    }


    /**
     * Registers for all four actions in DEFAULT_INTENT_FILTER.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver) {
        registerReceiver(context, receiver, DEFAULT_INTENT_FILTER);
    }

    /**
     * Register for receiving state notifications from the call session. The notifications are received on the
     * main thread by default.
     * <p>
     * On receiving the callback
     * <ul>
     * <li> {@link #ACTION_INSTANCE_AVAILABLE}: Checks for instance of JabberGuestCall using the method {@link #getInstance()}.
     * <li> {@link #ACTION_CALL_STATE_CHANGED}: Checks for updated state of the call using {@link State} which provides
     * whether the call session is Connecting, Connected, Disconnecting or Disconnected.
     * <li> {@link #ACTION_CALL_CONTROL_EVENT}: Checks for the event using {@link CallControlEvent} that took place
     * during the call session, audioMuted, audioUnmuted, videoMuted, videoUnmuted, dtmfSent etc.
     * <li> {@link #ACTION_CALL_ERROR_EVENT}: Checks for the error using the constants {@link #ARG_CATEGORY_LABEL} ,
     * {@link #ARG_CODE_LABEL} that took place during the call session.
     * </ul>
     *
     * @param context
     * @param receiver
     * @param filter
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Any action outside the four supported ones rejects the whole filter before anything is
        // registered. A filter with no actions passes this check.
        for (Iterator<String> actionsIter = filter.actionsIterator(); actionsIter.hasNext(); ) {
            String action = actionsIter.next();
            if (!action.equals(ACTION_INSTANCE_AVAILABLE) && !action.equals(ACTION_CALL_STATE_CHANGED) &&
                    !action.equals(ACTION_CALL_CONTROL_EVENT) && !action.equals(ACTION_CALL_ERROR_EVENT)) {
                throw new IllegalArgumentException("Provided filter must only contain supported values");
            }
        }
        Log.d(TAG, "registerReceiver " + receiver.toString());
        // The application context is used both for the broadcast manager and for the immediate
        // callback below.
        context = context.getApplicationContext();
        if (mLBM == null) {
            mLBM = LocalBroadcastManager.getInstance(context);
        }
        mLBM.registerReceiver(receiver, filter);

        // A receiver registered after the instance was announced would otherwise never hear of it.
        // It gets ACTION_INSTANCE_AVAILABLE right away, on the calling thread, before this method
        // returns.
        if (filter.matchAction(ACTION_INSTANCE_AVAILABLE)) {
            if (null != mInstance) {
                receiver.onReceive(context, new Intent(ACTION_INSTANCE_AVAILABLE));
            }
        }
    }

    /**
     * Does nothing if no receiver was ever registered, because mLBM is still null.
     */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        Log.d(TAG, "unregisterReceiver " + receiver.toString());
        if (mLBM != null) {
            mLBM.unregisterReceiver(receiver);
        }
    }

    /**
     * The broadcast is sent synchronously on the main thread, so receivers have run by the time
     * the runnable finishes.
     */
    private void publishNewInstanceAvailable() {
        Log.d(TAG, "JabberGuestCall newInstanceAvailable");
        if (mLBM != null) {

            final Intent intent = new Intent(ACTION_INSTANCE_AVAILABLE);
            Runnable newInstanceRunnable = new Runnable() {
                @Override
                public void run() {
                    mLBM.sendBroadcastSync(intent);
                }
            };
            fireRunnableOnMainThread(newInstanceRunnable);
        }
    }

    private void publishCallStateChanged(final State newState) {
        Log.d(TAG, String.format("JabberGuestCall callStateChanged %s", newState));
        if ((mLBM != null) && ((mInstance == this) || (mInstance == null))) { // Only the current instance (or none yet) publishes state changes
            final Intent intent = new Intent(ACTION_CALL_STATE_CHANGED);
            intent.putExtra(ARG_CALL_STATE_VALUE, newState);
            Runnable callStateChangedRunnable = new Runnable() {
                @Override
                public void run() {
                    mLBM.sendBroadcastSync(intent);
                }
            };
            fireRunnableOnMainThread(callStateChangedRunnable);
        }
    }

    protected void publishCallControlEvent(final CallControlEvent event, final Bundle bundle) {
        Log.d(TAG, String.format("JabberGuestCall callControlEvent %s", event));
        if (mLBM != null) {
            final Intent intent = new Intent(ACTION_CALL_CONTROL_EVENT);
            if (bundle != null) {
                // replaceExtras drops any extras already on the intent. The event value is put
                // afterwards, so it wins over a bundle entry with the same key.
                intent.replaceExtras(bundle);
            }
            intent.putExtra(ARG_CALL_CONTROL_EVENT_VALUE, event);
            Runnable callControlEventRunnable = new Runnable() {
                @Override
                public void run() {
                    mLBM.sendBroadcastSync(intent);
                }
            };
            fireRunnableOnMainThread(callControlEventRunnable);
        }
    }

    protected void publishCallControlEvent(final CallControlEvent event) {
        publishCallControlEvent(event, null);
    }

    protected void publishCallControlEvent(CallControlEvent event, String argument, String value) {
        Bundle args = new Bundle(1);
        args.putString(argument, value);
        publishCallControlEvent(event, args);
    }

    protected void publishCallErrorEvent(final Bundle bundle) {
        Log.d(TAG, "JabberGuestCall callErrorEvent");
        if (mLBM != null) {
            final Intent intent = new Intent(ACTION_CALL_ERROR_EVENT);
            if (bundle != null) {
                intent.replaceExtras(bundle);
            }
            Runnable callErrorEventRunnable = new Runnable() {
                @Override
                public void run() {
                    mLBM.sendBroadcastSync(intent);
                }
            };
            fireRunnableOnMainThread(callErrorEventRunnable);
        }
    }

    /**
     * On the main thread the broadcast is delivered inline, before the publish call returns. From
     * any other thread it is posted and delivered later, in post order. mHandler must therefore
     * exist before any publish can happen.
     */
    private void fireRunnableOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }


    /**
     * Created once by the first createInstance with the application context and kept across later
     * instances. It is null before that.
     */
    protected static AudioRouteManager mAudioRoutingInstance =  null;

    /**
     * Get an instance of audio manager, to get media route.
     *
     * @return
     */
    public static AudioRouteManager getAudioRouteManager() {
        return mAudioRoutingInstance;
    }


    /**
     * Creates a call session for the given destination.
     *
     * @param context
     * @param toUri the destination of the call
     */

    protected JabberGuestCall(Context context, Uri toUri) {
        // Only the scheme is checked, and both "jabberguest" and "jabberc" pass. A missing host or
        // a missing "uri" parameter is accepted, and then mAddress is null.
        if (!isValidToUri(toUri)) {
            throw new IllegalArgumentException("toUri must be in the form of jabberguest://jabberguest.server.name?uri=user@example.com");
        }
        mToUri = toUri;
        mAddress = toUri.getQueryParameter("uri");

        String name = toUri.getQueryParameter("name");
        if (TextUtils.isEmpty(name)) {
            name = mAddress;
        }
        mToDisplayName = name;
        mHandler = new Handler(Looper.getMainLooper());
        // mState already starts as Disconnected, so this is not a change: nothing is logged or
        // published, and finish() is not called.
        setState(State.GuestCallStateDisconnected);
        // Created here but not tracking orientation until init() enables it.
        mRotationManager = new RotationManager(context);
    }

    private boolean isValidToUri(Uri uri) {
        return ((uri != null) && (uri.getScheme() != null) && ("jabberguest".equals(uri.getScheme()) || "jabberc".equals(uri.getScheme())));
    }

    /**
     * Initialize call session variables.
     *
     * @param context
     */
    protected void init(Context context) {
        // Enabling first pushes the current display rotation to onRotationChanged, then starts
        // listening to the sensor.
        mRotationManager.enable();
    }

    /**
     * Initialize audio channel for call session.
     *
     * @param context
     */
    protected void initTelephonyAudio(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // maxStreams is 1, so at most one key tone plays at a time on the voice-call stream.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_VOICE_CALL, 0);

        for (TelephonyAudio telephonyAudio : TelephonyAudio.values()) {
            int keyToneID = mSoundPool.load(context, telephonyAudio.getAudioFileID(), 1);
            // The map key is the character's code, for example '#' gives 35 and '1' gives 49.
            mSoundPoolMap.put(telephonyAudio.getCharacter(), keyToneID);
        }
    }

    /**
     * Defines twelve tones. ALLOWED_DTMF also accepts A–D and a–d, and those have no entry here.
     */
    protected enum TelephonyAudio {
        DTMF_AUDIO_1(R.raw.jgsdk_dtmf_1, '1'),
        DTMF_AUDIO_2(R.raw.jgsdk_dtmf_2, '2'),
        DTMF_AUDIO_3(R.raw.jgsdk_dtmf_3, '3'),
        DTMF_AUDIO_4(R.raw.jgsdk_dtmf_4, '4'),
        DTMF_AUDIO_5(R.raw.jgsdk_dtmf_5, '5'),
        DTMF_AUDIO_6(R.raw.jgsdk_dtmf_6, '6'),
        DTMF_AUDIO_7(R.raw.jgsdk_dtmf_7, '7'),
        DTMF_AUDIO_8(R.raw.jgsdk_dtmf_8, '8'),
        DTMF_AUDIO_9(R.raw.jgsdk_dtmf_9, '9'),
        DTMF_AUDIO_0(R.raw.jgsdk_dtmf_0, '0'),
        DTMF_AUDIO_hash(R.raw.jgsdk_dtmf_hash, '#'),
        DTMF_AUDIO_star(R.raw.jgsdk_dtmf_star, '*'),
        ;

        private final int mAudioFileID;
        private final char mCharacter;

        TelephonyAudio(int audioFileID, char character) {
            this.mAudioFileID = audioFileID;
            this.mCharacter = character;
        }

        /**
         * Get character based on audio file.
         *
         * @return
         */
        public char getCharacter() {
            return mCharacter;
        }

        /**
         * Get audio file id.
         *
         * @return
         */
        public int getAudioFileID() {
            return mAudioFileID;
        }
    }

    /**
     * Creates Jabber guest uri address.
     *
     * @param domain
     * @param to
     * @param name
     * @return <p>
     * jabberguest://server.example?uri=support@server.example&name=Sample Name
     */
    public static Uri createUri(String domain, String to, String name) {
        Uri.Builder builder = new Uri.Builder().
                scheme("jabberguest").
                authority(domain).
                appendQueryParameter("uri", to);

        // An empty name is left out, and the constructor then shows the address instead.
        if (!TextUtils.isEmpty(name)) {
            builder.appendQueryParameter("name", name);
        }

        return builder.build();
    }

    /**
     * Creates a JabberGuestCall object.
     *
     * @param context application context
     * @param toUri   URI of the guest service
     * @return An object of the JabberGuestCall class
     */
    public static synchronized JabberGuestCall createInstance(Context context, Uri toUri) {
        // Only a Disconnected or NotInitialized instance may be replaced.
        if (mInstance != null) {
            switch (mInstance.getState()) {
                case GuestCallStateDisconnecting:
                case GuestCallStateConnected:
                case GuestCallStateConnecting:
                    throw new IllegalStateException("Cannot create new JabberGuestCall instance until " +
                            "the existing instance has been ended.");
            }
        }
        // Releases the old instance's sound pool before the reference to it is overwritten.
        if (mInstance != null) {
            mInstance.mSoundPool.release();
            mInstance.mSoundPoolMap.clear();
        }
        // Order matters here. The instance is initialised and its tones loaded before
        // ACTION_INSTANCE_AVAILABLE goes out, so receivers calling getInstance() get a ready
        // instance.
        mInstance = JcfJabberGuestCall.createInstance(context, toUri);
        mInstance.init(context);
        mInstance.initTelephonyAudio(context);
        mInstance.publishNewInstanceAvailable();

        // The same AudioRouteManager is shared by every later instance.
        if (mAudioRoutingInstance == null) {
            mAudioRoutingInstance = new AudioRouteManager(context.getApplicationContext());
        }

        return mInstance;
    }

    /**
     * Get existing call session instance.
     *
     * @return
     */
    public static synchronized JabberGuestCall getInstance() {
        return mInstance;
    }


    /**
     * Returns true if a call session instance exists.
     *
     * @return
     */
    public static boolean instanceExists() {
        // Unlike getInstance, this is not synchronized.
        return mInstance != null;
    }

    /**
     * To provide an explicit context registration for JabberGuestLibrary
     *
     * @param context application context
     */
    public abstract void registerContext(Context context);

    /**
     * Initiate outbound call.
     */
    public abstract boolean start();

    /**
     * Preview video for upcoming call.
     */
    public abstract void preview();

    /**
     * Disconnect the call.
     */
    public abstract void end();

    /**
     * Set the capture orientation.
     *
     * @param captureOrientation
     */
    public void setCaptureOrientation(CaptureOrientation captureOrientation) {
        // auto re-enables sensor tracking, which immediately reapplies the current display
        // rotation. A fixed orientation stops tracking and applies one value in the
        // Display.getRotation range 0–3: up=0, left=1, down=2, right=3.
        if (captureOrientation == CaptureOrientation.auto) {
            mRotationManager.enable();
        } else {
            mRotationManager.disable();
            int rotation = 0;
            switch (captureOrientation) {
                case up:
                    rotation = 0;
                    break;
                case left:
                    rotation = 1;
                    break;
                case down:
                    rotation = 2;
                    break;
                case right:
                    rotation = 3;
                    break;
            }
            onRotationChanged(rotation);
        }
    }

    /**
     * Set TextureView to display local video.
     *
     * @param textureView
     */
    public void setSelfTextureView(TextureView textureView) {
        setSelfTextureView(textureView, null);
    }

    /**
     * Set TextureView to display local video and implement render callbacks.
     *
     * @param textureView
     * @param renderCallbacks
     */
    public abstract void setSelfTextureView(TextureView textureView, RenderCallbacks renderCallbacks);

    /**
     * Set TextureView to display call video.
     *
     * @param textureView
     */
    public void setRemoteTextureView(TextureView textureView) {
        setRemoteTextureView(textureView, null);
    }

    /**
     * Set TextureView to display call video and implement render callbacks.
     *
     * @param textureView
     * @param renderCallbacks
     */
    public abstract void setRemoteTextureView(TextureView textureView, RenderCallbacks renderCallbacks);

    /**
     * Set TextureView to remote screen share.
     *
     * @param textureView
     */
    public void setRemoteScreenShareTextureView(TextureView textureView) {
        setRemoteScreenShareTextureView(textureView, null);
    }

    /**
     * Set TextureView to remote screen share and render with callback (optional, can be null).
     *
     * @param textureView
     * @param renderCallbacks
     */
    public abstract void setRemoteScreenShareTextureView(TextureView textureView, RenderCallbacks renderCallbacks);

    /**
     * Audio is muted or unmuted.
     *
     * @return true if muted, otherwise false.
     */
    public abstract boolean isAudioMuted();

    /**
     * Local audio muted.
     */
    public abstract void muteAudio();

    /**
     * Local audio unmuted.
     */
    public abstract void unmuteAudio();

    /**
     * Local video muted.
     */
    public abstract void muteVideo();

    /**
     * Local video unmuted.
     */
    public abstract void unmuteVideo();

    /**
     * Video is muted or unmuted.
     *
     * @return true if muted, otherwise false.
     */
    public abstract boolean isVideoMuted();

    /**
     * Send DTMF digits to the remote endpoing
     *
     * @param tones
     *            DTMF digits
     */
    public abstract void sendDigits(String tones);

    /**
     * Compensates the capture for a changed display rotation, called from RotationManager
     * @param rotation
     */
    protected abstract void onRotationChanged(int rotation);

    /**
     * Video is active.
     *
     * @return
     */
    public abstract boolean isLocalVideoActive();

    /**
     * True if remote portion of the call shows video.
     *
     * @return
     */
    public abstract boolean isRemoteVideoActive();

    /**
     * True if the remote screen is shared.
     *
     * @return
     */
    public abstract boolean isRemoteScreenShareActive();

    /**
     * True if the camera can be switched.
     *
     * @return
     */
    public abstract boolean canSwitchCamera();

    /**
     * True if the front camera is in use.
     *
     * @return
     */
    public abstract boolean isFrontCamera();

    /**
     * Switch between the front and back cameras.
     */
    public abstract void switchCamera();

    /**
     * Gets the current state of the call session, see {@link State}.
     *
     * @return the {@link State} of the call session
     */
    public State getState() {
        synchronized (mStateLock) {
            return mState;
        }
    }

    public Uri getToUri() {
        return mToUri;
    }

    /**
     * Fields left at -1 or "" were not filled by setSessionStatistics. toString lists every
     * declared field of this class by reflection, so new fields appear in it automatically.
     */
    public class CallStatistics {
        //Audio Receive
        public int audioReceiveBitrate;
        public int audioReceiveCodecClockRate;
        public int audioReceiveCodecType;
        public float audioReceiveCumPercentLost;
        public int audioReceiveJitter;
        public int audioReceivePacketsLost;
        public int audioReceivePacketsReceived;
        public float audioReceivePercentLost;
        public int audioReceiveCodecPayloadType = -1;
        public String audioReceiveCodecName = "";

        //Audio Transmit
        public int audioTransmitBitrate;
        public int audioTransmitCodecClockRate;
        public int audioTransmitCodecType;
        public float audioTransmitCumPercentLost;
        public int audioTransmitJitter;
        public int audioTransmitPacketsLost;
        public int audioTransmitPacketsReceived;
        public float audioTransmitPercentLost;
        public int audioTransmitRoundTrip;
        public int audioTransmitSentPackets;
        public int audioTransmitCodecPayloadType = -1;
        public String audioTransmitCodecName = "";

        //Video Receive
        public int videoReceiveBitrate;
        public int videoReceiveCodecClockRate;
        public int videoReceiveCodecType;
        public float videoReceiveCumPercentLost;
        public int videoReceiveJitter;
        public int videoReceivePacketsLost;
        public int videoReceivePacketsReceived;
        public float videoReceivePercentLost;
        public int videoReceiveCodecPayloadType = -1;
        public String videoReceiveCodecName = "";
        public float videoReceiveFramesPerSecond = -1;
        public int videoReceiveFrameHeight = -1;
        public int videoReceiveFrameWidth = -1;

        //Video Transmit
        public int videoTransmitBitrate;
        public int videoTransmitCodecClockRate;
        public int videoTransmitCodecType;
        public float videoTransmitCumPercentLost;
        public int videoTransmitJitter;
        public int videoTransmitPacketsLost;
        public int videoTransmitPacketsReceived;
        public float videoTransmitPercentLost;
        public int videoTransmitRoundTrip;
        public int videoTransmitSentPackets;
        public int videoTransmitCodecPayloadType = -1;
        public String videoTransmitCodecName = "";
        public float videoTransmitFramesPerSecond = -1;
        public int videoTransmitFrameHeight = -1;
        public int videoTransmitFrameWidth = -1;

        public long mElaspedRealtimeAtStart;
        public long mDuration;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Current Call Statistics:").append("\n");
            for (Field field : this.getClass().getDeclaredFields()) {
                sb.append(field.getName()).append("=");
                try {
                    sb.append(field.get(this));
                } catch (IllegalArgumentException e) {
                    sb.append("Unknown");
                } catch (IllegalAccessException e) {
                    sb.append("Unknown");
                }
                sb.append("\n");
            }
            sb.append("\n");
            return sb.toString();
        }
    }

    /**
     * retreive statistics value for Audio,Video Bitrate,Codec and clock rate,lost packets,received packets,round trip.
     * @return
     *
     */
    public synchronized CallStatistics getStatistics() {
        // mDuration counts from the last entry into Connected. For example, a call connected at
        // elapsedRealtime 100000 and read at 160000 reports 60000 ms. If the call never connected,
        // the start time is 0, so mDuration is the time since boot.
        CallStatistics callStatistics = new CallStatistics();
        callStatistics.mElaspedRealtimeAtStart = mElapsedRealtimeAtStart;
        callStatistics.mDuration = (SystemClock.elapsedRealtime() - mElapsedRealtimeAtStart);
        if (JabberGuestCall.mInstance != null) {
            JabberGuestCall.mInstance.setSessionStatistics(callStatistics);
        }
        return callStatistics;
    }

    /**
     * finish() runs only for Disconnecting → Disconnected, and before the new state is stored.
     * Going straight to Disconnected from any other state does not stop rotation tracking. Setting
     * the current state again does nothing further.
     */
    protected final void setState(State state) {
        synchronized (mStateLock) {
            if (state == State.GuestCallStateDisconnected) {
                if (mState == State.GuestCallStateDisconnecting) {
                    finish(); //Finish the call instance
                }
            }

            if (state != mState) {
                Log.d(TAG, String.format("JabberGuestCall %s setState() %s => %s", this, mState, state));
                mState = state;

                if (mState == State.GuestCallStateConnected) {
                    // Reset each time the call enters Connected, which restarts the duration shown
                    // in getStatistics.
                    mElapsedRealtimeAtStart = SystemClock.elapsedRealtime();
                }
                publishCallStateChanged(mState);

                if (mAudioManager != null) {
                    // mAudioManager stays null until initTelephonyAudio, so transitions before
                    // that leave the audio mode alone. MODE_IN_COMMUNICATION holds only while
                    // Connected. Every other state sets MODE_NORMAL.
                    mAudioManager.setMode(mState != State.GuestCallStateConnected ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
                }
            }
        }
    }

    public String getToDisplayName() {
        return mToDisplayName;
    }

    /**
     * A key tone plays only in normal ringer mode. Silent and vibrate just log.
     */
    protected void playKeyPadSound(char digit) {
        if (mAudioManager != null && mSoundPoolMap != null) {
            int ringerMode = mAudioManager.getRingerMode();

            switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT:
                    Log.d(TAG, "Ringer is silent.");
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    Log.d(TAG, "Ringer is on vibrate.");
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    Integer keyToneID = mSoundPoolMap.get(digit);
                    if (keyToneID != null)
                        playAudioFile(keyToneID, 0);
                    break;
            }
        }
    }

    private int playAudioFile(int keyToneID, int loopCount) {
        int streamID = 0;
        if (mAudioManager != null && mSoundPool != null) {
            // Priority 1, loopCount 0 plays once, and rate 1.0f is normal speed.
            streamID = mSoundPool.play(keyToneID, mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL),
                    mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL),
                    1, loopCount, 1.0f);
        }
        return streamID;
    }

    /**
     * Twenty accepted characters: the digits, '#', '*', and A–D in either case.
     */
    protected static final String ALLOWED_DTMF = "1234567890#*ABCDabcd";

    protected static boolean isValidDTMF(char symbol) {
        return ALLOWED_DTMF.indexOf(symbol) >= 0;
    }

    private class RotationManager extends OrientationEventListener {
        /**
         * -1 matches no display rotation, so the first orientation event always applies.
         */
        private int mCurrentRotation = -1;
        private WindowManager mWindowManager;

        public RotationManager(Context context) {
            super(context);
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        /**
         * The sensor angle itself is ignored. Only a change in display rotation is forwarded.
         */
        @Override
        public void onOrientationChanged(int orientation) {
            int rotation = mWindowManager.getDefaultDisplay().getRotation();
            if (rotation != mCurrentRotation) {
                updateRotation(rotation);
            }
        }

        @Override
        public void enable() {
            // The current rotation is applied before sensor events start arriving, so capture is
            // right even if the device never moves.
            updateRotation(mWindowManager.getDefaultDisplay().getRotation());
            super.enable();
        }

        private void updateRotation(int rotation) {
            mCurrentRotation = rotation;
            onRotationChanged(mCurrentRotation);
        }
    }

    /**
     * Stops rotation tracking when the call session finishes.
     */
    protected void finish() {
        if (mRotationManager != null) {
            mRotationManager.disable();
        }
    }

    public static final int AUDIO_STREAM = AudioManager.STREAM_VOICE_CALL;

    /**
     * Notify the audio route update.
     * Takes the route the audio will play through.
     *
     * @param route
     */
    public void audioRouteUpdated(AudioRouteType route) {
        // A null route publishes nothing.
        if (route != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(ARG_AUDIO_ROUTE_UPDATE_LABEL, route);
            publishCallControlEvent(CallControlEvent.audioRouteUpdated, bundle);
        }
    }

    protected abstract void setSessionStatistics(CallStatistics callStatistics);

    protected static JabberGuestInvalidCertificateCallback mJGSDKInvalidCertCallback = null;

    public static void registerInvalidCertificateHandler(JabberGuestInvalidCertificateCallback listener) {
        // There is a single slot, so a new registration replaces any earlier callback.
        mJGSDKInvalidCertCallback = listener;
    }

    public static void unregisterInvalidCertificateHandler(JabberGuestInvalidCertificateCallback listener) {
        // Clears the slot only when passed the registered callback or null. Any other listener
        // leaves it unchanged.
        if (listener == mJGSDKInvalidCertCallback || listener == null) {
            mJGSDKInvalidCertCallback = null;
        }
    }

    public abstract void acceptInvalidCertificate(String identity, String subject);

    public abstract void rejectInvalidCertificate();

    public interface JabberGuestInvalidCertificateCallback {
        void onInvalidCertificate(String identity, String subject, String issuer, String serialNumber, List<String> subjectAltNames, String fingerprint, List<String> invalidReasons, boolean allowUserToAccept);
    }

    public enum CaptureOrientation {
        auto,
        up,
        left,
        down,
        right
    }


    protected static final String VIDEO_LICENSE_IS_DISABLE = "VideoLicenseIsDiabled";
    protected static final String PREF_VIDEO_LICENSE = "JabberGuestVideoLicense";

    public static void disableVideoLicenseActivation(Context context) {
        Log.d(TAG, "setVideoLicenseIsDisabled");
        // The flag persists in private preferences and stays true, since nothing here sets it
        // back. apply() writes it asynchronously.
        SharedPreferences sp = context.getSharedPreferences(PREF_VIDEO_LICENSE, Context.MODE_PRIVATE);
        sp.edit().
                putBoolean(VIDEO_LICENSE_IS_DISABLE, true).
                apply();
        final boolean value = true;
        Log.d(TAG, String.format("%s=%b", VIDEO_LICENSE_IS_DISABLE, value));
    }

    protected static boolean checkActivation(Context context) {
        // Video is allowed unless the disable flag was stored. A null context also allows it.
        boolean result = true; //default behavior is video is allowed
        if (context != null) {
            Log.d(TAG, "checkActivation");
            SharedPreferences sp = context.getSharedPreferences(PREF_VIDEO_LICENSE, Context.MODE_PRIVATE);
            boolean value = sp.getBoolean(VIDEO_LICENSE_IS_DISABLE, false);
            Log.d(TAG, String.format("%s=%b", VIDEO_LICENSE_IS_DISABLE, value));
            result = !sp.getBoolean(VIDEO_LICENSE_IS_DISABLE, false);
        } else {
            Log.w(TAG, "Applicaton context is null, skip Video license check");
        }
        return result;
    }

}
