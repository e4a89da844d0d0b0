/*
 * Registers with the softphone SDK core, receives its events and command responses as JSON
 * strings, and turns them into library events through ZCoreService.throwEvent and state updates on
 * ZCoreManager. Outgoing commands are built by runCommand as a command name plus a params object.
 * processCommand then stamps the app id and a sequence number on them before the core gets them.
 * Call state is shared between both directions: the notification handlers and placeCall, dropCall
 * and getCallInfo responses update activeCall, activeNumber, callerId, callStatus, hold and
 * uptime, and throwCallInfo reports them. init has to succeed before any command is sent, because
 * only a successful start sets the core reference.
 */
package com.cyveza.libzfive.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Messenger;
import android.util.Log;

import com.mellera.softphone.sdk.MelleraCoreSDK;
import com.mellera.softphone.sdk.MelleraCoreSDKListener;
import com.mellera.softphone.sdk.MelleraSDK;
import com.cyveza.libzfive.ZCoreManager;
import com.cyveza.libzfive.objects.Call;
import com.cyveza.libzfive.objects.UserToken;
import com.cyveza.libzfive.service.events.OnAuthenticationEvent;
import com.cyveza.libzfive.service.events.OnCallEvent;
import com.cyveza.libzfive.service.events.OnCallHistoryEvent;
import com.cyveza.libzfive.service.events.OnInformationEvent;
import com.cyveza.libzfive.service.events.OnStateEvent;
import com.cyveza.libzfive.utility.QuickBundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the Mellera SDK to the library. SDK events and command responses arrive as JSON strings
 * and are re-thrown as events through ZCoreService. Outgoing commands are built as JSON and sent
 * to the core.
 */
public class MelleraService implements MelleraCoreSDKListener
{
    /**
     * Event type names that onEvent compares against its eventType argument.
     */
    private static final String SYSTEM_WARNING = "systemWarning";
    private static final String APPLICATION_NOTIFICATION = "applicationNotification";
    private static final String HISTORY_EVENT_NOTIFICATION = "historyEventNotification";
    private static final String CALL_NOTIFICATION = "callNotification";
    private static final String ENDPOINT_NOTIFICATION = "endpointNotification";
    private static final String AUTHENTICATION_NOTIFICATION = "authenticationNotification";
    private static final String PROVISIONING_ERROR = "provisioningError";

    /**
     * These values index the reason strings in dropCall: 0 sends reject and 1 sends busy.
     */
    public static final int REASON_REJECT = 0;
    public static final int REASON_BUSY = 1;

    /**
     * Group 2 captures the digits before the @. The sip: prefix is optional, and the host part may
     * contain only digits and dots; a remote party that does not fit this shape is not matched.
     */
    private static Pattern sipPattern = Pattern.compile("(sip:)?([0-9]+)@([0-9.]+)");

    private MelleraCoreSDK core_;
    private int appID_;
    /**
     * Post-incremented for every command sent through processCommand, so the first command carries
     * seqN 0.
     */
    private int seqNum_ = 0;
    /**
     * Becomes true only when a setUserSettings response returns true, and nothing in this class
     * sets it back to false.
     */
    private boolean isReady = false;
    private boolean isLoggedIn = false;
    /**
     * Becomes true on the first authentication notification; until then a success notification is
     * not acted on.
     */
    private boolean loginFired = false;

    /**
     * These describe the current or most recent call for throwCallInfo. Both start as Unknown;
     * incoming calls set both, placeCall sets activeNumber, and dropCall empties it.
     */
    private String callerId = "Unknown";
    private String activeNumber = "Unknown";

    /**
     * Filled only from getCallInfo responses and reported unchanged by every later throwCallInfo.
     */
    private boolean isOnHold = false;
    private long lastKnownUptime = 0;
    /**
     * Changes only when a call notification type maps to a known status.
     */
    private OnCallEvent.CallStatus callStatus = OnCallEvent.CallStatus.STATE_DISCONNECTED;

    private Messenger serviceMessenger;
    private Context application_;

    private ZCoreService zcs;

    /**
     * A fresh Call is created by placeCall or by an incoming call notification; connect and
     * disconnect notifications then set its activation, date, duration and direction.
     */
    private Call activeCall = null;

    /**
     * Stays true until the first credentialNotValid notification, so that first failure does not
     * also raise a deauth state event.
     */
    private boolean initialLaunch = true;

    public MelleraService(Context context, Messenger messenger, ZCoreService zCoreService)
    {
        init(context, messenger, zCoreService);
    }

    /**
     * The context is cast to Application, so callers must pass an Application instance. When
     * initSDK returns false, core_, appID_, serviceMessenger and application_ all stay unset.
     */
    public void init(Context context, Messenger messenger, ZCoreService zCoreService)
    {
        Log.i("libZ5: Mellera", "Spinning Mellera Service up.");
        this.zcs = zCoreService;
        if (MelleraSDK.initSDK((Application) context))
        {
            core_ = MelleraSDK.getMelleraCoreSDK();
            // The id returned here is stamped as appID on every command by processCommand.
            appID_ = core_.registerListener(this);
            core_.start();

            this.serviceMessenger = messenger;
            Log.i("libZ5: Mellera", "Mellera was started for: " + context.getPackageName() + "@");
            application_ = context;

            if (!MelleraSDK.isSupportedCPU())
            {
                Log.e("libZ5: Mellera", "Mellera does not support this devices hardware and has a strong chance that it will not work.");
            }
        }
        else
        {
            Log.i("libZ5: Mellera", "Could not start Mellera, because hedgehogs don't fly.");
        }
    }

    @Override
    public void onEvent(String eventType, String eventData)
    {
        Log.i("libZ5: Mellera", "onEvent: (" + eventType + ")" + eventData);
        try
        {
            // Every event must carry a details object; if it is missing the lookup throws, and the
            // catch at the end drops the whole event.
            JSONObject jsonEvent = new JSONObject(eventData);
            JSONObject jsonDetails = jsonEvent.getJSONObject("details");

            if (eventType.equals(SYSTEM_WARNING))
            {
                if (jsonDetails.getString("warning").equals("unsupportedDevice"))
                {
                    ZCoreManager.setDeviceSupported(false);
                }
            }

            if (eventType.equals(HISTORY_EVENT_NOTIFICATION))
            {
                // Converts a history event into a Call. The duration is end minus start in
                // milliseconds, and a missing date counts as 0; for example, start 1000 and end
                // 61000 give 60000. The direction defaults to outgoing when call_type is absent.
                Call call = new Call();
                Calendar startDate = Calendar.getInstance();
                startDate.setTimeInMillis(jsonDetails.optLong("start_date", 0));

                Calendar endDate = Calendar.getInstance();
                endDate.setTimeInMillis(jsonDetails.optLong("end_date", 0));

                call.setDate(startDate);
                call.setId(jsonDetails.getLong("id"));
                call.setDirection(Call.directionFromString(jsonDetails.optString("call_type", "outgoing")));
                call.setDuration(endDate.getTimeInMillis()-startDate.getTimeInMillis());

                String callText = jsonDetails.getString("remote_party");
                // A SIP-style remote party is reduced to its digits, and any other text is stored
                // as given.
                Matcher m = sipPattern.matcher(callText);
                if(m.matches())
                {
                    call.setNumber(m.group(2));
                }
                else
                {
                    call.setNumber(callText);
                }

                ZCoreManager.addCallToHistory(call);
            }

            if (eventType.equals(APPLICATION_NOTIFICATION))
            {
                String notification = jsonDetails.getString("notification");

                // The core's request is answered with an empty userSettings object; a true reply
                // to that command in onResponse is what sets isReady.
                if (notification.equals("requestUserSettings"))
                {
                    JSONObject json = new JSONObject();
                    json.put("command", "setUserSettings");

                    JSONObject jsonUserSettings = new JSONObject();

                    JSONObject jsonParams = new JSONObject();
                    jsonParams.put("userSettings", jsonUserSettings);

                    json.put("params", jsonParams);

                    processCommand(json);
                }
            }
            else if (eventType.equals(CALL_NOTIFICATION))
            {
                String type = jsonDetails.getString("type");
                String subtype = jsonDetails.optString("subtype");
                // Only types that map to a known status update callStatus and send fresh call
                // info; all types still reach the state checks below.
                if (OnCallEvent.CallStatus.fromString(type) != OnCallEvent.CallStatus.STATE_UNKNOWN)
                {
                    callStatus = OnCallEvent.CallStatus.fromString(type);
                    throwCallInfo();
                }

                // On connect the video view is shown, and the pending call is marked activated
                // with its date reset to now, so its duration later counts from connection rather
                // than from dialling.
                if (type.equals("STATE_CONNECTED"))
                {
                    showVideoComposer(true);
                    if(activeCall != null)
                    {
                        activeCall.activated(true);
                        activeCall.setDate(Calendar.getInstance());
                    }
                    zcs.throwEvent(OnCallEvent.class, QuickBundle.createBundle("line", 0, "reason", "callConnected"));
                }
                else if (type.equals("STATE_DISCONNECTED"))
                {
                    if(activeCall != null)
                    {
                        // A call that connected, or that has no direction set, gets its duration
                        // from the connect time to now. A call that never connected gets duration
                        // 0 and, unless it was outgoing, becomes a missed incoming call.
                        if(activeCall.activated() || activeCall.getDirection() == Call.DIR_UNSET)
                        {
                            activeCall.setDuration(Calendar.getInstance().getTimeInMillis() - activeCall.getDate().getTimeInMillis());
                        }
                        else
                        {
                            // Calls that never connected and were not placed by us count as missed
                            if(activeCall.getDirection() != Call.DIR_OUTGOING)
                                activeCall.setDirection(Call.DIR_INCOMING_MISSED);
                            activeCall.setDuration(0);
                        }
                    }
                    String reason = "callDisconnected";
                    // optString gives an empty string when subtype is absent, so a missing subtype
                    // leaves the reason as callDisconnected.
                    if (subtype.equals("DISCONNECTED_UNREACHABLE"))
                    {
                        reason = "callUnreachable";
                    }
                    showVideoComposer(false);
                    zcs.throwEvent(OnCallEvent.class, QuickBundle.createBundle("line", 0, "reason", reason));
                }
                else if (type.equals("STATE_INCOMING"))
                {
                    // The raw remote id goes into the event and becomes the new activeCall's
                    // number, while activeNumber gets the form extracted by
                    // OnCallEvent.getNumberFromCallString.
                    JSONObject remotePartyInfo = jsonDetails.getJSONObject("remotePartyInfo");

                    activeCall = new Call();
                    activeCall.setNumber(remotePartyInfo.optString("id","Unknown"));
                    activeCall.setDirection(Call.DIR_INCOMING);

                    zcs.throwEvent(OnCallEvent.class, QuickBundle.createBundle("line", 0,
                                                                               "id",     remotePartyInfo.optString("id", "Unknown"),
                                                                               "alias",  remotePartyInfo.optString("alias", "Unknown"),
                                                                               "productID",  remotePartyInfo.optString("productID", "Unknown"),
                                                                               "versionID",  remotePartyInfo.optString("versionID", "Unknown"),
                                                                               "IPAddress",  remotePartyInfo.optString("IPAddress", "Unknown"),
                                                                               "reason", "incomingCall"));

                    activeNumber = OnCallEvent.getNumberFromCallString(remotePartyInfo.optString("id", "Unknown"));
                    callerId = remotePartyInfo.optString("alias", "Unknown");
                }
            }
            else if (eventType.equals(PROVISIONING_ERROR))
            {
                // A provisioning error is reported as a failed login and ends the session through
                // ZCoreService.
                zcs.throwEvent(OnAuthenticationEvent.class, QuickBundle.createBundle("method", ZCoreService.ZLibCall.API_LOGIN.toString(), "responseCode", OnAuthenticationEvent.FAILURE_MELLERA_FAILED_AUTH));
                zcs.logout();
                isLoggedIn = false;
            }
            else if (eventType.equals(AUTHENTICATION_NOTIFICATION)) {

                String notification = jsonDetails.getString("notification");

                // Reported as a failed login every time it arrives. This check runs before, and
                // apart from, the loginFired gate below.
                if (notification.equals("credentialNotValid"))
                {
                    zcs.throwEvent(OnAuthenticationEvent.class, QuickBundle.createBundle("method", ZCoreService.ZLibCall.API_LOGIN.toString(), "responseCode", OnAuthenticationEvent.FAILURE_MELLERA_FAILED_AUTH));
                    if(!initialLaunch)
                    {
                        OnStateEvent.DeauthEvent deauthEvent = OnStateEvent.DeauthEvent.DEAUTH_MELLERA_FAILED;
                        zcs.throwEvent(OnStateEvent.class, QuickBundle.createBundle("is_deauth_event", true, "deauth_reason", deauthEvent.ordinal()));
                    }
                    zcs.logout();
                    initialLaunch = false;
                    isLoggedIn = false;
                }

                if ((!loginFired))
                {
                    // The first authentication notification is skipped
                    loginFired = true;
                }
                else if (notification.equals("authenticationSuccessful"))
                {
                    // Success is handled only once loginFired is already set, so a success that
                    // arrives as the very first notification is ignored. It sets isLoggedIn,
                    // reports success and broadcasts the CONNECTED action through the application
                    // context.
                    isLoggedIn = true;

                    zcs.throwEvent(OnAuthenticationEvent.class, QuickBundle.createBundle("method", ZCoreService.ZLibCall.API_LOGIN.toString(), "responseCode", OnAuthenticationEvent.SUCCESS_MELLERA_AUTH));
                    Intent intent  = new Intent();
                    intent.setAction("com.cyveza.libzfive.CONNECTED");
                    application_.sendBroadcast(intent);

                    // Mellera is authenticated and registered with the softswitch server
                }
            }
            else if (eventType.equals(ENDPOINT_NOTIFICATION))
            {
                String type = jsonDetails.getString("type");
                // The subtypes and the verbose code tell more info about the event.
                // You should check type for particular event logic.
                String subtype = jsonDetails.optString("subtype");
                String verbose = jsonDetails.optString("verbose");

                // STATUS_NOTREGISTERED always clears isLoggedIn. Unless the verbose code says the
                // registration socket closed, it also logs out and raises a deauth event: seized
                // when the subtype is MCS_SEIZED, network failure otherwise.
                if (type.equals("STATUS_NOTREGISTERED"))
                {
                    isLoggedIn = false;
                    if(!verbose.equals("#REGSOCKET_CLOSED#"))
                    {
                        OnStateEvent.DeauthEvent deauthEvent = OnStateEvent.DeauthEvent.DEAUTH_NETWORK_FAILURE;
                        if(subtype.equals("MCS_SEIZED"))
                        {
                            deauthEvent = OnStateEvent.DeauthEvent.DEAUTH_MELLERA_SEIZED;
                        }
                        zcs.logout();
                        Log.w("libZ5: Mellera", "Disconnected: registration seized.");
                        zcs.throwEvent(OnStateEvent.class, QuickBundle.createBundle("is_deauth_event", true, "deauth_reason", deauthEvent.ordinal()));
                    }
                }
                if(type.equals("STATUS_REGISTERED"))
                {
                    // Registration starts a history sync; a successful syncHistory response then
                    // raises an OnCallHistoryEvent with no items.
                    syncCallHistory();
                    isLoggedIn = true;

                    // melleraReady tells listeners the line can be used, and carries the current
                    // number.
                    if(activeNumber != null)
                    {
                        zcs.throwEvent(OnCallEvent.class, QuickBundle.createBundle("line", 0, "reason", "melleraReady","phoneNumber", activeNumber));
                    }
                }
                // Every endpoint notification sets ZCoreManager's registration flag, true only for
                // STATUS_REGISTERED, and then asks it for a state refresh.
                ZCoreManager.setRegisterState(type.equals("STATUS_REGISTERED"));
                ZCoreManager.requestState();
            }

        }
        catch (Exception e)
        {
            // Any parse or dispatch failure is printed, and the event is otherwise ignored.
            e.printStackTrace();
        }

    }

    /**
     * Responses are dispatched on their "command" field. JSON errors are caught and logged, so a
     * malformed response has no other effect.
     */
    @Override
    public void onResponse(String responseType, String responseData)
    {
        Log.i("libZ5: Mellera", "onResponse: " + responseData);

        try
        {
            JSONObject jsonEvent = new JSONObject(responseData);

            if (jsonEvent.has("command"))
            {
                String strCommand = jsonEvent.getString("command");

                // A quit that returns true stops ZCoreService through the application context and
                // then spins down ZCoreManager, whatever stopService returned.
                if (strCommand.equals("quit"))
                {
                    // Received response for shutting down client
                    if (jsonEvent.getJSONObject("result").getBoolean("returnValue"))
                    {
                        if(application_.stopService(new Intent(application_, ZCoreService.class)))
                        {
                            Log.w("libZ5: Service", "Stopped successfully.");
                        }
                        else
                        {
                            Log.w("libZ5: Service", "Did not stop successfully.");
                        }
                       ZCoreManager.spinDown();
                    }
                }
                else if (strCommand.equals("makeCall"))
                {
                    // Only the callNotStarted notification is handled here; other makeCall results
                    // raise no event.
                    if(jsonEvent.getJSONObject("result").getString("notification").equals("callNotStarted"))
                    {
                        // noEndpointAvailable is reported as melleraNotReady with the dialled
                        // number. Any other start failure is reported as emptyDialString, followed
                        // by fresh call info.
                        if(!jsonEvent.getJSONObject("result").getString("reason").equals("noEndpointAvailable"))
                        {
                            zcs.throwEvent(OnCallEvent.class, QuickBundle.createBundle("failed", jsonEvent.getJSONObject("result").getString("notification"), "reason", "emptyDialString"));
                            throwCallInfo();
                        }
                        else
                        {
                            zcs.throwEvent(OnCallEvent.class, QuickBundle.createBundle("line", 0, "reason", "melleraNotReady","phoneNumber",activeNumber));
                        }
                    }
                }
                else if (strCommand.equals("setUserSettings"))
                {
                    // Received response for setting user settings
                    if (jsonEvent.getJSONObject("result").getBoolean("returnValue"))
                    {
                        // Received returnValue of true, ready for operation
                        isReady = true;
                        // isReady is set before stateUpdate runs, so the update already sees the
                        // ready state.
                        zcs.stateUpdate();
                    }
                }
                else if (strCommand.equals("getAppInfo"))
                {
                    zcs.throwEvent(OnInformationEvent.class, QuickBundle.createBundle("melleraVersion",jsonEvent.getJSONObject("result").getString("version"),
                            "melleraBuild", jsonEvent.getJSONObject("result").getString("buildNumber")));
                }
                else if (strCommand.equals("getCallInfo"))
                {
                    // A top-level failureReason is forwarded as a failed callInformation event.
                    // Otherwise the hold flag and uptime are cached and the full call info is sent
                    // again.
                    if(jsonEvent.has("failureReason"))
                    {
                        zcs.throwEvent(OnCallEvent.class, QuickBundle.createBundle("failed", jsonEvent.getString("failureReason"), "reason", "callInformation"));
                    }
                    else
                    {
                        isOnHold = jsonEvent.getJSONObject("result").getJSONObject("call").getBoolean("onHold");
                        lastKnownUptime = jsonEvent.getJSONObject("result").getJSONObject("call").getLong("uptime");
                        throwCallInfo();
                    }
                }
                else if (strCommand.equals("syncHistory"))
                {
                    if(jsonEvent.has("result"))
                    {
                        // Only a true returnValue raises the item-less history event; a false one,
                        // or a missing result, raises nothing.
                        if(jsonEvent.getJSONObject("result").getBoolean("returnValue"))
                        {
                            zcs.throwEvent(OnCallHistoryEvent.class, QuickBundle.createBundle());
                        }
                    }
                }
                else if(strCommand.equals("getHistory"))
                {
                    if(jsonEvent.has("result"))
                    {
                        JSONArray array = jsonEvent.getJSONObject("result").getJSONArray("history");
                        ArrayList<Call> calls = new ArrayList<Call>();
                        // Dates arrive as 17-digit strings ordered from year down to milliseconds,
                        // and they are parsed in the device's default time zone.
                        SimpleDateFormat from = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                        for(int i = 0; i < array.length(); i++)
                        {
                            JSONObject jsonItem = array.getJSONObject(i);
                            Calendar startDate = Calendar.getInstance();
                            Calendar endDate = Calendar.getInstance();
                            try
                            {
                                startDate.setTime(from.parse(jsonItem.getString("start_date")));
                                endDate.setTime(from.parse(jsonItem.getString("end_date")));
                            }
                            catch(ParseException pe)
                            {
                                pe.printStackTrace();
                                // An entry whose date fails to parse is skipped, so the event can
                                // hold fewer items than the array.
                                continue;
                            }
                            // Unlike the history event path, remote_party is used as given,
                            // without extracting the SIP digits, and call_type is required here
                            // rather than defaulted.
                            Call c = new Call(jsonItem.getInt("id"), jsonItem.getString("remote_party"), startDate, endDate.getTimeInMillis()-startDate.getTimeInMillis(), Call.directionFromString(jsonItem.getString("call_type")));
                            calls.add(c);
                        }
                        zcs.throwEvent(OnCallHistoryEvent.class, QuickBundle.createBundle("items",calls.toArray(new Call[calls.size()])));
                    }
                }
            }
        }
        catch(JSONException je)
        {
            Log.e("libZ5: Mellera", "JSONException in response: " + je.getMessage(), je);
        }
    }

    /**
     * Sends one callInformation snapshot built from the cached fields; hold and uptime keep their
     * last getCallInfo values until the next response.
     */
    private void throwCallInfo()
    {
        zcs.throwEvent(OnCallEvent.class, QuickBundle.createBundle("phoneNumber", activeNumber,
                "callerId", callerId,
                "status", callStatus.getValue(),
                "hold", isOnHold,
                "uptime", lastKnownUptime,
                "reason", "callInformation"));

    }

    public MelleraCoreSDK getSDK()
    {
        return core_;
    }

    public synchronized boolean isReady()
    {
        return isReady;
    }

    public synchronized void requestAppInfo()
    {
        runCommand("getAppInfo");
    }

    /**
     * Writes the registered app id and the next sequence number into the caller's own object, then
     * hands the serialized JSON to the core. If a JSON error occurs, it is logged and nothing is
     * sent.
     */
    public synchronized void processCommand(JSONObject jsonObject)
    {
        try
        {
            jsonObject.put("appID", appID_);
            jsonObject.put("seqN", seqNum_++);
            core_.processCommand(jsonObject.toString());
            Log.i("libZ5: Mellera", "Processing Command: " + jsonObject.optString("command"));
        }
        catch(JSONException ex)
        {
            Log.e("libZ5: Mellera", "JSONException: " + ex.getMessage());
        }
    }

    /**
     * Run sdk command (do all the try-catch stuff)
     * @param command
     * @param params
     */
    public void runCommand(String command, Object... params)
    {
        JSONObject query;
        try
        {
            query = new JSONObject();
            query.put("command", command);
            JSONObject paramJSON = new JSONObject();
            // Params are read as alternating key and value pairs, so runCommand("dropCall",
            // "lineNum", 0, "reason", "busy") builds params with lineNum 0 and reason busy. A
            // non-String key, or an odd count that leaves a key without a value, throws; the catch
            // then drops the command without any log.
            for(int i = 0; i <params.length; i+=2)
            {
                paramJSON.put((String)params[i], params[i+1]);
            }
            query.put("params", paramJSON);
        }
        catch(Exception jse)
        {
            return;
        }
        processCommand(query);
    }

    /**
     * Perform authentication with Mellera service
     */
    public synchronized void performAuthentication(UserToken user)
    {
        Log.i("libZ5: Mellera", "Performing Authentication: "+ user.getUsername());
        // The phone number, not the username that is logged, goes out as the SDK username, with
        // authType mcs.
        runCommand("performAuthentication", "username", user.getPhoneNumber(), "password", user.getPassword(), "authType", "mcs");
    }

    /**
     * Confirm that Mellera Authenticated the user as we intended them to be
     * @return The final result of Mellera's authentication process
     */
    public synchronized boolean isLoggedIn()
    {
        return isLoggedIn;
    }

    /**
     * Begin call with CallInformation passed on to the TCP Connection
     * @param number Number being called
     * @param callerid ZCore Caller ID (alias)
     */
    public synchronized void placeCall(String number, String callerid)
    {
        // A fresh outgoing Call for this number replaces activeCall; if the call cannot start, the
        // makeCall response is handled in onResponse.
        runCommand("makeCall", "dialString", number, "callerDisplayString", callerid);
        activeNumber = number;
        activeCall = new Call();
        activeCall.setDirection(Call.DIR_OUTGOING);
        activeCall.setNumber(number);
    }

    /**
     * Answer call from TCP Connection
     * @param line Line ID in question
     * @deprecated Dont pass a ID it'll be removed anyway
     */
    @Deprecated
    public synchronized void answerCall(int line)
    {
        answerCall();
    }

    /**
     * Answer Call in Active Line
     */
    public synchronized void answerCall()
    {
        runCommand("answerCall", "lineNum", 0);
    }

    /**
     * Drop Call
     * @param line The line that you will be dropping
     * @param reason // REASON_REJECT (Default is no registered endpoint exists)
     *               // REASON_BUSY (Occupied is if an endpoint already has a call on it.)
     * @deprecated Dont pass a id, it'll be removed anyway
     */
    @Deprecated
    public synchronized void dropCall(int line, int reason)
    {
        dropCall(reason);
    }

    /**
     * Drop Call
     * @param reason // REASON_REJECT (Default is no registered endpoint exists)
     *               // REASON_BUSY (Occupied is if an endpoint already has a call on it.)
     */
    public synchronized void dropCall(int reason)
    {
        // sanity check
        if(reason < REASON_REJECT || reason > REASON_BUSY) reason = REASON_REJECT;
        // hardcoded for paranoia
        String[] reasonString = new String[]{"reject", "busy"};

        // Out-of-range reasons fall back to reject, so a reason of 5 sends reject.
        runCommand("dropCall", "lineNum", 0, "reason", reasonString[reason]);

        // Later call info and ready events carry an empty number until another call sets
        // activeNumber again.
        activeNumber = "";
    }

    /**
     * Hold the attached line id
     * @param line Line ID in question
     * @deprecated Dont pass a ID it'll be removed anyway
     */
    @Deprecated
    public synchronized void holdCall(int line)
    {
        holdCall();
    }

    /**
     * Holds the active line
     */
    public synchronized void holdCall()
    {
        runCommand("setCallOnHold", "lineNum", 0);
    }

    /**
     * Request specific details about the existing call, returned result will react with callInfo
     * @param line Line ID in question
     * @deprecated Dont pass a ID it'll be removed anyway
     */
    @Deprecated
    public synchronized void requestCallInfo(int line)
    {
        requestCallInfo();
    }

    /**
     * Request specific details about the existing call, returned result will react with callInfo
     */
    public synchronized void requestCallInfo()
    {
        // When not logged in, melleraNotReady is reported and no command reaches the SDK.
        if(!isLoggedIn())
        {
            zcs.throwEvent(OnCallEvent.class, QuickBundle.createBundle("line", 0, "reason", "melleraNotReady","phoneNumber", activeNumber));
        }
        else
        {
            runCommand("getCallInfo", "lineNum", 0);
        }
    }

    /**
     * Tells callback to start talking to video composer view
     */
    public synchronized void showVideoComposer(boolean shown)
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("command", "showVideoComposer");

            JSONObject jsonParams = new JSONObject();
            jsonParams.put("shown", shown);
            json.put("params", jsonParams);

            // Built directly rather than through runCommand, so a JSON error here is printed
            // instead of dropped silently.
            processCommand(json);
        }
        catch(JSONException ex)
        {
            ex.printStackTrace();
        }
    }

    public void setPrivacyMode(boolean shown)
    {
        // The boolean is sent under the privacyMode key.
        runCommand("setCameraPrivacyMode", "privacyMode", shown);
    }

    public void setMute(boolean mute)
    {
        try {
            // The mute default goes out as a nested coreSettings object with save set to true.
            JSONObject settings = new JSONObject().put("micDefaultMutedOnCall", mute);
            runCommand("setCoreSettings", "coreSettings", settings, "save", true);
        }
        catch(JSONException je)
        {
            je.printStackTrace();
        }
    }

    public void logout()
    {
        // The user-logged-out deauth event is raised before quit is sent; a true quit response
        // then stops the service in onResponse.
        zcs.throwEvent(OnStateEvent.class, QuickBundle.createBundle("is_deauth_event", true, "deauth_reason", OnStateEvent.DeauthEvent.DEAUTH_USER_LOGGED_OUT.ordinal()));
        runCommand("quit");
    }

    public void forceLogout()
    {
        // Clears isLoggedIn and ends the ZCoreService session first, then sends quit through
        // logout, which raises its own deauth event before this one.
        isLoggedIn = false;
        zcs.logout();
        logout();
        zcs.throwEvent(OnStateEvent.class, QuickBundle.createBundle("is_deauth_event", true, "deauth_reason", OnStateEvent.DeauthEvent.DEAUTH_USER_LOGGED_OUT.ordinal()));
    }

    public void getCallHistory()
    {
        // The getHistory response is parsed in onResponse into an OnCallHistoryEvent carrying
        // items.
        runCommand("getHistory");
    }

    public void syncCallHistory()
    {
        runCommand("syncHistory");
    }

    public void clearHistoryItem(long id)
    {
        // Sends the id to the SDK's history; this class does not touch the local DatabaseHandler
        // rows.
        runCommand("deleteHistoryEntry", "id", id);
    }

    public void clearHistory()
    {
        runCommand("deleteHistory");
    }
}
