/*
 * Adapts the abstract guest call to a native call service taken from a service factory. The
 * constructor registers a connectivity receiver, a certificate callback and a call observer, then
 * sets the address, server, client type, client id and self render sink on the service. Public
 * call controls check that they run on the main thread and forward to the service, while the
 * observer turns native state, mute, DTMF, screen-share and error events into base-class states
 * and published events. An untrusted server certificate is accepted automatically when its chain
 * verifies or when its leaf matches one stored in shared preferences; otherwise it goes to a
 * listener or is rejected. start() and setSelfTextureView() may first show a video-license dialog,
 * which is deferred while a certificate prompt is pending, and rerun their action once the license
 * is activated.
 */
package com.cisco.jabber.guest.jcf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cisco.jabber.guest.JabberGuestCall;
import com.cisco.jabber.guest.R;
import com.cisco.jabber.guest.RenderCallbacks;
import com.cisco.jabber.guest.api.CSFLogHelper;
import com.cisco.jabber.guest.api.RenderSink;
import com.cisco.jabber.guest.util.Log;
import com.cisco.jabber.jcf.AcceptInvalidCertOption;
import com.cisco.jabber.jcf.InvalidCertReason;
import com.cisco.jabber.jcf.InvalidCertificateCallback;
import com.cisco.jabber.jcf.InvalidCertificateCallbackResponse;
import com.cisco.jabber.jcf.InvalidCertificateHandler;
import com.cisco.jabber.jcf.JGAudioStatistics;
import com.cisco.jabber.jcf.JGCall;
import com.cisco.jabber.jcf.JGCallObserver;
import com.cisco.jabber.jcf.JGCodecStatistics;
import com.cisco.jabber.jcf.JGMuteState;
import com.cisco.jabber.jcf.JGNetworkStatus;
import com.cisco.jabber.jcf.JGOrientation;
import com.cisco.jabber.jcf.JGVideoLayout;
import com.cisco.jabber.jcf.JGVideoStatistics;
import com.cisco.jabber.jcf.JabberCRestErrorCategory;
import com.cisco.jabber.jcf.JabberCRestWaitError;
import com.cisco.jabber.jcf.JabberCRestWaitEvent;
import com.cisco.jabber.jcf.ServiceFactory;
import com.cisco.jabber.jcf.SystemService;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * @brief Implements {@link JabberGuestCall} via Cisco JCF wrapper
 */
public class JcfJabberGuestCall extends JabberGuestCall {
    private static final boolean ATTACH_DEBUGGER = false;
    /**
     * Name of the private shared-preferences file that maps a certificate reference ID to the leaf
     * certificate data accepted for it, read in OnInvalidCert and written in
     * acceptInvalidCertificate.
     */
    private static final String SHARED_PREFS_FILE = "JcfJabberGuestCall";
    /**
     * Native call service fetched once in the constructor; every call control, query and
     * statistics read in this class goes through it.
     */
    private final JGCall mService;
    /**
     * Authority of the target URI, for example "host:8443", passed to the service as the server
     * name.
     */
    private String mServer;
    /**
     * Last classified connectivity; null until the first updateCurrentNetworkState run, which
     * treats null as having no previous state.
     */
    private NetworkState mNetworkState;
    /**
     * Sinks for remote video, self view and remote screen share; each is created here and later
     * bound to a TextureView and registered with the service in the I420 layout.
     */
    private final RenderSink mRemoteRenderSink = new RenderSink();
    private final RenderSink mSelfRenderSink = new RenderSink();
    private final RenderSink mRemoteScreenShareRenderSink = new RenderSink();

    /**
     * Connectivity receiver; end() unregisters it and sets it to null so that it is unregistered
     * only once.
     */
    private NetworkReceiver mNetworkReceiver;
    /**
     * Application context; end() sets it to null, after which every context lookup in this class
     * falls back to mRecentActiveViewContext.
     */
    private Context mApplicationContext;

    /**
     * Currently shown license dialog, if any; dismissed by the observer once activation succeeds.
     */
    protected VideoLicenseActivateDialog mVideoLicenseDlgFragment = null;
    /**
     * Static, so it is shared by every instance; set by registerContext and cast to Activity when
     * the license dialog is shown, so it must be an Activity by then.
     */
    private static Context mRecentActiveViewContext = null;
    private SharedPreferences mSharedPrefs;
    private InvalidCertificateHandler mJCFInvalidCertHandler;
    /**
     * Static pending certificate decision: set in OnInvalidCert and set back to null by accept or
     * reject, which makes a second accept or reject call a no-op.
     */
    private static InvalidCertificateCallbackResponse mJCFInvalidCertCallbackResponse = null;
    /**
     * True from OnInvalidCert until accept or reject; while it is true, start() and
     * setSelfTextureView() defer the license dialog instead of showing it.
     */
    private boolean mInvalidCertDlgOnScreen = false;
    /**
     * Records a deferred license dialog; acceptInvalidCertificate shows it and clears the flag
     * under lockVideoLicenseDelayed.
     */
    private boolean mVideoLicenseDelayed = false;
    private Object lockVideoLicenseDelayed = new Object();
    /**
     * Guards against stacking license dialogs; set after show() and cleared in the dialog's
     * dismiss(), both under lockVideoLicenseDlgOnScreen.
     */
    private boolean mVideoLicenseDlgOnScreen = false;
    private Object lockVideoLicenseDlgOnScreen = new Object();
    /**
     * Action to run once the license is activated (start the call or start the self view); the
     * observer runs it once and then clears it.
     */
    private VideoLicenseActivateDialogCallback mVideoLicenseActivateDlgCallback;

    /**
     * Connectivity classes compared in updateCurrentNetworkState to decide which network status to
     * report.
     */
    private enum NetworkState {
        WifiConnected, MobileConnected, Disconnected
    }

    /**
     * Single layout used for every render sink registered with the service.
     */
    private static final JGVideoLayout RENDER_SINK_LAYOUT = JGVideoLayout.I420;

    /* (non-Javadoc)
     * Retrieves the device id from the telephony service
     */
    private String getDeviceId(final Context context) {
        // The telephony device ID becomes the client id handed to the service in the constructor.
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice;
        tmDevice = tm.getDeviceId();
        return tmDevice;
    }

    /**
     * {@inheritDoc}
     */
    public static JcfJabberGuestCall createInstance(Context context, Uri toUri) {
        // Builds the instance through the private constructor, which also finishes any previous
        // guest call instance.
        return new JcfJabberGuestCall(context, toUri);
    }

    /**
     * Order matters here: the log level and receiver are set up first, any earlier call is
     * finished, then callbacks are registered and service properties are set before the first
     * network state is reported.
     */
    private JcfJabberGuestCall(final Context context, Uri toUri) {
        super(context, toUri);
        // Throws IllegalStateException off the main thread; this also ensures that the Handler
        // created below is bound to the main looper, so render callbacks arrive on the main
        // thread.
        ensureMainThread();

        mApplicationContext = context.getApplicationContext();

        /* Set JCF log level */
        setJcfLogLevel(com.cisco.jabber.guest.util.Log.getLogLevel());

        /* Observe connectivity changes */
        mNetworkReceiver = new NetworkReceiver();
        // Connectivity broadcasts drive updateCurrentNetworkState through NetworkReceiver until
        // end() unregisters the receiver.
        mApplicationContext.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Passes the app cache directory path to the native render sink code before any sink is
        // used.
        RenderSink.setenv(mApplicationContext.getCacheDir().getAbsolutePath());

        /* Render callbacks should be delivered on the main thread */
        mHandler = new Handler();

        /* Only one call can be in progress at any time. */
        final JabberGuestCall instance = JabberGuestCall.getInstance();
        // Releases the earlier instance's observer and certificate callback before this instance
        // registers its own, so that only one call reacts to service events.
        if (instance != null && instance instanceof JcfJabberGuestCall) {
            ((JcfJabberGuestCall) instance).finish();
        }

        /* Register an observer to get the service events */
        mService = (JGCall) ServiceFactory.getInstance().getService(100001L);
        // Certificate handling comes from a second service of the same factory; its handler gets
        // this instance's callback.
        SystemService systemService = (SystemService) ServiceFactory.getInstance().getService(1000L);
        mJCFInvalidCertHandler = systemService.getInvalidCertificateHandler();
        mJCFInvalidCertHandler.RegisterInvalidCertificateCallback(mJCFInvalidCertCallback);
        // Clearing the handler's cache at construction makes certificate decisions start fresh for
        // this call.
        mJCFInvalidCertHandler.ClearInvalidCertificateCache();

        // The observer is added only after the certificate callback, so certificate prompts can be
        // handled by the time call events begin.
        mService.addObserver(mObserver);

        /* Pass the native service properties for any future starts() */
        mServer = toUri.getAuthority();

        /* Setup JCF dispatcher */
        JcfDispatcher.startAsThread();
        // mAddress comes from the base class; the dispatcher thread is started just before these
        // properties are set on the service.
        mService.setToAddress(mAddress);
        mService.setServerName(mServer);
        mService.setClientType("android");
        mService.setClientId(getDeviceId(mApplicationContext));

        /* Stores accepted certificates */
        mSharedPrefs = mApplicationContext.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);

        /* Self view is mirrored by default */
        mSelfRenderSink.setMirrorImage(true);
        // The self sink is registered with mirroring on before any view exists; setSelfTextureView
        // registers it again once a TextureView is attached.
        mService.setSelfRenderSink(mSelfRenderSink, RENDER_SINK_LAYOUT);
        // With mNetworkState still null, this first report is Online or Offline and never Changed.
        updateCurrentNetworkState();
    }

    /**
     * \brief helper method to start gdbserver attached to this process for debug purposes
     */
    private static void attachGdbServer(Context context) {
        // Launches gdbserver from the app's lib directory, attached to this process id with its
        // error stream merged; if the process cannot start, this is only logged.
        try {
            new ProcessBuilder().command(
                    context.getFilesDir().getParent() + "/lib/gdbserver", "tcp:5039", "--attach",
                    "" + android.os.Process.myPid()).redirectErrorStream(true).start();
        } catch (IOException e) {
            Log.e("JabberGuestSDK", "IOException failed to start gdbserver");
        }
    }

    /**
     * \brief releases any existing references to services
     */
    @Override
    protected void finish() {
        // Runs the base cleanup first, then clears the certificate cache, removes the observer and
        // unregisters the certificate callback; the network receiver is left for end() to release.
        super.finish();

        /* If user exits the view without accepting, then clear and release call back */
        if (mJCFInvalidCertHandler != null) {
            mJCFInvalidCertHandler.ClearInvalidCertificateCache();
        }

        if (mService != null && mObserver != null) {
            mService.removeObserver(mObserver);
        }

        if (mJCFInvalidCertHandler != null && mJCFInvalidCertCallback != null) {
            mJCFInvalidCertHandler.UnRegisterInvalidCertificateCallback(mJCFInvalidCertCallback);
        }
    }

    @Override
    public void registerContext(Context context) {
        // A null context is logged but still stored, so createVideoLicenseDlg will later log an
        // error instead of showing the dialog.
        if (context == null) {
            com.cisco.jabber.guest.util.Log.w("JabberGuestSDK", "registerContext with a null");
        }
        mRecentActiveViewContext = context;
    }

    /**
     * Non-static inner fragment so it can reach mService and the dialog flag of the enclosing
     * call; its three list rows drive activation, help and cancel.
     */
    private class VideoLicenseActivateDialog extends DialogFragment {
        private ListView mVideoLicenseResponseView;

        public VideoLicenseActivateDialog() {
            super();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {

            // Shown as a dialog with no title and a translucent, title-less theme.
            setShowsDialog(true);
            setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);

            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(final LayoutInflater inflater,
                final ViewGroup container,
                final Bundle savedInstanceState) {
            final Dialog dlg = getDialog();

            // Touches outside the dialog do not close it, so the user has to pick one of the
            // listed options.
            dlg.setCanceledOnTouchOutside(false);

            View v = inflater.inflate(
                    R.layout.jgsdk_video_license_view,
                    container,
                    true);

            return(v);
        }

        @Override
        public void onStart() {
            super.onStart();
            final Dialog dlg = getDialog();
            // The list is built in onStart because the dialog's views exist by then, and
            // findViewById on the dialog can locate the ListView.
            createVideoLicenseResponseList(dlg);
        }

        @Override
        public void dismiss() {
            // Finds the progress bar through the "videoLicenseDialog" fragment tag, the same tag
            // createVideoLicenseDlg uses, and hides it before closing.
            ProgressBar progressBar =
                    (ProgressBar) getActivity().getFragmentManager()
                            .findFragmentByTag("videoLicenseDialog").getView().findViewById(R.id.jgsdk_progressbar1);
            progressBar.setVisibility(View.GONE);

            // Clearing the flag lets a later createVideoLicenseDlg show a new dialog.
            synchronized (lockVideoLicenseDlgOnScreen) {
                mVideoLicenseDlgOnScreen = false;
            }
            super.dismiss();
        }

        private void createVideoLicenseResponseList(final Dialog dlg) {

            mVideoLicenseResponseView = (ListView) dlg.findViewById(R.id.jgsdk_video_license_options);

            // Row positions come from the order of this string array, and the switch below treats
            // 0, 1 and 2 as Yes, Learn more and No, so the array order must match.
            final String[] titles = getResources().getStringArray(R.array.jgsdk_video_license_options);
            final ArrayAdapter<String> categoriesAdapter = new ArrayAdapter<String>(getActivity()
                    .getBaseContext(),
                    R.layout.jgsdk_video_license_view_item,
                    titles);
            mVideoLicenseResponseView.setAdapter(categoriesAdapter);
            mVideoLicenseResponseView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapter,
                        final View view,
                        final int position,
                        final long id) {

                    final ProgressBar progressBar =
                            (ProgressBar) getActivity().getFragmentManager()
                                    .findFragmentByTag("videoLicenseDialog").getView().findViewById(R.id.jgsdk_progressbar1);

                    switch (position) {
                        case 0:
                            /* Yes */
                            if (progressBar != null) {
                                progressBar.setVisibility(View.VISIBLE);
                                progressBar.bringToFront();
                            }

                            // The dialog stays open with the progress bar visible until
                            // OnVideoLicenseActivatedChanged reports activation and dismisses it.
                            mService.activateVideoLicense();

                            break;

                        case 1:
                            /* Learn more */
                            JabberGuestCall jgCall = JabberGuestCall.getInstance();
                            // The license URL resource is formatted with the current call's server
                            // authority in place of its format placeholder.
                            final String server = jgCall.getToUri().getAuthority();
                            final String licenseUrl = getActivity().getResources().getString(R.string.url_videolicense);
                            final Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(String.format(licenseUrl, server)));

                            // Opens the formatted address in an external viewer; the dialog stays
                            // on screen.
                            getActivity().startActivity(intent);
                            break;

                        // No closes the dialog without activating, so the pending start or
                        // self-view action is not run.
                        case 2:
                            /* No */

                            dismiss();

                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * \BRIEF Invalid Certificate handling through callback.
     */
    private InvalidCertificateCallback mJCFInvalidCertCallback = new InvalidCertificateCallback() {

        // Stores the response object, marks a prompt pending and verifies the intermediate chain
        // against the reference ID; only a result of 0 counts as verified.
        @Override
        public void OnInvalidCert(final String certFingerprint, final String identifierToDisplay,
                final String certSubjectCN, final String referenceID, final List<InvalidCertReason> invalidReason,
                final String subjectCertificateData, final List<String> intermediateCACertificateData,
                final boolean allowUserToAccept,
                final InvalidCertificateCallbackResponse InvalidCertificateCallbackResponse) {

            mJCFInvalidCertCallbackResponse = InvalidCertificateCallbackResponse;
            mInvalidCertDlgOnScreen = true;

            int result = CertValidation.verifyCertificate(intermediateCACertificateData.toArray(new String[0]),
                    referenceID);

            if (result == 0) {
                /* Certificate chain verified for the reference ID */
                acceptInvalidCertificate(referenceID, subjectCertificateData);
            } else {
                com.cisco.jabber.guest.util.Log.i("JabberGuestSDK", "Invalid Cert: " + referenceID + " ; " + certSubjectCN);

                /* Accept a certificate previously accepted for this reference ID */
                if (mSharedPrefs.getString(referenceID, "").equals(subjectCertificateData)) {
                    acceptInvalidCertificate(referenceID, subjectCertificateData);
                } else if (mJGSDKInvalidCertCallback != null) {
                    // Reason enums are turned into their names so the listener receives plain
                    // strings.
                    List<String> strInvalidReason = new LinkedList<String>();
                    for (InvalidCertReason reason : invalidReason) {
                        strInvalidReason.add(reason.name());
                    }

                    // After this, the response stays pending until the listener's code calls
                    // acceptInvalidCertificate or rejectInvalidCertificate.
                    mJGSDKInvalidCertCallback.onInvalidCertificate(certFingerprint,
                            identifierToDisplay, certSubjectCN, referenceID, strInvalidReason,
                            subjectCertificateData, intermediateCACertificateData, allowUserToAccept);

                    /* If the user may not accept, reject right away */
                    if (!allowUserToAccept) {
                        // The listener is told even when acceptance is not allowed, but the
                        // certificate is then rejected at once, which ends the call.
                        rejectInvalidCertificate();
                    }
                } else {
                    // With no listener and no stored match, the certificate is rejected and the
                    // call is ended and finished.
                    rejectInvalidCertificate();
                }
            }
        }
    };

    /**
     * Observer added to the service in the constructor and removed in finish(); each callback
     * reads the current value back from mService rather than receiving it.
     */
    private final JGCallObserver mObserver = new BaseJGCallObserver() {

        /**
         * \brief Maps call error events to user-facing messages and publishes them.
         */
        @Override
        public void OnEventChanged(final List<JabberCRestWaitEvent> added, final List<JabberCRestWaitEvent> removed) {

            // Only the first added event is examined and removed events are ignored; the added
            // list must hold at least one event.
            JabberCRestWaitEvent event = added.get(0);

            com.cisco.jabber.guest.util.Log.d("JabberGuestSDK",
                    String.format("OnEventChanged: %s", event.getEvent()));

            // Only "error" and "bye" events produce an error bundle; other events are only logged.
            if (event.getEvent().compareTo("error") == 0 ||
                event.getEvent().compareTo("bye") == 0) {
                JabberCRestWaitError error = event.getError();
                int code = error.getCode();
                String message = error.getMessage();
                // Defaults used when the category is null or not listed below: category value 0
                // and the no-response message.
                long categoryvalue = 0;
                int messageresourceid = R.string.jgsdk_call_server_no_response;
                JabberCRestErrorCategory category = error.getCategory();
                if (category != null) {
                    // Each listed category picks a user message and records its native value; for
                    // example, HTTP_ERROR and NET_ERROR both map to the networking message.
                    switch (category) {
                        case UNKNOWN_ERROR:
                            messageresourceid = R.string.jgsdk_error_unknown;
                            categoryvalue = category.getCValue();
                            break;

                        case NET_ERROR:
                        case HTTP_ERROR:
                            messageresourceid = R.string.jgsdk_error_networking;
                            categoryvalue = category.getCValue();
                            break;

                        case MEDIAGATEWAY_ICE_FAILED:
                            messageresourceid = R.string.jgsdk_error_networking_between_device;
                            categoryvalue = category.getCValue();
                            break;

                        case BLANK_SDP:
                        case SIP_ERROR:
                        case ROAP_EXCEPTION:
                        case MEDIAGATEWAY_UNDEFINED:
                        case SIP_CONFIGURATION_ERROR:
                            messageresourceid = R.string.jgsdk_error_server;
                            categoryvalue = category.getCValue();
                            break;

                        case BLANK_SIP_URI:
                        case INVALID_SIP_URI:
                            messageresourceid = R.string.jgsdk_error_link_invalid;
                            categoryvalue = category.getCValue();
                            break;

                        case LINK_NOT_FOUND_ERROR:
                            messageresourceid = R.string.jgsdk_error_link_not_found;
                            categoryvalue = category.getCValue();
                            break;

                        case MEDIAGATEWAY_ALLOCATION_FAILED:
                            messageresourceid = R.string.jgsdk_error_server_busy;
                            categoryvalue = category.getCValue();
                            break;

                        case SIP_ENDPOINT_BUSY:
                            messageresourceid = R.string.jgsdk_error_destination_busy;
                            categoryvalue = category.getCValue();
                            break;

                        case LINK_NOT_VALID_YET_ERROR:
                            messageresourceid = R.string.jgsdk_error_link_not_active;
                            categoryvalue = category.getCValue();
                            break;

                        case LINK_EXPIRED_ERROR:
                            messageresourceid = R.string.jgsdk_error_link_expired;
                            categoryvalue = category.getCValue();
                            break;

                        case LINK_DISABLED_ERROR:
                            messageresourceid = R.string.jgsdk_error_link_disabled;
                            categoryvalue = category.getCValue();
                            break;

                        case INVALID_CALL_STATE:
                            messageresourceid = R.string.jgsdk_error_invalid_call_state;
                            categoryvalue = category.getCValue();
                            break;

                        case TURN_CRED_ACQUIRE_FAILED:
                            messageresourceid = R.string.jgsdk_error_turn_cred_acquire_failed;
                            categoryvalue = category.getCValue();
                            break;

                        case INVALID_API_VERSION_ERROR:
                        case UNSUPPORTED_API_VERSION_ERROR:
                            messageresourceid = R.string.jgsdk_error_server_api_version_failed;
                            categoryvalue = category.getCValue();
                            break;
                    }
                }

                /* Take a stab at a title */
                int titleresourceid;
                // Chooses the title from the state at the time of the error: a failure while
                // Connecting or Disconnected reads as not completed, and one while Connected reads
                // as dropped.
                if (mState == State.GuestCallStateDisconnected ||
                    mState == State.GuestCallStateConnecting) {
                    titleresourceid = R.string.jgsdk_call_not_completed;
                } else {
                    titleresourceid = R.string.jgsdk_call_dropped;
                }

                // Bundle keys: category, userTitle, code, message, userMessage and the current
                // state under jgsdkCallStateValue.
                Bundle errorBundle = new Bundle();

                errorBundle.putLong("category", categoryvalue);
                errorBundle.putInt("userTitle", titleresourceid);
                errorBundle.putInt("code", code);
                errorBundle.putString("message", message);
                errorBundle.putInt("userMessage", messageresourceid);
                errorBundle.putSerializable("jgsdkCallStateValue", mState);

                publishCallErrorEvent(errorBundle);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void OnCallStateChanged() {
            com.cisco.jabber.guest.util.Log.d("JabberGuestSDK", String.format("OnCallStateChanged: %s",
                    mService.getCallState().toString()));
            // Native call states map one to one onto base-class states; setState is called for
            // each.
            switch (mService.getCallState()) {
                case Connected:
                    // The remote sink is registered only on reaching Connected, since there is no
                    // remote video before then.
                    setState(State.GuestCallStateConnected);

                    /* We start receiving the video */
                    mService.setRemoteRenderSink(mRemoteRenderSink, RENDER_SINK_LAYOUT);
                    break;

                case Connecting:
                    setState(State.GuestCallStateConnecting);
                    break;

                case Disconnected:
                    setState(State.GuestCallStateDisconnected);
                    break;

                case Disconnecting:
                    setState(State.GuestCallStateDisconnecting);
                    // Disconnecting also stops the local camera preview.
                    mService.stopSelfView();
                    break;

                case NotInitialized:
                    setState(State.GuestCallStateNotInitialized);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void OnSentDTMFChanged() {
            // The sent-DTMF string can hold several digits; each one is published and played
            // separately, so "12#" yields three events and three tones.
            String sentDTMF = mService.getSentDTMF();
            for (char digit : sentDTMF.toCharArray()) {
                publishCallControlEvent(CallControlEvent.dtmfSent, "dtmf-sent", String.valueOf(digit));
                playKeyPadSound(digit);
            }
        }

        @Override
        public void OnAudioOutMuteStateChanged() {
            JGMuteState state = mService.getAudioOutMuteState();

            // Mute states other than Muted and Unmuted publish nothing.
            if (state == JGMuteState.Muted) {
                publishCallControlEvent(CallControlEvent.audioMuted);

            } else if (state == JGMuteState.Unmuted) {
                publishCallControlEvent(CallControlEvent.audioUnmuted);
            }
        }

        @Override
        public void OnVideoOutMuteStateChanged() {
            JGMuteState state = mService.getVideoOutMuteState();

            if (state == JGMuteState.Muted) {
                publishCallControlEvent(CallControlEvent.videoMuted);
            } else if (state == JGMuteState.Unmuted) {
                publishCallControlEvent(CallControlEvent.videoUnmuted);
            }
        }

        @Override
        public void OnCameraSwitchedChanged() {
            // After a camera switch the self view is mirrored only when the front camera is now
            // active.
            publishCallControlEvent(CallControlEvent.cameraSwitched);

            /* If front-facing then set the mirror flag */
            mSelfRenderSink.setMirrorImage(isFrontCamera());
        }

        @Override
        public void OnVideoInMuteStateChanged() {
            // After the base handling, listeners get a streams update and the remote sink is
            // registered again for the changed incoming video.
            super.OnVideoInMuteStateChanged();
            publishCallControlEvent(CallControlEvent.streamsUpdated);

            /* Re-attach the remote render sink */
            mService.setRemoteRenderSink(mRemoteRenderSink, RENDER_SINK_LAYOUT);
        }

        @Override
        public void OnVideoLicenseActivatedChanged() {
            // Only a transition to activated is acted on; deactivation is ignored.
            if (mService.getVideoLicenseActivated()) {
                /* Remember the activation so the activation dialog is not shown again */
                final Context context = (mApplicationContext == null) ? mRecentActiveViewContext : mApplicationContext;

                // Records the activation through the base class, using the application context or
                // the registered view context after end().
                disableVideoLicenseActivation(context);

                if (mVideoLicenseDlgFragment != null) {
                    mVideoLicenseDlgFragment.dismiss();
                }

                // The pending action runs once and is then cleared, so another activation event
                // cannot restart the call or the self view.
                if (mVideoLicenseActivateDlgCallback != null) {
                    mVideoLicenseActivateDlgCallback.serviceRunOnActivate();
                    mVideoLicenseActivateDlgCallback = null;
                } else {
                    Log.w("JabberGuestSDK", "VideoLicenseActivateDlgCallback = null");
                }
            }
        }

        @Override
        public void OnRemotePresoVideoActiveChanged() {
            // Publishes the start or end of remote screen share based on the service's current
            // flag.
            if (mService.getRemotePresoVideoActive()) {
                publishCallControlEvent(CallControlEvent.remoteScreenShareStarted);
            } else {
                publishCallControlEvent(CallControlEvent.remoteScreenShareEnded);
            }
        }

        @Override
        public void OnServerVersionChanged() {
            super.OnServerVersionChanged();

            // The server version is logged only when the service reports one.
            String jgVersion = mService.getServerVersion();
            if (jgVersion != null) {
                Log.i("JabberGuestSDK", "Jabber Guest Server Version: " + jgVersion);
            }
        }

    };

    /* Invoked once the video license has been activated */
    private interface VideoLicenseActivateDialogCallback {
        /**
         * Implemented inline by start() and setSelfTextureView() to resume their work after
         * activation.
         */
        void serviceRunOnActivate();
    }

    /**
     * Refreshes the network state on connectivity changes
     */
    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Every connectivity broadcast re-reads the active network; only real changes reach
            // the service.
            updateCurrentNetworkState();
        }
    }

    @Override
    public boolean canSwitchCamera() {
        ensureMainThread();
        return mService.getCanSwitchCamera();
    }

    @Override
    public void switchCamera() {
        ensureMainThread();
        mService.switchCamera();
    }

    @Override
    public boolean isFrontCamera() {
        ensureMainThread();
        return mService.getIsFrontCamera();
    }

    /**
     * Does nothing here; the self view starts through setSelfTextureView instead.
     */
    @Override
    public void preview() {
        // nop
    }

    /**
     * Returns true only if the call was started now; false means the license dialog is needed and
     * the call will be started later by the pending callback.
     */
    @Override
    public boolean start() {
        ensureMainThread();
        boolean activationResult = false;

        // After end() the application context is null, so the view context registered through
        // registerContext is used.
        final Context context = (mApplicationContext == null) ? mRecentActiveViewContext : mApplicationContext;
        if (checkActivation(context)) {
            /* Video license activation dialog not yet fullfilled.
             * Set callback for when dialog successfully activated */
            mVideoLicenseActivateDlgCallback = new VideoLicenseActivateDialogCallback() {
                @Override
                public void serviceRunOnActivate() {
                    // Reruns start(), which checks activation again before calling startCall.
                    start();
                }
            };

            /* Delay the dialog while an invalid certificate prompt is pending */
            if (!mInvalidCertDlgOnScreen) {
                // The dialog is shown now unless a certificate prompt is pending, in which case
                // acceptInvalidCertificate shows it later.
                createVideoLicenseDlg();
            } else {
                synchronized (lockVideoLicenseDelayed) {
                    mVideoLicenseDelayed = true;
                }
            }
        } else {
            mService.startCall();
            activationResult = true;
        }

        return activationResult;
    }

    /**
     * Shows at most one license dialog; it needs a registered context that is an Activity, and it
     * sets the on-screen flag only after show() is called.
     */
    private void createVideoLicenseDlg() {
        /* Prevent calling createVideoLicenseDlg() resulting in multiple dialogs showing up on screen */
        synchronized (lockVideoLicenseDlgOnScreen) {
            if (mVideoLicenseDlgOnScreen) {
                Log.w("JabberGuestSDK", "Skip creating a new Video license dialog, already one on screen");
                return;
            }
        }

        if (mRecentActiveViewContext == null) {
            Log.e("JabberGuestSDK", "Failed to display Video License activation dialog. Context not registered!");
        } else {
            mVideoLicenseDlgFragment = new VideoLicenseActivateDialog();

            // The "videoLicenseDialog" tag is what dismiss() and the row handler use to find the
            // progress bar.
            mVideoLicenseDlgFragment.show(((Activity)mRecentActiveViewContext).getFragmentManager(), "videoLicenseDialog");

            synchronized (lockVideoLicenseDlgOnScreen) {
                mVideoLicenseDlgOnScreen = true;
            }
        }
    }

    @Override
    public void end() {
        // A connecting or connected call is ended through the service and its later state arrives
        // through the observer; when Disconnecting nothing is sent; otherwise the self view stops
        // and the state is set locally, so ending a NotInitialized call moves it straight to
        // Disconnected.
        ensureMainThread();
        if (mState == State.GuestCallStateConnecting || mState == State.GuestCallStateConnected) {
            mService.endCall();
        } else if (mState != State.GuestCallStateDisconnecting) {
            mService.stopSelfView();
            setState(State.GuestCallStateDisconnected);
        }

        // The receiver is released at most once; clearing the context afterwards sends later
        // context lookups to the registered view context.
        if (mApplicationContext != null && mNetworkReceiver != null) {
            mApplicationContext.unregisterReceiver(mNetworkReceiver);
            mApplicationContext = null;
            mNetworkReceiver = null;
        }
    }

    @Override
    public void setSelfTextureView(final TextureView textureView, final RenderCallbacks callbacks) {
        // Binds the view and a listener posting through the main-thread handler, registers the
        // sink again, then starts the self view now or after license activation.
        ensureMainThread();
        mSelfRenderSink.setTextureView(textureView);
        mSelfRenderSink.setRenderSinkListener(mHandler, new RenderCallbackMapper(callbacks));
        mService.setSelfRenderSink(mSelfRenderSink, RENDER_SINK_LAYOUT);

        final Context context = (mApplicationContext == null) ? mRecentActiveViewContext : mApplicationContext;
        // Same deferral as start(): without activation, the self view starts only from the
        // callback after the license dialog succeeds.
        if (checkActivation(context)) {
            /* Video license activation dialog not yet fullfilled. Set callback for when dialog successfully activated */
            mVideoLicenseActivateDlgCallback = new VideoLicenseActivateDialogCallback() {
                @Override
                public void serviceRunOnActivate() {
                    if (mService != null) {
                        /* Start self view call service */
                        mService.startSelfView();
                    }
                }
            };

            /* Delay the dialog while an invalid certificate prompt is pending */
            if (!mInvalidCertDlgOnScreen) {
                createVideoLicenseDlg();
            } else {
                synchronized (lockVideoLicenseDelayed) {
                    mVideoLicenseDelayed = true;
                }
            }
        } else {
            mService.startSelfView();
        }
    }

    @Override
    public void setRemoteTextureView(final TextureView textureView, final RenderCallbacks callbacks) {
        // Binds the remote view and its callbacks, then registers the sink again so the service
        // renders into the new view.
        ensureMainThread();
        mRemoteRenderSink.setTextureView(textureView);
        mRemoteRenderSink.setRenderSinkListener(mHandler, new RenderCallbackMapper(callbacks));
        mService.setRemoteRenderSink(mRemoteRenderSink, RENDER_SINK_LAYOUT);
    }

    @Override
    public void setRemoteScreenShareTextureView(final TextureView textureView, final RenderCallbacks callbacks) {
        // The screen-share view is registered as the service's presentation sink, separate from
        // the main remote video.
        ensureMainThread();
        mRemoteScreenShareRenderSink.setTextureView(textureView);
        mRemoteScreenShareRenderSink.setRenderSinkListener(mHandler, new RenderCallbackMapper(callbacks));
        mService.setRemotePresoRenderSink(mRemoteScreenShareRenderSink, RENDER_SINK_LAYOUT);
    }

    @Override
    public boolean isLocalVideoActive() {
        ensureMainThread();
        return mService.getSelfVideoActive();
    }

    /**
     * Reports true only while Connected and incoming video is unmuted; any other state gives
     * false.
     */
    @Override
    public boolean isRemoteVideoActive() {
        ensureMainThread();
        return mState == State.GuestCallStateConnected && mService.getVideoInUnmuted();
    }

    @Override
    public boolean isRemoteScreenShareActive() {
        // Screen share counts as active only while Connected and the remote presentation is
        // running.
        ensureMainThread();
        return mState == State.GuestCallStateConnected && mService.getRemotePresoVideoActive();
    }

    @Override
    public boolean isVideoMuted() {
        ensureMainThread();
        return mService.getVideoOutMuted();
    }

    @Override
    public void muteVideo() {
        ensureMainThread();
        mService.muteVideoOut(true);
    }

    @Override
    public void unmuteVideo() {
        ensureMainThread();
        mService.muteVideoOut(false);
    }

    @Override
    public boolean isAudioMuted() {
        ensureMainThread();
        return mService.getAudioOutMuted();
    }

    @Override
    public void muteAudio() {
        ensureMainThread();
        mService.muteAudioOut(true);
    }

    @Override
    public void unmuteAudio() {
        ensureMainThread();
        mService.muteAudioOut(false);
    }

    @Override
    public void sendDigits(final String digits) {
        ensureMainThread();
        mService.sendDTMF(digits);
    }

    @Override
    protected void onRotationChanged(int rotation) {
        // Rotation values 0 to 3 map to Up, Left, Down and Right, and any other value gives
        // Unknown; for example, 1 sends Left to the service.
        ensureMainThread();
        JGOrientation orientation = JGOrientation.Unknown;
        if (rotation == 0) {
            orientation = JGOrientation.Up;
        } else if (rotation == 1) {
            orientation = JGOrientation.Left;
        } else if (rotation == 2) {
            orientation = JGOrientation.Down;
        } else if (rotation == 3) {
            orientation = JGOrientation.Right;
        }

        com.cisco.jabber.guest.util.Log.d("JabberGuestSDK", "onRotationChanged: " + orientation.toString());
        mService.setOrientation(orientation);
    }

    /**
     * Copies service statistics into the given struct; a null audio or video block leaves all of
     * that block's fields unchanged, and a null codec leaves only its four codec fields unchanged.
     */
    @Override
    protected void setSessionStatistics(final CallStatistics statsStruct) {
        com.cisco.jabber.guest.util.Log.d("JabberGuestSDK", "setSessionStatistics");
        JGAudioStatistics audioStats = mService.getAudioStatistics();
        if (audioStats != null) {
                JGCodecStatistics audioReceiveCodec = audioStats.getReceiveCodec();
            if (audioReceiveCodec != null) {
                statsStruct.audioReceiveCodecName = audioReceiveCodec.getName();
                statsStruct.audioReceiveCodecType = audioReceiveCodec.getType();
                statsStruct.audioReceiveCodecPayloadType = audioReceiveCodec.getPayloadType();
                statsStruct.audioReceiveCodecClockRate = audioReceiveCodec.getClockRate();
            }

            statsStruct.audioReceivePacketsReceived = audioStats.getReceivedPackets();
            statsStruct.audioReceivePacketsLost = audioStats.getReceivePacketsLost();
            statsStruct.audioReceivePercentLost = audioStats.getReceivePercentLost();
            statsStruct.audioReceiveCumPercentLost = audioStats.getReceiveCumPercentLost();
            statsStruct.audioReceiveBitrate = audioStats.getReceiveBitrate();
            statsStruct.audioReceiveJitter = audioStats.getReceiveJitter();

            JGCodecStatistics audioTransmitCodec = audioStats.getTransmitCodec();
            if (audioTransmitCodec != null) {
                statsStruct.audioTransmitCodecName = audioTransmitCodec.getName();
                statsStruct.audioTransmitCodecType = audioTransmitCodec.getType();
                statsStruct.audioTransmitCodecPayloadType = audioTransmitCodec.getPayloadType();
                statsStruct.audioTransmitCodecClockRate = audioTransmitCodec.getClockRate();
            }

            statsStruct.audioTransmitSentPackets = audioStats.getSentPackets();
            statsStruct.audioTransmitPacketsReceived = audioStats.getTransmitPacketsReceived();
            statsStruct.audioTransmitPacketsLost = audioStats.getTransmitPacketsLost();
            statsStruct.audioTransmitPercentLost = audioStats.getTransmitPercentLost();
            statsStruct.audioTransmitCumPercentLost = audioStats.getTransmitCumPercentLost();
            statsStruct.audioTransmitBitrate = audioStats.getTransmitBitrate();
            statsStruct.audioTransmitJitter = audioStats.getTransmitJitter();
            statsStruct.audioTransmitRoundTrip = audioStats.getTransmitRoundTrip();
        }

        JGVideoStatistics videoStats = mService.getVideoStatistics();
        if (videoStats != null) {
            JGCodecStatistics videoReceiveCodec = videoStats.getReceiveCodec();
            if (videoReceiveCodec != null) {
                statsStruct.videoReceiveCodecName = videoReceiveCodec.getName();
                statsStruct.videoReceiveCodecType = videoReceiveCodec.getType();
                statsStruct.videoReceiveCodecPayloadType = videoReceiveCodec.getPayloadType();
                statsStruct.videoReceiveCodecClockRate = videoReceiveCodec.getClockRate();
            }

            statsStruct.videoReceivePacketsReceived = videoStats.getReceivedPackets();
            statsStruct.videoReceivePacketsLost = videoStats.getReceivePacketsLost();
            statsStruct.videoReceivePercentLost = videoStats.getReceivePercentLost();
            statsStruct.videoReceiveCumPercentLost = videoStats.getReceiveCumPercentLost();
            statsStruct.videoReceiveBitrate = videoStats.getReceiveBitrate();
            statsStruct.videoReceiveJitter = videoStats.getReceiveJitter();
            statsStruct.videoReceiveFramesPerSecond = videoStats.getReceivedFramesPerSecond();
            statsStruct.videoReceiveFrameHeight = videoStats.getReceiveFrameHeight();
            statsStruct.videoReceiveFrameWidth = videoStats.getReceiveFrameWidth();

            JGCodecStatistics videoTransmitCodec = videoStats.getTransmitCodec();
            if (videoTransmitCodec != null) {
                statsStruct.videoTransmitCodecName = videoTransmitCodec.getName();
                statsStruct.videoTransmitCodecType = videoTransmitCodec.getType();
                statsStruct.videoTransmitCodecPayloadType = videoTransmitCodec.getPayloadType();
                statsStruct.videoTransmitCodecClockRate = videoTransmitCodec.getClockRate();
            }

            statsStruct.videoTransmitSentPackets = videoStats.getSentPackets();
            statsStruct.videoTransmitPacketsReceived = videoStats.getTransmitPacketsReceived();
            statsStruct.videoTransmitPacketsLost = videoStats.getTransmitPacketsLost();
            statsStruct.videoTransmitPercentLost = videoStats.getTransmitPercentLost();
            statsStruct.videoTransmitCumPercentLost = videoStats.getTransmitCumPercentLost();
            statsStruct.videoTransmitBitrate = videoStats.getTransmitBitrate();
            statsStruct.videoTransmitJitter = videoStats.getTransmitJitter();
            statsStruct.videoTransmitRoundTrip = videoStats.getTransmitRoundTrip();
            statsStruct.videoTransmitFramesPerSecond = videoStats.getTransmittedFramesPerSecond();
            statsStruct.videoTransmitFrameHeight = videoStats.getTransmitFrameHeight();
            statsStruct.videoTransmitFrameWidth = videoStats.getTransmitFrameWidth();
        }
    }

    /**
     * Throws IllegalStateException when called from any thread other than the main looper's;
     * public controls call it first.
     */
    private void ensureMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("Must be called from main thread");
    }

    /**
     * Accepts the pending invalid certificate for this session and remembers it
     * for the given reference ID.
     */
    @Override
    public void acceptInvalidCertificate(final String referenceID, final String subjectCertificateData) {

        ensureMainThread();
        // Clears the pending-prompt flag first, so later start() or setSelfTextureView() calls
        // show the license dialog directly.
        mInvalidCertDlgOnScreen = false;

        // With no pending response, nothing is sent or stored, but a deferred license dialog is
        // still shown below.
        if (mJCFInvalidCertCallbackResponse != null) {
            List<AcceptInvalidCertOption> acceptOptions = new LinkedList<AcceptInvalidCertOption>();
            // Acceptance with the native service lasts only for this session; later sessions rely
            // on the shared-preferences entry instead.
            acceptOptions.add(AcceptInvalidCertOption.ACCEPT_FOR_SESSION);
            mJCFInvalidCertCallbackResponse.AcceptInvalidCert(acceptOptions);
            mJCFInvalidCertCallbackResponse = null;

            // The leaf is stored only when both strings are non-empty; commit writes it
            // synchronously so the next OnInvalidCert can match it.
            if (!TextUtils.isEmpty(referenceID) && !TextUtils.isEmpty(subjectCertificateData)) {
                /* Store leaf cert to be accepted on subsequent invalidations */
                mSharedPrefs.edit().putString(referenceID, subjectCertificateData).commit();
            }
        }

        /* Show the video license dialog if it was delayed */
        synchronized (lockVideoLicenseDelayed) {
            // Shows the license dialog that start() or setSelfTextureView() deferred while the
            // certificate prompt was pending, then clears the flag.
            if (mVideoLicenseDelayed) {
                createVideoLicenseDlg();
                mVideoLicenseDelayed = false;
            }
        }
    }

    /**
     * Rejects the pending invalid certificate and ends the call.
     */
    @Override
    public synchronized void rejectInvalidCertificate() {
        // Synchronized on the instance; it acts only while a response is pending, so a second call
        // does nothing.
        ensureMainThread();
        mInvalidCertDlgOnScreen = false;
        if (mJCFInvalidCertCallbackResponse != null) {

            Log.e("JabberGuestSDK", "Call failed, certificate is invalid.");
            // Rejects, clears the cache, drops the pending response, then ends and finishes the
            // call, which unregisters the receiver and the callbacks.
            mJCFInvalidCertCallbackResponse.RejectInvalidCert();
            mJCFInvalidCertHandler.ClearInvalidCertificateCache();
            mJCFInvalidCertCallbackResponse = null;
            end();
            finish();
        }
    }

    /**
     * Classifies the active network as Wi-Fi, mobile or none, counting a network only if it is
     * connected, and reports only transitions to the service.
     */
    private void updateCurrentNetworkState() {
        ConnectivityManager conn =
                (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        NetworkState newState;

        if (networkInfo != null &&
            networkInfo.getType() == ConnectivityManager.TYPE_WIFI &&
            networkInfo.isConnected()) {

            newState = NetworkState.WifiConnected;
            Log.d("JabberGuestSDK", "Current connected network - wifi");
        } else if (networkInfo != null &&
                    networkInfo.getType() == ConnectivityManager.TYPE_MOBILE &&
                    networkInfo.isConnected()) {

            newState = NetworkState.MobileConnected;
            Log.d("JabberGuestSDK", "Current connected network - mobile");
        } else {
            newState = NetworkState.Disconnected;
            Log.d("JabberGuestSDK", "Current connected network - none");
        }

        /* Only notify the service when the network state changed */
        if (mNetworkState == null || newState != mNetworkState) {
            // Switching Wi-Fi to mobile or back reports Changed, coming from none or the first run
            // reports Online, and losing connectivity reports Offline; for example, Disconnected
            // then Wi-Fi gives Online.
            switch (newState) {
                case WifiConnected:
                    if (mNetworkState != null && mNetworkState == NetworkState.MobileConnected) {
                        mService.updateNetworkStatus(JGNetworkStatus.Changed);
                    } else {
                        mService.updateNetworkStatus(JGNetworkStatus.Online);
                    }
                    break;

                case MobileConnected:
                    if (mNetworkState != null && mNetworkState == NetworkState.WifiConnected) {
                        mService.updateNetworkStatus(JGNetworkStatus.Changed);
                    } else {
                        mService.updateNetworkStatus(JGNetworkStatus.Online);
                    }
                    break;

                case Disconnected:
                    mService.updateNetworkStatus(JGNetworkStatus.Offline);
                    break;
            }
        }

        // Stored even when unchanged, so the next broadcast compares against the latest
        // classification.
        mNetworkState = newState;
    }

    /* Load the native libraries */
    static {
        // Runs once when the class is loaded, before any instance exists; if a library is missing,
        // loadLibrary throws and the class cannot be initialized.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("rendersink");
        System.loadLibrary("cryptox");
        System.loadLibrary("sslx");
        System.loadLibrary("srtp");
        System.loadLibrary("cpve-opensource");
        System.loadLibrary("cpve");
        System.loadLibrary("JCF");
        System.loadLibrary("csfloghelper");
    }

    /**
     * Forwards the level to the native logging helper; the constructor calls it with the SDK's
     * current log level.
     */
    public void setJcfLogLevel(int level) {
        CSFLogHelper.setCsfLoggingLevel(level);
    }

    /**
     * Sets the native media engine's log level through the same helper; nothing in this class
     * calls it.
     */
    public void setCpveLogLevel(int level) {
        CSFLogHelper.setCpveLoggingLevel(level);
    }
}
