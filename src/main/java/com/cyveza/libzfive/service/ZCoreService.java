/*
 * Runs a started, foreground Android service that clients drive by sending Messages to the
 * Messenger returned from onBind. IncomingHandler dispatches first on msg.what, which selects
 * listener registration, Mellera call control, a REST call or a session action, and then on a
 * Bundle "action" string. REST requests go through RESTfulComm with alternating key/value
 * parameter arrays, and Response parses each JSON reply before it is turned into a typed event.
 * Every event raised here goes back through throwEvent to the single Messenger registered with
 * REGISTER_LISTENER, so a client sees no result until it has registered. The handler, the login
 * thread and the address-book thread all share activeUser, activeDevice, isLoggingIn and
 * melleraService, and onStartCommand must run first because it assigns application and loads the
 * stored user.
 */
package com.cyveza.libzfive.service;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.cyveza.libzfive.GenericEvent;
import com.cyveza.libzfive.ZCoreManager;
import com.cyveza.libzfive.objects.Contact;
import com.cyveza.libzfive.objects.Device;
import com.cyveza.libzfive.objects.UserToken;
import com.cyveza.libzfive.service.events.OnAccountEvent;
import com.cyveza.libzfive.service.events.OnAddressBookEvent;
import com.cyveza.libzfive.service.events.OnAuthenticationEvent;
import com.cyveza.libzfive.service.events.OnDevicesEvent;
import com.cyveza.libzfive.service.events.OnErrorEvent;
import com.cyveza.libzfive.service.events.OnInformationEvent;
import com.cyveza.libzfive.service.events.OnLocationEvent;
import com.cyveza.libzfive.service.events.OnNetworkFailure;
import com.cyveza.libzfive.service.events.OnNumberEvent;
import com.cyveza.libzfive.service.events.OnOneNumberEvent;
import com.cyveza.libzfive.service.events.OnProfileEvent;
import com.cyveza.libzfive.service.events.OnServiceEvent;
import com.cyveza.libzfive.service.events.OnStateEvent;
import com.cyveza.libzfive.service.events.OnUnspecifiedError;
import com.cyveza.libzfive.service.events.OnVideoMailEvent;
import com.cyveza.libzfive.service.zdial.RESTfulComm;
import com.cyveza.libzfive.utility.QuickBundle;
import com.cyveza.libzfive.utility.SimpleCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.cyveza.libzfive.utility.QuickBundle.createBundle;

/**
 * Each instance holds one session: one active user, one matched device and one listener. Only
 * remoteServer is static and shared across instances.
 */
public class ZCoreService extends Service {

    /* Bundle messenger data constants. */
    public static final int REGISTER_LISTENER               = -1;
    public static final int RESPONSE_UNSPECIFIED_ERROR      = -2;

    /**
     * These are Message.what values chosen by clients. Each one selects which of the three action
     * enums IncomingHandler uses to decode the Bundle's "action" string.
     */
    public static final int ZDIAL_CALL                      = 0;
    public static final int MELLERA_CALL                     = 1;
    public static final int ZSERVER_CALL                    = 2;

    /**
     * startForeground and the cancel in onDestroy both use this id, so they refer to the same
     * notification.
     */
    public static final int NOTIFICATION_ID                 = 1029384756;

    /**
     * Messages from bound clients land on IncomingHandler. The handler is created when the service
     * object is constructed, so it attaches to the Looper of the constructing thread, normally the
     * main thread.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());
    private Notification mNotification;
    /**
     * This is the one listener that throwEvent sends to. Each REGISTER_LISTENER message replaces
     * it, and while it is null, events are only logged.
     */
    private Messenger responder;

    /**
     * Set to true at the start of the login thread and cleared on each failure path or once
     * Mellera authentication has been started. Clients see it as is_authenticating in state
     * events.
     */
    private boolean isLoggingIn = false; //Used for verification calls.
    /**
     * This is the session user. It is loaded from preferences in onStartCommand and replaced by
     * restore, change and logout. It is passed to every REST call except account creation, and it
     * is null when nothing is stored.
     */
    private UserToken activeUser;
    /**
     * The device whose phone_number equals the active user's phone number, as chosen by
     * updateDevice. It is cleared when the user has no phone number.
     */
    private Device activeDevice;
    private Application application;
    /**
     * Created once in onStartCommand unless isIsCisco is set, and nulled in onDestroy. Handler
     * paths that call it without a null check rely on the service having been started outside
     * isIsCisco mode.
     */
    private MelleraService melleraService;
    /**
     * Base address shared by every instance through the static accessors below. getRemoteApiServer
     * appends /api to it.
     */
    private static String remoteServer = "http://api.example";

    /**
     * Parses one reply envelope with response_type, response_code and response fields. response
     * ends up as a JSONObject, a JSONArray or null, so each caller casts it according to the
     * endpoint it called.
     */
    private class Response {
        /**
         * Callers compute success as responseCode == OK. Any other code, including the -1 set on a
         * parse failure, therefore counts as failure.
         */
        public static final int OK      = 0;
        public static final int ERR     = 3;

        public String responseType;
        public Object response;
        public int responseCode;
        public String responseErrors[];

        /**
         * method is only used as the name reported in the OnErrorEvent sent for error replies.
         */
        Response(String dataToParse, final String method) {
            try {
                final JSONObject result = new JSONObject(dataToParse);
                // optString and optInt return "" and 0 for missing keys. A reply with no
                // response_code therefore reads as code 0, which is OK.
                responseType = result.optString("response_type");
                responseCode = result.optInt("response_code");
                response = result.optJSONObject("response");

                // The array lookup is tried only after the object lookup returns null. If the
                // field is neither type, response stays null.
                if(response == null)
                    response = result.optJSONArray("response");

                //noinspection ConstantConditions
                if (responseCode != OK && response != null && response instanceof JSONObject &&
                        ((JSONObject)response).has("context")) {
                    /* Automatically invoke and broadcast the error message. */
                    try {
                        // Error replies carry their messages in a context field. For example,
                        // {"response_code":3,"response":{"context":["a","b"]}} gives
                        // responseErrors ["a","b"]. If context is a plain string such as "bad",
                        // optJSONArray returns null, err.length() throws, and the catch below
                        // stores ["bad"].
                        final JSONArray err = ((JSONObject)response).optJSONArray("context");
                        responseErrors = new String[err.length()];

                        for(int i = 0; i < err.length(); i++)
                            responseErrors[i] = err.getString(i);
                    }
                    catch(Exception e) {
                        responseErrors = new String[] {
                                ((JSONObject) response).optString("context")
                        };
                    }

                    /* Broadcast errors. */
                    throwEvent(OnErrorEvent.class, createBundle(
                            "method",   method,
                            "messages", responseErrors
                    ));
                }
            }
            catch(Exception e) {
                // When the text cannot be parsed as a JSON object, responseCode is set to -1,
                // which callers treat as failure. response is set to null, and no OnErrorEvent is
                // sent.
                responseType        = "";
                responseCode        = -1;
                response            = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * REST endpoint names. toString yields the path passed to RESTfulComm, and clients send the
     * same string as the Bundle "action" in ZDIAL_CALL messages.
     */
    public enum ZDialCall {
        API_MAKECALL("make_call"),
        API_STATUS("status"),
        API_DISCONNECT("disconnect"),
        API_VERIFY("verify"),

        API_CUSTOMERS_SHOW("customers/show"),
        API_CUSTOMERS_UPDATE("customers/update"),
        API_CUSTOMERS_CREATE("customers/create"),

        API_LOCATIONS_INDEX("locations/index"),
        API_LOCATIONS_SHOW("locations/show"),
        API_LOCATIONS_UPDATE("locations/update"),
        API_LOCATIONS_CREATE("locations/create"),
        API_LOCATIONS_DELETE("locations/delete"),

        API_VIDEOPHONES_INDEX("video_phones/index"),
        API_VIDEOPHONES_SHOW("video_phones/show"),
        API_VIDEOPHONES_UPDATE("video_phones/update"),
        API_VIDEOPHONES_CREATE("video_phones/create"),

        API_ADDRESSBOOK_INDEX("address_book_entries/index"),
        API_ADDRESSBOOK_CREATE("address_book_entries/create"),
        API_ADDRESSBOOK_UPDATE("address_book_entries/update"),
        API_ADDRESSBOOK_DELETE("address_book_entries/delete"),

        API_IVVR_INFO("ivvr/info"),
        API_IVVR_DOWNLOAD("ivvr/download"),

        API_VIDEOMAIL_INDEX("videomail/index"),
        API_VIDEOMAIL_DOWNLOAD("videomail/download"),
        API_VIDEOMAIL_DELETE("videomail/delete"),
        API_VIDEOMAIL_UPDATE("videomail/update"),

        API_ONENUMBER_SHOW("one_number/show"),
        API_ONENUMBER_UPDATE("one_number/update"),

        API_ZDIALCALLS_CHECKNUMBER("zdial_calls/check_number"),

        API_PHONENUMBERS_QUERY("phone_numbers/dids"),

        API_GET_BRANDING_INFO("branding_info");

        private final String value;

        private ZDialCall(String value) {
            this.value = value;
        }

        public String toString() {
            return this.value;
        }

        /**
         * Does a case-insensitive linear search over the wire strings, so "Locations/Index"
         * resolves to API_LOCATIONS_INDEX. A null or unknown string returns null, and the handler
         * then does nothing.
         */
        public static ZDialCall fromString(String value) {
            if(value != null) {
                for(ZDialCall e : ZDialCall.values()) {
                    if(value.equalsIgnoreCase(e.value))
                        return e;
                }
            }

            return null;
        }
    }
    
    /**
     * Actions for MELLERA_CALL messages. IncomingHandler maps each one to exactly one
     * MelleraService method.
     */
    public enum MelleraCall {
        API_ANSWER("answer"),
        API_DECLINE("decline"),
        API_PLACE("place"),
        API_STATUS("status"),
        API_INFO("info"),
        API_SET_MUTE("set_mute"),
        API_SET_PRIVACY("set_privacy"),
        API_SHOW_COMPOSER("show_composer"),
        API_GET_CALL_HISTORY("get_history"),
        API_CLEAR_CALL_HISTORY("clear_history"),
        API_REMOVE_CALL_HISTORY_ITEM("clear_history_item");

        private final String value;

        private MelleraCall(String value) {
            this.value = value;
        }

        public String toString() {
            return this.value;
        }

        /**
         * Uses the same lookup rule as ZDialCall.fromString: case-insensitive, and null when
         * nothing matches.
         */
        public static MelleraCall fromString(String value) {
            if(value != null) {
                for(MelleraCall e : MelleraCall.values()) {
                    if(value.equalsIgnoreCase(e.value))
                        return e;
                }
            }

            return null;
        }
    }
    
    /**
     * Session actions for ZSERVER_CALL messages. The wire strings do not all match the constant
     * names: saving is sent as "reserve" and restoring as "restore".
     */
    public enum ZLibCall {
        API_LOGIN("login"),
        API_LOGOUT("logout"),
        API_RESTORE_USER("restore"),
        API_SAVE_USER("reserve"),
        API_CHANGE_USER("change"),
        API_DELETE_USER("delete"),
        API_REQUEST_STATE("request_state"),
        API_REQUEST_ADDRESS_BOOK("request_address_book");

        private final String value;

        private ZLibCall(String value) {
            this.value = value;
        }

        public String toString() {
            return this.value;
        }

        public static ZLibCall fromString(String value) {
            if(value != null) {
                for(ZLibCall e : ZLibCall.values()) {
                    if(value.equalsIgnoreCase(e.value))
                        return e;
                }
            }

            return null;
        }
    }

    @SuppressWarnings("UnusedParameters")
    private void messageSelf(int what, Bundle data, Object context) {
        try {
            final Message msg = Message.obtain(null, what);
            if(data != null)
                msg.setData(data);

            mMessenger.send(msg);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies to one given client Messenger rather than to the registered responder. A null client
     * makes this a no-op, and a failed send only prints a stack trace.
     */
    private void replyToClient(Messenger client, int what, Bundle data) {
        if(client != null) {
            try {
                final Message msg = Message.obtain(null, what);
                if(data != null)
                    msg.setData(data);

                client.send(msg);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the payload under "data" and the event class under "class" (Class is Serializable) in
     * a Message whose what is 0, as returned by Message.obtain(). With no responder registered,
     * the event is dropped after a warning. A RemoteException from a dead client is printed, not
     * rethrown.
     */
    public void throwEvent(Class<? extends GenericEvent> what, Bundle bundle) {
        Log.w("libZ5: ZCoreService", "Firing an event! " + what.getCanonicalName());

        if(responder == null)
            Log.w("libZ5: ZCoreService", "Attempted to push to a ZCoreService instance without a set responder.");
        else {
            final Bundle toSend = new Bundle();
            toSend.putBundle("data", bundle);
            toSend.putSerializable("class", what);

            final Message toClient = Message.obtain();
            toClient.setData(toSend);

            try {
                responder.send(toClient);
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks activeDevice from a JSON array of video phones by matching each phone_number to the
     * active user's number, and the first match wins. Requires activeUser to be non-null. If the
     * list has no match, the previous activeDevice is kept, and malformed JSON is silently
     * ignored.
     */
    private void updateDevice(String jList) {
        // With no phone number, activeDevice is cleared first, and no entry can match afterwards
        // because equals(null) is false.
        if(activeUser.getPhoneNumber() == null) {
            activeDevice = null;
        }

        try {
            final JSONArray list = new JSONArray(jList);

            if(list.length() != 0) {
                for(int i = 0; i < list.length(); i++) {
                    final Device d = new Device(list.getJSONObject(i));

                    if(d != null && d.phoneNumber.equals(activeUser.getPhoneNumber())) {
                        activeDevice = d;
                        break;
                    }
                }
            }
        }
        catch(JSONException e) {}
    }

    @SuppressLint("HandlerLeak")
    class IncomingHandler extends Handler {
        /**
         * Dispatches on msg.what first, then decodes "action" with the matching enum, and an
         * unknown what or action is ignored. REST cases start asynchronous requests and return at
         * once, with results arriving later as events. Login runs on its own thread.
         */
        @Override
        public void handleMessage(final Message msg) {
            // Bundles carrying Parcelables such as Messenger and UserToken need the app class
            // loader to unmarshal. application is assigned in onStartCommand, so messages must not
            // arrive before the service has been started.
            msg.getData().setClassLoader(application.getClassLoader());

            final String action = msg.getData().getString("action");

            switch(msg.what) {
                /* Configuration Calls */
                case REGISTER_LISTENER:
                    // Stores the client's reply Messenger. Only the latest registration receives
                    // events.
                    responder = (Messenger) msg.getData().getParcelable("messenger");
                    break;

                case MELLERA_CALL: {
                    // In isIsCisco mode no MelleraService is ever created, so every Mellera action
                    // is ignored.
                    if(ZCoreManager.isIsCisco())
                        return;

                    // An unknown action string gives null here, and the message is dropped without
                    // an event.
                    MelleraCall call = MelleraCall.fromString(action);
                    if(call != null) {
                        switch (call) {
                            case API_ANSWER:
                                melleraService.answerCall();
                                break;

                            case API_DECLINE:
                                // getInt returns 0 when the client leaves out reason, so 0 is
                                // passed through in that case.
                                melleraService.dropCall(msg.getData().getInt("reason"));
                                break;

                            case API_PLACE:
                                melleraService.placeCall(msg.getData().getString("dialString"), msg.getData().getString("callerId"));
                                break;

                            case API_STATUS:
                                melleraService.requestCallInfo();
                                break;

                            case API_INFO:
                                melleraService.requestAppInfo();
                                break;

                            case API_SET_MUTE:
                                melleraService.setMute(msg.getData().getBoolean("mute"));
                                break;

                            case API_SET_PRIVACY:
                                melleraService.setPrivacyMode(msg.getData().getBoolean("privacy"));
                                break;

                            case API_SHOW_COMPOSER:
                                melleraService.showVideoComposer(msg.getData().getBoolean("shown"));
                                break;

                            case API_GET_CALL_HISTORY:
                                melleraService.getCallHistory();
                                break;

                            case API_CLEAR_CALL_HISTORY:
                                melleraService.clearHistory();
                                break;

                            case API_REMOVE_CALL_HISTORY_ITEM:
                                // getLong returns 0 when id is missing from the Bundle.
                                melleraService.clearHistoryItem(msg.getData().getLong("id"));
                                break;
                        }
                    }
                }
                break;

                // Most cases send their own request and return. Only address-book create and
                // delete break out of the switch to the shared request that follows it.
                case ZDIAL_CALL: {
                    boolean bNeedsContext = false;

                    final ZDialCall call = ZDialCall.fromString(msg.getData().getString("action"));
                    if(call != null) {
                        // RESTfulComm parameters as alternating key and value entries. Some cases
                        // fall through, so the next case's request is sent with the parameters
                        // built above it.
                        Object params[] = null;

                        switch(call) {
                            // Falls through into API_ONENUMBER_SHOW, which sends the request with
                            // these parameters. A plain show reaches that request with params
                            // still null.
                            case API_ONENUMBER_UPDATE:
                                if(!bNeedsContext)
                                    params = new Object[] {
                                            "one_number",
                                            msg.getData().getString("one_number")
                                    };
                            case API_ONENUMBER_SHOW:
                                // one_number is read only when response is an object containing
                                // it, and is "" otherwise. response is cast to JSONObject whenever
                                // it is non-null.
                                RESTfulComm.rawQuery(activeUser, call.toString(), null, new SimpleCallback<String>() {
                                    @Override
                                    public void post(String dataToParse) {
                                        Response response = new Response(dataToParse, call.toString());

                                        throwEvent(OnOneNumberEvent.class, QuickBundle.createBundle(
                                                "success",      (response.responseCode == Response.OK),
                                                "method",       call.toString(),
                                                "one_number",   response.response != null && ((JSONObject) response.response).has("one_number") ?
                                                        ((JSONObject) response.response).optString("one_number") : "",
                                                "response",     response.response == null ? null : ((JSONObject) response.response).toString()
                                        ));
                                    }

                                    @Override
                                    public void fail() {
                                        throwEvent(OnNetworkFailure.class, QuickBundle.createBundle(
                                                "method", call.toString()
                                        ));
                                    }
                                }, params);
                                return;

                            // Delete and download share one path. Both request a byte-array reply
                            // with the message id and mailbox_id, and both write whatever comes
                            // back to vm.3gp.
                            case API_VIDEOMAIL_DELETE:
                            case API_VIDEOMAIL_DOWNLOAD:
                                if(!bNeedsContext)
                                    params = new Object[] {
                                        "id",
                                        msg.getData().getInt("id"),
                                        "mailbox_id",
                                        msg.getData().getString("mailbox_id")
                                    };

                                RESTfulComm.rawQueryToByteArray(activeUser, call.toString(), new SimpleCallback<byte[]>() {
                                    @Override
                                    public void post(byte[] dataToParse) {
                                        FileOutputStream fo = null;
                                        // The external cache is preferred. getExternalCacheDir
                                        // returns null when shared storage is unavailable, so the
                                        // internal cache is tried next. Only if both are null does
                                        // the event report failure.
                                        File cDir = application.getExternalCacheDir();

                                        if(cDir == null)
                                            cDir = application.getCacheDir();

                                        if(cDir == null) {
                                            throwEvent(OnVideoMailEvent.class, createBundle(
                                                    "success",  false,
                                                    "method",   call.toString()
                                            ));
                                        }
                                        else {
                                            try {
                                                // Every download overwrites the same vm.3gp, so the
                                                // file at the reported path changes on the next
                                                // download.
                                                fo = new FileOutputStream(new File(cDir.getAbsolutePath() + "/vm.3gp"));
                                                fo.write(dataToParse);
                                                fo.close();

                                                throwEvent(OnVideoMailEvent.class, createBundle(
                                                        "success",  true,
                                                        "path",     cDir.getAbsolutePath() + "/vm.3gp",
                                                        "method",   call.toString()
                                                ));
                                            }
                                            catch (IOException e) {
                                                // On a write failure the stream is closed before
                                                // success=false is reported, and errors from that
                                                // close are ignored.
                                                if(fo != null) {
                                                    try {
                                                        fo.close();
                                                    }
                                                    catch (IOException ignored) {}
                                                }

                                                throwEvent(OnVideoMailEvent.class, createBundle(
                                                        "success",  false,
                                                        "method",   call.toString()
                                                ));
                                            }
                                        }
                                    }

                                    @Override
                                    public void fail() {
                                        throwEvent(OnNetworkFailure.class, createBundle(
                                                "method", call.toString()
                                        ));
                                    }
                                }, params);
                                return;

                            // Fetches branding for the client's device string. Each URL missing
                            // from the reply falls back to a fixed placeholder text, so the bundle
                            // carries a string rather than null.
                            case API_GET_BRANDING_INFO:
                                params = new Object[] {
                                        "device",
                                        msg.getData().getString("device")
                                };

                                RESTfulComm.rawQuery(activeUser, call.toString(), null, new SimpleCallback<String>() {
                                    @Override
                                    public void post(String dataToParse) {
                                        final Response response = new Response(dataToParse, call.toString());

                                        throwEvent(OnInformationEvent.class, createBundle(
                                                "success",              (response.responseCode == Response.OK),
                                                "mainLogoUrl",          ((JSONObject) response.response).optString("main_logo_url", "No errors."),
                                                "odiImageUrl",          ((JSONObject) response.response).optString("odi_image_url", "No address."),
                                                "odiBottomImageUrl",    ((JSONObject) response.response).optString("odi_bottom_image_url", "No address."),
                                                "zLogoUrl",             ((JSONObject) response.response).optString("z_logo_url", "No address."),
                                                "linkUrl",              ((JSONObject) response.response).optString("link_url", "No address.")
                                        ));
                                    }

                                    @Override
                                    public void fail() {
                                        throwEvent(OnNetworkFailure.class, createBundle(
                                                "method", call.toString()
                                        ));
                                    }
                                }, params);

                                return;

                            // Account creation copies every form field from the Bundle. An omitted
                            // int becomes 0 and an omitted string becomes null in the request.
                            case API_CUSTOMERS_CREATE:
                                params = new Object[] {
                                        "first_name",               msg.getData().getString("firstName"),
                                        "last_name",                msg.getData().getString("lastName"),
                                        "username",                 msg.getData().getString("username"),
                                        "password",                 msg.getData().getString("password"),
                                        "password_confirmation",    msg.getData().getString("passwordConfirmation"),
                                        "email",                    msg.getData().getString("email"),
                                        "email_confirmation",       msg.getData().getString("emailConfirmation"),
                                        "sms_number",               msg.getData().getString("sms_number"),
                                        "agree_to_sms_terms",       msg.getData().getInt("agree_to_sms_terms"),
                                        "security_question_id",     msg.getData().getInt("securityQuestionId"),
                                        "security_answer_value",    msg.getData().getString("securityAnswerValue"),
                                        "address",                  msg.getData().getString("address"),
                                        "address_two",              msg.getData().getString("addressTwo"),
                                        "city",                     msg.getData().getString("city"),
                                        "state",                    msg.getData().getString("state"),
                                        "zip",                      msg.getData().getString("zip"),
                                        "failure_count",            msg.getData().getInt("failureCount"),
                                        "promo_code",               msg.getData().getString("promoCode"),
                                        "agree_to_TOC",             msg.getData().getInt("agreeToToc"),
                                        "wants_newsletter",         msg.getData().getInt("wantsNewsletter")
                                };

                                // Account creation runs without a user.
                                RESTfulComm.rawQuery(null, call.toString(), null, new SimpleCallback<String>() {
                                    @Override
                                    public void post(String dataToParse) {
                                        final Response response = new Response(dataToParse, call.toString());

                                        // Falls back to an empty object when response is missing
                                        // or is an array, so the optString defaults apply: context
                                        // becomes "No errors." and address becomes null.
                                        final JSONObject body = response.response instanceof JSONObject ? (JSONObject) response.response : new JSONObject();

                                        throwEvent(OnAccountEvent.class, createBundle(
                                                "success",  (response.responseCode == Response.OK),
                                                "context",  body.optString("context", "No errors."),
                                                "address",  body.optString("location", null),
                                                "reason",   "accountCreate"
                                        ));
                                    }

                                    @Override
                                    public void fail() {
                                        throwEvent(OnNetworkFailure.class, createBundle(
                                                "method", call.toString()
                                        ));
                                    }
                                }, params);

                                return;

                            // Builds the customer payload, then falls through so the
                            // API_CUSTOMERS_SHOW request sends it. A plain show arrives with
                            // params null and sends an empty array instead.
                            case API_CUSTOMERS_UPDATE:
                                if(!bNeedsContext)
                                    params = new Object[] {
                                            "customer",
                                            msg.getData().getString("profile")
                                    };
                            case API_CUSTOMERS_SHOW:
                                if(params == null) // We don't need parameters for this. One is optional!
                                    params = new Object[] { };

                                RESTfulComm.rawQuery(activeUser, call.toString(), null, new SimpleCallback<String>() {
                                    @Override
                                    public void post(String dataToParse) {
                                        final Response response = new Response(dataToParse, call.toString());

                                        // messages carries the whole response object as JSON text,
                                        // or null when the reply had none.
                                        throwEvent(OnProfileEvent.class, createBundle(
                                                "success",  (response.responseCode == Response.OK),
                                                "method",   call.toString(),
                                                "messages", response.response == null ? null :
                                                        ((JSONObject) response.response).toString()
                                        ));
                                    }

                                    @Override
                                    public void fail() {
                                        throwEvent(OnNetworkFailure.class, createBundle(
                                                "method", call.toString()
                                        ));
                                    }
                                }, params);

                                return;

                            // Fall-through chain: update fills location_id and location, create
                            // keeps them because params is already set, and index sends whatever
                            // was built. For example, update with locationId 7 sends {location_id,
                            // 7, location, json}, create alone sends {location, json}, and index
                            // alone sends null params.
                            case API_LOCATIONS_UPDATE:
                                if(!bNeedsContext)
                                    params = new Object[] {
                                            "location_id",
                                            msg.getData().getInt("locationId"),
                                            "location",
                                            msg.getData().getString("location")
                                    };
                            case API_LOCATIONS_CREATE:
                                if(params == null)
                                    params = new Object[] {
                                            "location",
                                            msg.getData().getString("location")
                                    };
                            case API_LOCATIONS_INDEX:
                                RESTfulComm.rawQuery(activeUser, call.toString(), null, new SimpleCallback<String>() {
                                    @Override
                                    public void post(String dataToParse) {
                                        final Response response = new Response(dataToParse, call.toString());

                                        throwEvent(OnLocationEvent.class, createBundle(
                                                "success",  (response.responseCode == Response.OK),
                                                "method",   call.toString(),
                                                "response", response.response == null ? null :
                                                        ((JSONObject) response.response).toString()
                                        ));
                                    }

                                    @Override
                                    public void fail() {
                                        throwEvent(OnNetworkFailure.class, createBundle(
                                                "method", call.toString()
                                        ));
                                    }
                                }, params);

                                return;

                            case API_PHONENUMBERS_QUERY:
                                if(!bNeedsContext) {
                                    // An areacode of -1 means none, so only location_id is sent.
                                    // getInt returns 0 for a missing key, so omitting areacode
                                    // sends 0 rather than none. For example, locid 5 with areacode
                                    // 312 gives four entries, while locid 5 with -1 gives two.
                                    if(msg.getData().getInt("areacode") != -1)
                                        params = new Object[] {
                                            "location_id",
                                            msg.getData().getInt("locid"),
                                            "areacode",
                                            msg.getData().getInt("areacode")
                                        };
                                    else
                                        params = new Object[] {
                                            "location_id",
                                            msg.getData().getInt("locid")
                                        };
                                }

                                RESTfulComm.rawQuery(activeUser, call.toString(), null, new SimpleCallback<String>() {
                                    @Override
                                    public void post(String dataToParse) {
                                        final Response response = new Response(dataToParse, call.toString());

                                        throwEvent(OnNumberEvent.class, createBundle(
                                                "success",  (response.responseCode == Response.OK),
                                                "response", ((JSONObject)response.response).toString(),
                                                "method",   call.toString()
                                        ));
                                    }

                                    @Override
                                    public void fail() {
                                        throwEvent(OnNetworkFailure.class, createBundle(
                                                "method", call.toString()
                                        ));
                                    }
                                }, params);

                                return;

                            // Sends null params. The event's messages field is the reply's
                            // messages array as text, or null when either the response or that
                            // array is absent.
                            case API_VIDEOMAIL_INDEX:
                                RESTfulComm.rawQuery(activeUser, call.toString(), null, new SimpleCallback<String>() {
                                    @Override
                                    public void post(String dataToParse) {
                                        final Response response = new Response(dataToParse, call.toString());

                                        throwEvent(OnVideoMailEvent.class, QuickBundle.createBundle(
                                                "success",  (response.responseCode == Response.OK),
                                                "method",   call.toString(),
                                                "messages", response.response == null ? null :
                                                        (((JSONObject) response.response).optJSONArray("messages") == null ? null :
                                                                ((JSONObject) response.response).optJSONArray("messages").toString())
                                        ));
                                    }

                                    @Override
                                    public void fail() {
                                        throwEvent(OnNetworkFailure.class, createBundle(
                                                "method", call.toString()
                                        ));
                                    }
                                }, params);

                                return;

                            // Create only prepares its entry JSON and breaks out of the switch.
                            // The shared code after the switch sends the request and attaches the
                            // avatar file once the new id is known.
                            case API_ADDRESSBOOK_CREATE:
                                if(!bNeedsContext) {
                                    params = new Object[]{
                                            "address_book_entry",
                                            msg.getData().getString("contact")
                                    };
                                }
                                break;

                            // Delete leaves params null, so the shared code after the switch sends
                            // just the id taken from the Bundle.
                            case API_ADDRESSBOOK_DELETE:
                                break;

                            // Update can issue up to three requests: an avatar upload when file
                            // decodes to a bitmap, an avatar clear when deleteAvatar is present,
                            // and always the entry update itself. Each request reports its own
                            // OnAddressBookEvent, and the two avatar requests add avupdt=true.
                            case API_ADDRESSBOOK_UPDATE:
                                if(!bNeedsContext) {
                                    params = new Object[]{
                                            "id",
                                            msg.getData().getInt("id"),
                                            "address_book_entry",
                                            msg.getData().getString("contact")
                                    };

                                    if(msg.getData().containsKey("file")) {
                                        final String file = msg.getData().getString("file");
                                        // decodeFile returns null for a missing or undecodable
                                        // file. In that case the upload is skipped and no event is
                                        // sent for it.
                                        final Bitmap convert = BitmapFactory.decodeFile(file);
                                        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                                        if(convert != null) {
                                        // Re-encodes the image as JPEG at quality 80 and sends the
                                        // bytes as the request body. The only parameter is MP_id,
                                        // the entry id written as a decimal string.
                                        convert.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);

                                        final Object p[] = new Object[] {
                                                "MP_id",
                                                Integer.toString(msg.getData().getInt("id"))
                                        };

                                        RESTfulComm.rawQuery(activeUser, call.toString(), byteArrayOutputStream.toByteArray(), new SimpleCallback<String>() {
                                            @Override
                                            public void post(String dataToParse) {
                                                final Response response = new Response(dataToParse, call.toString());

                                                throwEvent(OnAddressBookEvent.class, createBundle(
                                                        "success",  !((JSONObject)response.response).has("context"),
                                                        "context",  ((JSONObject)response.response).optString("context"),
                                                        "method",   call.toString(),
                                                        "avupdt",   true
                                                ));
                                            }

                                            @Override
                                            public void fail() {
                                                throwEvent(OnNetworkFailure.class, QuickBundle.createBundle(
                                                        "method", call.toString()
                                                ));
                                            }
                                        }, p);
                                        }
                                    }

                                    // Only the presence of deleteAvatar matters, not its value.
                                    // The clear is sent to the same endpoint with an entry whose
                                    // four avatar fields are all null.
                                    if(msg.getData().containsKey("deleteAvatar")) {
                                        final Object dataAv[] = new Object[] {
                                                "id",
                                                Integer.toString(msg.getData().getInt("id")),
                                                "address_book_entry",
                                                "{\"id\":\"" + msg.getData().getInt("id") + "\",\"avatar_updated_at\":null,\"avatar_file_size\":null,\"avatar_file_name\":null,\"avatar_content_type\":null}"
                                        };

                                        RESTfulComm.rawQuery(activeUser, call.toString(), null, new SimpleCallback<String>() {
                                            @Override
                                            public void post(String dataToParse) {
                                                final Response response = new Response(dataToParse, call.toString());

                                                throwEvent(OnAddressBookEvent.class, createBundle(
                                                        "success",  !((JSONObject)response.response).has("context"),
                                                        "context",  ((JSONObject)response.response).optString("context"),
                                                        "method",   call.toString(),
                                                        "avupdt",   true
                                                ));
                                            }

                                            @Override
                                            public void fail() {
                                                throwEvent(OnNetworkFailure.class, QuickBundle.createBundle(
                                                        "method", call.toString()
                                                ));
                                            }
                                        }, dataAv);
                                    }
                                }

                                // The entry update itself, sent whether or not an avatar request
                                // was made. Success is judged by the absence of a context key in
                                // the reply rather than by responseCode.
                                RESTfulComm.rawQuery(activeUser, call.toString(), null, new SimpleCallback<String>() {
                                    @Override
                                    public void fail() {
                                        throwEvent(OnNetworkFailure.class, QuickBundle.createBundle(
                                                "method", call.toString()
                                        ));
                                    }

                                    @Override
                                    public void post(String dataToParse) {
                                        final Response response = new Response(dataToParse, call.toString());

                                        throwEvent(OnAddressBookEvent.class, createBundle(
                                                "success",  !((JSONObject)response.response).has("context"),
                                                "context",  ((JSONObject)response.response).optString("context"),
                                                "method",   call.toString()
                                        ));
                                    }
                                }, params);

                                return;

                            case API_ADDRESSBOOK_INDEX:
                                if(!bNeedsContext) {
                                    params = new Object[]{};
                                }

                                // When true, the device's own phone contacts are appended after
                                // the server entries. The flag defaults to false.
                                final boolean bIncludeLocal = msg.getData().getBoolean("includeLocal", false);

                                RESTfulComm.rawQuery(activeUser, call.toString(), null, new SimpleCallback<String>() {
                                    @Override
                                    public void fail() {
                                        throwEvent(OnNetworkFailure.class, QuickBundle.createBundle(
                                                "method", call.toString()
                                        ));
                                    }

                                    @Override
                                    public void post(final String dataToParse) {
                                        // Parsing and the optional contacts query run on a new
                                        // thread so the handler's thread is not held. The event is
                                        // then sent from that thread.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Response response = new Response(dataToParse, call.toString());
                                                LinkedList<Contact> contactItemList = new LinkedList<>();

                                                // Server entries come from the address_book_entries
                                                // field of the reply object, as parsed by
                                                // Contact.getBookFromJSON.
                                                contactItemList.addAll(Contact.getBookFromJSON(((JSONObject)response.response).optString("address_book_entries")));

                                                if(bIncludeLocal) {
                                                    // Reads only phone-number data rows, sorted by
                                                    // display name. The app needs the contacts read
                                                    // permission for this query.
                                                    final Cursor cursor = application.getContentResolver().query(
                                                            ContactsContract.Data.CONTENT_URI,
                                                            new String[] {
                                                                    ContactsContract.Contacts.Data._ID,
                                                                    ContactsContract.Contacts.DISPLAY_NAME,
                                                                    ContactsContract.CommonDataKinds.Phone.DATA1
                                                            },
                                                            ContactsContract.Data.MIMETYPE + "=\'" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE +
                                                                    "\'",
                                                            null,
                                                            ContactsContract.Contacts.DISPLAY_NAME
                                                    );

                                                    // Rows are walked by count after moveToFirst, so
                                                    // each iteration reads the current row and then
                                                    // advances.
                                                    final int count = cursor.getCount();
                                                    cursor.moveToFirst();

                                                    final String elements[] = cursor.getColumnNames();
                                                    final int displayName_col   = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                                                    final int rawId_col         = cursor.getColumnIndex(ContactsContract.Data._ID);
                                                    // elements[2] is the third projected column,
                                                    // Phone.DATA1, which holds the number for phone-type
                                                    // rows.
                                                    final int data_col          = cursor.getColumnIndex(elements[2]);

                                                    // Create and fill elements
                                                    for (int i = 0; i < count; i++) {
                                                        final String displayName = cursor.getString(displayName_col);
                                                        final String data = cursor.getString(data_col);
                                                        final Long   rawId = cursor.getLong(rawId_col);

                                                        final Contact contactItem = new Contact();
                                                        // Local entries use the data row _ID as their id and
                                                        // are flagged isPhoneContact, which separates them
                                                        // from server entries in the same list.
                                                        contactItem.id              = cursor.getInt(rawId_col);
                                                        contactItem.label           = displayName;
                                                        contactItem.address         = data;
                                                        contactItem.isPhoneContact  = true;

                                                        contactItemList.add(contactItem);
                                                        cursor.moveToNext();
                                                    }

                                                    cursor.close();
                                                }

                                                // entries lists server entries first, followed by
                                                // local ones when includeLocal is set.
                                                throwEvent(OnAddressBookEvent.class, createBundle(
                                                        "success",      !((JSONObject)response.response).has("context"),
                                                        "context",      ((JSONObject)response.response).optString("context"),
                                                        "method",       call.toString(),
                                                        "includeLocal", bIncludeLocal,
                                                        "entries",      contactItemList.toArray(new Contact[contactItemList.size()])
                                                ));
                                            }
                                        }).start();
                                    }
                                }, params);

                                return;

                            // make_call is refused by throwing out of handleMessage instead of
                            // sending any request.
                            case API_MAKECALL:
                                throw new RuntimeException("Attempt to call a function that no longer exists in ZDial.");

                            // These two actions are accepted and then dropped, with neither a
                            // request nor an event.
                            case API_VIDEOPHONES_CREATE:
                            case API_VIDEOMAIL_UPDATE:
                                return;

                            // Show and update send the same two parameters: video_phone_id from
                            // deviceId, and the device JSON.
                            case API_VIDEOPHONES_SHOW:
                            case API_VIDEOPHONES_UPDATE:
                                if(!bNeedsContext) {
                                    params = new Object[]{
                                            "video_phone_id",
                                            msg.getData().getInt("deviceId"),
                                            "video_phone",
                                            msg.getData().getString("device")
                                    };
                                }

                                RESTfulComm.rawQuery(activeUser, call.toString(), null, new SimpleCallback<String>() {
                                    @Override
                                    public void post(String dataToParse) {
                                        final Response response = new Response(dataToParse, call.toString());

                                        // context is the reply's context text, or "" when that key
                                        // is absent.
                                        throwEvent(OnDevicesEvent.class, createBundle(
                                                "method",   call.toString(),
                                                "success",  (response.responseCode == Response.OK),
                                                "context",  ((JSONObject)response.response).optString("context")
                                        ));
                                    }

                                    @Override
                                    public void fail() {
                                        throwEvent(OnNetworkFailure.class, QuickBundle.createBundle(
                                                "method", call.toString()
                                        ));
                                    }
                                }, params);
                                return;

                            case API_VIDEOPHONES_INDEX:
                                if(!bNeedsContext) {
                                    params = new Object[]{};
                                }

                                RESTfulComm.rawQuery(activeUser, call.toString(), null, new SimpleCallback<String>() {
                                    @Override
                                    public void fail() {
                                        throwEvent(OnNetworkFailure.class, QuickBundle.createBundle(
                                                "method", call.toString()
                                        ));
                                    }

                                    @Override
                                    public void post(String dataToParse) {
                                        final Response response = new Response(dataToParse, call.toString());

                                        // The index reply must be a JSON array. Otherwise devices
                                        // is null, activeDevice is left as it was, and success
                                        // below is false.
                                        final String devices = response.response instanceof JSONArray ? response.response.toString() : null;

                                        if(devices != null)
                                            updateDevice(devices);

                                        // success needs both an OK code and an array reply. The
                                        // state update that follows lets clients see any newly
                                        // matched active device.
                                        throwEvent(OnDevicesEvent.class, createBundle(
                                                "success",  response.responseCode == Response.OK && devices != null,
                                                "context",  "",
                                                "method",   call.toString(),
                                                "devices",  devices
                                        ));

                                        // Request current state from core.
                                        stateUpdate();
                                    }
                                }, params);
                                return;

                            // Reached by status, disconnect, verify, locations/show,
                            // locations/delete, both ivvr calls and zdial_calls/check_number. The
                            // client receives OnUnspecifiedError and no request is sent.
                            default:
                                throwEvent(OnUnspecifiedError.class, QuickBundle.createBundle(
                                        "method",   call.toString(),
                                        "success",  false,
                                        "reason",   "API Call Not Implemented."
                                ));
                                return;
                        }

                        // Address book create and delete continue here.
                        if(params == null) {
                            // Delete arrives with params still null and sends only the id. Create
                            // already carries its address_book_entry JSON and skips this.
                            params = new Object[] {
                                "id",
                                msg.getData().getInt("id")
                            };
                        }

                        final Contact contact;
                        final String file;

                        // When the Bundle holds a contact, its JSON is parsed locally so that the
                        // avatar file can be linked to it once the server returns the new id. file
                        // is non-null only when contact is also set.
                        if(msg.getData().containsKey("contact")) {
                            contact = new Contact(msg.getData().getString("contact"));
                            file = msg.getData().getString("file");
                        }
                        else {
                            contact = null;
                            file = null;
                        }

                        RESTfulComm.rawQuery(activeUser, call.toString(), null, new SimpleCallback<String>() {
                            @Override
                            public void fail() {
                                throwEvent(OnNetworkFailure.class, QuickBundle.createBundle(
                                        "method", call.toString()
                                ));
                            }

                            @Override
                            public void post(String dataToParse) {
                                final Response response = new Response(dataToParse, call.toString());

                                if(file != null) {
                                    // The server's id for the entry, or -1 if the reply has none,
                                    // is set on the local Contact before it is passed with the
                                    // file path to ZCoreManager.updateAddressBookEntry.
                                    contact.id = ((JSONObject) response.response).optInt("id", -1);

                                    ZCoreManager.updateAddressBookEntry(contact, file);
                                }

                                // As with the other address-book events, success means the reply
                                // object has no context key.
                                throwEvent(OnAddressBookEvent.class, QuickBundle.createBundle(
                                        "method", call.toString(),
                                        "success",  !((JSONObject)response.response).has("context"),
                                        "context",  ((JSONObject)response.response).optString("context")
                                ));
                            }
                        }, params);
                    }
                }
                break;

                // Session actions. Login runs asynchronously, and all the others run directly on
                // the handler's thread.
                case ZSERVER_CALL: {
                    final ZLibCall call = ZLibCall.fromString(msg.getData().getString("action"));
                    if(call != null) {
                        switch(call) {
                            case API_LOGIN:
                                // Login runs on its own thread because it calls
                                // RESTfulComm.rawQuery with a null callback and parses the
                                // returned string directly, waiting for each reply in turn.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isLoggingIn = true;

                                        // Clients see is_authenticating=true before any check
                                        // runs. Each early exit below clears the flag and sends
                                        // another state update.
                                        stateUpdate();

                                        // Outside isIsCisco mode, login fails fast with
                                        // FAILURE_MELLERA_NOT_READY when the Mellera service or
                                        // its SDK is missing or not ready.
                                        if(!ZCoreManager.isIsCisco() && (melleraService == null || melleraService.getSDK() == null || !melleraService.isReady())) {
                                            throwEvent(OnAuthenticationEvent.class, QuickBundle.createBundle(
                                                    "method",           call.toString(),
                                                    "responseCode",     OnAuthenticationEvent.FAILURE_MELLERA_NOT_READY // Mellera SDK Not Initialized
                                            ));

                                            isLoggingIn = false;

                                            stateUpdate();
                                            return;
                                        }

                                        // A user must already have been restored from storage or
                                        // set with change before login can proceed.
                                        if(activeUser == null) {
                                            throwEvent(OnAuthenticationEvent.class, QuickBundle.createBundle(
                                                    "method",           call.toString(),
                                                    "responseCode",     OnAuthenticationEvent.FAILURE_ZDIAL_FAILED_AUTH // Missing user.
                                            ));

                                            isLoggingIn = false;

                                            stateUpdate();
                                            return;
                                        }

                                        // Ensure that the user is verified via the server.
                                        Response result = new Response(RESTfulComm.rawQuery(activeUser, ZDialCall.API_VERIFY.toString(), null, null), call.toString());

                                        // Any code other than OK, including the -1 from an
                                        // unparseable reply, ends the login as failed
                                        // authentication.
                                        if(result.responseCode != Response.OK) {
                                            // Broadcast invalid response code.
                                            throwEvent(OnAuthenticationEvent.class, QuickBundle.createBundle(
                                                    "method",       call.toString(),
                                                    "responseCode", OnAuthenticationEvent.FAILURE_ZDIAL_FAILED_AUTH // Remote Server Verification Failed.
                                            ));

                                            isLoggingIn = false;

                                            stateUpdate();
                                            return;
                                        }

                                        // Request list of phones.
                                        result = new Response(RESTfulComm.rawQuery(activeUser, ZDialCall.API_VIDEOPHONES_INDEX.toString(), null, null), call.toString());

                                        // Login needs at least one video phone. A failed reply or
                                        // an empty list ends it with FAILURE_NO_DEVICES.
                                        if(result.responseCode == Response.OK && ((JSONArray)result.response).length() != 0) {
                                            final JSONArray list = (JSONArray)result.response;

                                            try {
                                                // This first pass uses the user's current phone
                                                // number. It runs again below once the number has
                                                // been settled from the list.
                                                if(list != null)
                                                    updateDevice(list.toString());

                                                if(list.length() != 1) {
                                                    // There are multiple devices, and no guaranteed chance we'll be able to find the device we're looking for...
                                                    // But wherever possible, we should associate a specific device with a user.
                                                    //  This can be done by checking to see if we set the username to the phone number the user wants to use.
                                                    // Or by checking to see if the phone number was passed in.

                                                    /* Carrier grade type account usually done by handing us a device token... */
                                                    final boolean forDeviceToken = Pattern.matches("[0-9]+", activeUser.getUsername());

                                                    // A numeric username or an already known phone
                                                    // number lets one entry be picked: the loop takes
                                                    // the first phone_number equal to either. For
                                                    // example, username "12345" with devices 11111 and
                                                    // 12345 sets the phone number to 12345. If nothing
                                                    // matches, the number stays as it was and login
                                                    // continues.
                                                    if(forDeviceToken || activeUser.getPhoneNumber() != null) {
                                                        // First try to find the number in our account list.
                                                        for (int i = 0; i < list.length(); i++) {
                                                            if (activeUser.getUsername().equals(list.getJSONObject(i).getString("phone_number")) ||
                                                                    list.getJSONObject(i).getString("phone_number").equals(activeUser.getPhoneNumber())) {
                                                                activeUser.setPhoneNumber(list.getJSONObject(i).getString("phone_number"));
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    else {
                                                        // With several devices and nothing to match on, the
                                                        // full list is sent as an OnDevicesEvent marked
                                                        // isFromLogin. Login then stops without
                                                        // authenticating the user.
                                                        throwEvent(OnDevicesEvent.class, createBundle(
                                                                "success",      true,
                                                                "context",      "",
                                                                "method",       ZDialCall.API_VIDEOPHONES_INDEX.toString(),
                                                                "isFromLogin",  true,
                                                                "devices",      list.toString()
                                                        ));

                                                        isLoggingIn = false;
                                                        stateUpdate();
                                                        return;
                                                    }
                                                }
                                                else
                                                    activeUser.setPhoneNumber(list.getJSONObject(0).getString("phone_number"));

                                                // This second pass makes activeDevice follow the
                                                // phone number just chosen.
                                                updateDevice(list.toString());
                                            }
                                            catch(Exception e) {
                                                // Any JSON or lookup error during device selection
                                                // ends login with OnUnspecifiedError. This bundle
                                                // uses the key successful, not success.
                                                throwEvent(OnUnspecifiedError.class, createBundle(
                                                        "method", call.toString(),
                                                        "successful", false,
                                                        "reason", "Unknown"
                                                ));

                                                isLoggingIn = false;

                                                stateUpdate();

                                                return;
                                            }

                                            // The ZCoreService needs to remember the active user.
                                            activeUser.setAuthenticated();

                                            // Next let's log in to Mellera as well.
                                            if(!ZCoreManager.isIsCisco()) {
                                                // isLoggingIn is cleared straight after
                                                // performAuthentication returns, before the closing
                                                // state update.
                                                melleraService.performAuthentication(activeUser);
                                                isLoggingIn = false;
                                            }

                                            stateUpdate();
                                        }
                                        else {
                                            // No list of video phones. Bad container.
                                            throwEvent(OnAuthenticationEvent.class, createBundle(
                                                    "method",           call.toString(),
                                                    "responseCode",     OnAuthenticationEvent.FAILURE_NO_DEVICES // No container available to use.
                                            ));

                                            isLoggingIn = false;

                                            stateUpdate();
                                        }
                                    }
                                }).start();
                            break;

                            case API_DELETE_USER:
                                // Removes only the stored credentials. activeUser and any current
                                // login stay as they are.
                                clearStoredUser();
                                break;

                            case API_LOGOUT:
                                if(!ZCoreManager.isIsCisco()) {
                                    // When Mellera reports no login, forceLogout runs if the
                                    // service exists, and activeUser is left unchanged. After a
                                    // real logout, activeUser is replaced by a new UserToken built
                                    // from the old one. No state event is sent here, unlike
                                    // logout().
                                    if (melleraService == null || !melleraService.isLoggedIn()) {
                                        if (melleraService != null) melleraService.forceLogout();
                                    } else {
                                        melleraService.logout();
                                        activeUser = new UserToken(activeUser);
                                    }
                                }
                                else {
                                    activeUser = new UserToken(activeUser);
                                }

                                break;

                            case API_SAVE_USER:
                                // Saves the user from the Bundle when one is present, and the
                                // current activeUser otherwise.
                                if(!msg.getData().containsKey("user"))
                                    setStoredUser(activeUser);
                                else
                                    setStoredUser(((UserToken)msg.getData().getParcelable("user")));

                                break;

                            case API_RESTORE_USER:
                                // Restoring is skipped while logged in to Mellera. Otherwise the
                                // stored user, or null if none is saved, replaces activeUser and
                                // is reported to ZCoreManager before the state update.
                                if(!ZCoreManager.isIsCisco() && melleraService.isLoggedIn())// If we are already logged in there is no action necessary.
                                    break;

                                activeUser = getStoredUser();

                                ZCoreManager.updateLastUser(activeUser);

                                stateUpdate();

                                break;

                            case API_CHANGE_USER:
                                // Outside isIsCisco mode the user can only be changed while not
                                // logged in to Mellera. A message without a user is ignored, and
                                // no state event follows the change.
                                if(ZCoreManager.isIsCisco() || !melleraService.isLoggedIn()) { //Only allow changing the user while not logged in.
                                    if(!msg.getData().containsKey("user")) {
                                        return;
                                    }

                                    activeUser = (UserToken)msg.getData().getParcelable("user");

                                    ZCoreManager.updateLastUser(activeUser);
                                }

                                break;

                            case API_REQUEST_STATE:
                                stateUpdate();
                                break;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Broadcasts OnStateEvent with the session flags, the active user and the active device. In
     * isIsCisco mode the three login and readiness flags are reported as true, because no Mellera
     * service exists there. Only is_authenticating then reflects real progress.
     */
    public void stateUpdate() {
        if(!ZCoreManager.isIsCisco()) {
            throwEvent(OnStateEvent.class, QuickBundle.createBundle(
                    "logged_in",        activeUser != null && activeUser.getAuthenticated(),
                    "logged_in_mellera", melleraService != null && melleraService.isLoggedIn(),
                    "is_ready",         (melleraService != null && melleraService.isReady()),
                    "is_authenticating",isLoggingIn,
                    "active_user",      activeUser,
                    "active_device",    activeDevice
            ));
        }
        else {
            throwEvent(OnStateEvent.class, QuickBundle.createBundle(
                    "logged_in",        true,
                    "logged_in_mellera", true,
                    "is_ready",         true,
                    "is_authenticating",isLoggingIn,
                    "active_user",      activeUser,
                    "active_device",    activeDevice
            ));
        }
    }

    /**
     * Replaces the active user with a new UserToken built from it and broadcasts the resulting
     * state. The handler's API_LOGOUT path makes the same replacement without the broadcast.
     */
    public void logout() {
        this.activeUser = new UserToken(this.activeUser);

        stateUpdate();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return mMessenger.getBinder();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        this.onStartCommand(intent, 0, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("libZ5: ZCoreService", "An application has connected to the ZCoreService. Starting sub services.");

        // No MelleraService exists in isIsCisco mode, which is why the other paths check that flag
        // before using it.
        if(!ZCoreManager.isIsCisco()) {
            if (melleraService == null) {
                this.melleraService = new MelleraService(getApplication(), this.mMessenger, this);
            }
        }

        // Must be set before any handler message or preference access, since both use it.
        application = this.getApplication();

        activeUser = this.getStoredUser();

        throwEvent(OnServiceEvent.class, createBundle(
                "serviceAlive", true
        ));

        /* Create notification */
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getApplicationContext());
        builder.setContentTitle("Example Service Loaded");
        builder.setSmallIcon(this.getApplicationInfo().icon);
        mNotification = builder.build();

        // Puts the service in the foreground under NOTIFICATION_ID, with a notification that
        // carries the app icon and a fixed title.
        this.startForeground(NOTIFICATION_ID, mNotification);

        return START_NOT_STICKY;        //If the service is killed it is not restarted automatically.
    }

    @Override
    public void onDestroy() {
        ((NotificationManager)getApplication().getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);

        // With this null, any later stateUpdate outside isIsCisco mode reports logged_in_mellera
        // and is_ready as false.
        this.melleraService = null;

        Log.w("libZ5: Memory", " " + Runtime.getRuntime().freeMemory());

        Log.w("libZ5: Service", "Service Terminated!");

        System.gc();

        Log.w("libZ5: Memory", " " + Runtime.getRuntime().freeMemory());

        throwEvent(OnServiceEvent.class, createBundle(
                "serviceAlive", false
        ));
    }

    /**
     * Static, so a new base applies to every instance and to all later getRemoteApiServer calls.
     */
    public static void setRemoteServer(String server) {
        remoteServer = server;
    }

    public static String getRemoteServer() {
        return remoteServer;
    }

    /**
     * Plain concatenation: a base of X gives X/api, and a base ending with / gives //api.
     */
    public static String getRemoteApiServer() {return getRemoteServer() + "/api";}

    public void clearStoredUser() {
        // Credentials are kept in a private preferences file named after the package plus
        // .libz5.cred. Removing the three keys makes getStoredUser return null afterwards, and
        // commit writes synchronously.
        final SharedPreferences prefs = application.getSharedPreferences(application.getPackageName() + ".libz5.cred", MODE_PRIVATE);
        prefs.edit()
                .remove("username")
                .remove("password")
                .remove("phonenumber")
                .commit();
    }

    public void setStoredUser(UserToken user) {
        final SharedPreferences prefs = application.getSharedPreferences(application.getPackageName() + ".libz5.cred", MODE_PRIVATE);

        // Overwrites all three keys and requires user to be non-null. A null phone number passed
        // to putString removes that key, so it reads back as null.
        prefs.edit()
                .putString("username", user.getUsername())
                .putString("password", user.getPassword())
                .putString("phonenumber",user.getPhoneNumber())
                .commit();
        Log.i("libZ5: Stored User", "Stored User: " + user.getUsername());
    }

    public UserToken getStoredUser() {
        final SharedPreferences prefs = application.getSharedPreferences(application.getPackageName() + ".libz5.cred", MODE_PRIVATE);
        final UserToken tmp;

        // A stored user exists only when username is present. A missing password falls back to ""
        // and a missing phone number to null.
        if(prefs.contains("username")) {
            tmp = new UserToken(
                    prefs.getString("username", ""),
                    prefs.getString("password", "")
            );

            tmp.setPhoneNumber(prefs.getString("phonenumber",null));
        }
        else
            tmp = null;

        return tmp;
    }

}
