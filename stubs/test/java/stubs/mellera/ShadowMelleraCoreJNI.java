// Stand-in for the native softphone core (libmiroid-native) behind MelleraCoreJNI: answers the JSON commands with the core's events and responses.
package stubs.mellera;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import com.mellera.dylogicmmandroid.CapturerVideo_Camera;
import com.mellera.softphone.core.MelleraCoreJNI;
import com.mellera.softphone.core.MelleraCoreJNIListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import stubs.backend.BackendServer;

/**
 * The core calls its listeners back on the main thread, one callback per posted message, in the order the commands
 * and events arise. Responses go to the listener whose appID the command carries; events go to every listener.
 * Sign-in is checked against the backend replacement's accounts; the calls made and answered make the history,
 * until deleted.
 */
@Implements(MelleraCoreJNI.class)
public class ShadowMelleraCoreJNI {
    private static final long CORE_PTR = 1L;

    @RealObject
    private MelleraCoreJNI core;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final Map<Integer, MelleraCoreJNIListener> listeners = new LinkedHashMap<Integer, MelleraCoreJNIListener>();
    private final List<JSONObject> commands = new ArrayList<JSONObject>();
    private final JSONObject coreSettings = new JSONObject();
    private final List<JSONObject> history = new ArrayList<JSONObject>();
    /** The history entry of the call on the line, and the remote party of the last incoming call. */
    private JSONObject call;
    private String caller;
    private int nextAppID = 1;
    private int nextHistoryID = 1;

    /**
     * The core pointer handed back is always 1 here, where the native library reports the address
     * of the core it allocated; the ptrToNativeSide argument of the other entries is ignored, so
     * each call acts on this shadow's own state.
     */
    @Implementation
    protected void native_initialize(Application androidApp) {
        ReflectionHelpers.callInstanceMethod(core, "onInitializedNative", ClassParameter.from(long.class, CORE_PTR));
    }

    @Implementation
    protected int native_registerListener(long ptrToNativeSide, long ptrToListener) {
        synchronized (listeners) {
            listeners.put(nextAppID, ShadowMelleraCoreJNIListener.wrapper(ptrToListener));
            return nextAppID++;
        }
    }

    /** Drops the registration of the native listener at that pointer. */
    @Implementation
    protected void native_unregisterListener(long ptrToNativeSide, long ptrToListener) {
        synchronized (listeners) {
            listeners.values().remove(ShadowMelleraCoreJNIListener.wrapper(ptrToListener));
        }
    }

    /** The engine creates its video capturer, then asks the application for the user settings. */
    @Implementation
    protected void native_start(long ptrToNativeSide) {
        ReflectionHelpers.callConstructor(CapturerVideo_Camera.class,
                ClassParameter.from(long.class, 1L), ClassParameter.from(String.class, "Front Camera"));
        event("applicationNotification", "notification", "requestUserSettings");
    }

    @Implementation
    protected synchronized void native_processCommand(long ptrToNativeSide, String command) {
        try {
            JSONObject json = new JSONObject(command);
            commands.add(json);
            String name = json.getString("command");
            JSONObject params = json.optJSONObject("params");
            int appID = json.optInt("appID");
            if (name.equals("setUserSettings") || name.equals("syncHistory") || name.equals("quit")) {
                respond(appID, name, new JSONObject().put("returnValue", true));
            } else if (name.equals("performAuthentication")) {
                if (BackendServer.signsIn(params.getString("username"), params.getString("password"))) {
                    event("authenticationNotification", "notification", "authenticationSuccessful");
                    event("authenticationNotification", "notification", "authenticationSuccessful");
                    event("endpointNotification", "type", "STATUS_REGISTERED");
                } else {
                    event("authenticationNotification", "notification", "credentialNotValid");
                }
            } else if (name.equals("makeCall")) {
                call = starts(params.getString("dialString"), "outgoing");
                respond(appID, name, new JSONObject().put("notification", "callStarted"));
                event("callNotification", "type", "STATE_DIALTONE");
                event("callNotification", "type", "STATE_REMOTE_RINGING");
                connect();
            } else if (name.equals("answerCall")) {
                call = starts(caller, "incoming");
                connect();
            } else if (name.equals("dropCall")) {
                event("callNotification", "type", "STATE_DISCONNECTED");
                event("callNotification", "type", "STATE_TERMINATED");
                if (call != null) {
                    history.add(call.put("id", nextHistoryID++).put("end_date", System.currentTimeMillis()));
                    event("historyEventNotification", "id", call.get("id"), "start_date", call.get("start_date"),
                            "end_date", call.get("end_date"), "call_type", call.get("call_type"),
                            "remote_party", call.get("remote_party"));
                    call = null;
                }
            } else if (name.equals("showVideoComposer")) {
                final boolean shown = params.getBoolean("shown");
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        core.showInCallActivity(shown);
                    }
                });
            } else if (name.equals("setMicMuted")) {
                event("micMutedNotification", "micMuted", params.getBoolean("micMuted"));
            } else if (name.equals("setCameraPrivacyMode")) {
                event("cameraPrivacyModeNotification", "privacyMode", params.getBoolean("privacyMode"));
            } else if (name.equals("showH239Stream")) {
                event("h239StreamNotification", "isH239Shown", params.getBoolean("show"));
            } else if (name.equals("setCoreSettings")) {
                JSONObject settings = params.getJSONObject("coreSettings");
                for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    coreSettings.put(key, settings.get(key));
                }
                respond(appID, name, new JSONObject().put("returnValue", true));
            } else if (name.equals("getAppInfo")) {
                // The version and build number are fixed here rather than taken from the native
                // build.
                respond(appID, name, new JSONObject().put("version", "0.0-standin").put("buildNumber", "0"));
            } else if (name.equals("getHistory")) {
                JSONArray calls = new JSONArray();
                SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                for (JSONObject carried : history) {
                    calls.put(new JSONObject(carried.toString())
                            .put("start_date", date.format(carried.getLong("start_date")))
                            .put("end_date", date.format(carried.getLong("end_date"))));
                }
                respond(appID, name, new JSONObject().put("history", calls));
            } else if (name.equals("deleteHistory")) {
                history.clear();
            } else if (name.equals("deleteHistoryEntry")) {
                for (Iterator<JSONObject> i = history.iterator(); i.hasNext(); ) {
                    if (i.next().getLong("id") == params.getLong("id")) {
                        i.remove();
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(command, e);
        }
    }

    /** Test hook: a call comes in from the remote party. */
    public synchronized void incomingCall(String id, String alias) throws JSONException {
        caller = id;
        event("callNotification", "type", "STATE_INCOMING",
                "remotePartyInfo", new JSONObject().put("id", id).put("alias", alias));
    }

    /** Test hook: the remote party's side of the call changes, e.g. "DATA_TX" or "VIDEO_H239_RX". */
    public void callEvent(String type) {
        event("callNotification", "type", type);
    }

    /** The params of every command of that name the core received, oldest first. */
    public synchronized List<JSONObject> commands(String name) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject command : commands) {
            if (command.optString("command").equals(name)) {
                found.add(command.optJSONObject("params"));
            }
        }
        return found;
    }

    /** The history entry of a call to or from that number that starts now. */
    private static JSONObject starts(String number, String type) throws JSONException {
        return new JSONObject().put("remote_party", number).put("call_type", type)
                .put("start_date", System.currentTimeMillis());
    }

    /** The call connects with the microphone muted when the user's default says so. */
    private void connect() {
        event("callNotification", "type", "STATE_CONNECTED");
        event("micMutedNotification", "micMuted", coreSettings.optBoolean("micDefaultMutedOnCall"));
    }

    private void event(final String name, Object... details) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", name).put("details", new JSONObject());
            for (int i = 0; i < details.length; i += 2) {
                json.getJSONObject("details").put((String) details[i], details[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(name, e);
        }
        final String text = json.toString();
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                List<MelleraCoreJNIListener> all;
                synchronized (listeners) {
                    all = new ArrayList<MelleraCoreJNIListener>(listeners.values());
                }
                for (MelleraCoreJNIListener listener : all) {
                    call(listener, "onEvent", name, text);
                }
            }
        });
    }

    private void respond(final int appID, final String command, JSONObject result) throws JSONException {
        final String text = new JSONObject().put("command", command).put("result", result).toString();
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                MelleraCoreJNIListener listener;
                synchronized (listeners) {
                    listener = listeners.get(appID);
                }
                if (listener != null) {
                    call(listener, "onResponse", command, text);
                }
            }
        });
    }

    private static void call(MelleraCoreJNIListener listener, String method, String name, String json) {
        ReflectionHelpers.callInstanceMethod(listener, method,
                ClassParameter.from(String.class, name), ClassParameter.from(String.class, json));
    }
}
