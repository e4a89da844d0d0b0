/*
 * Drives one numbered call line of the native core and mirrors its state for the UI. Each action
 * method builds a command object and passes it to processCommand. That method stamps the listener
 * ID, a sequence number and a no-broadcast flag, then hands the text to the core; responses are
 * ignored. State flows back through onEvent: call notifications move lineStatus_ through its
 * states, and a Wi-Fi lock is held from incoming or dial tone until disconnect or termination.
 * Microphone, privacy and H239 notifications update flags and the video composer, mostly via posts
 * to the main thread.
 */
package com.mellera.softphone.core;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.mellera.dylogicmmandroid.CapturerVideo_Camera;
import com.mellera.dylogicmmandroid.VideoComposerBridge;
import com.mellera.softphone.sdk.MelleraCoreSDK;
import com.mellera.softphone.sdk.MelleraCoreSDKListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LineHandler implements MelleraCoreSDKListener {
    
    private MelleraCoreSDK core_;
    private int appID_;
    /**
     * Shared by all commands from this line; it is incremented only inside the synchronized
     * processCommand.
     */
    private int seqNum_;
    /**
     * Sent as lineNum in line-specific commands; the mute, privacy and info commands omit it.
     */
    private int lineNum_;
    private WifiManager wifiManager_;
    /**
     * Held across a call; both acquire and release are guarded by isHeld, so repeated events do
     * not stack acquisitions.
     */
    private WifiManager.WifiLock wifiLock_;
    
    private static final String TAG = "MelleraSDK.LineHandler";
    
    /**
     * Starts FREE and returns to FREE only on STATE_TERMINATED; STATE_DISCONNECTED leaves it
     * DISCONNECTED until then.
     */
    private LineStatus lineStatus_ = LineStatus.FREE;
    
    /**
     * True only for calls that began with STATE_INCOMING; cleanCallInfo clears it at the start of
     * every new incoming or dialled call.
     */
    private boolean incoming_ = false;
    
    private boolean isMicMuted_ = false;
    /**
     * Mirrors the privacy mode the core reports in cameraPrivacyModeNotification;
     * setCameraPrivacyMode does not change it directly.
     */
    private boolean isPrivacyModeOn_ = false;
    /**
     * Set only through setInCallRequestedPrivacyModeOn; nothing in this class sends a command
     * based on it.
     */
    private boolean inCallRequestedPrivacyModeOn_ = false;
    
    /**
     * Set by DATA_TX and cleared by DATA_TX_END or cleanCallInfo.
     */
    private boolean hasDataChannelOut_;
    
    public LineHandler(Application mainApplication, MelleraCoreSDK core, int line) {
        core_ = core;
        lineNum_ = line;
        wifiManager_ = (WifiManager) mainApplication.getSystemService(Context.WIFI_SERVICE);
        // The lock mode is chosen by API level: 3 from API 12 on, 1 below that.
        wifiLock_ = wifiManager_.createWifiLock(Build.VERSION.SDK_INT >= 12 ? 3 : 1, TAG);
        // Registered last, after the Wi-Fi objects exist, because onEvent uses them.
        appID_ = core_.registerListener(this);
    }
    
    /**
     * Resets the per-call flags before a new call starts; the H239 receive clear is posted through
     * ApplicationHandler.runOnMainThread.
     */
    private void cleanCallInfo() {
        hasDataChannelOut_ = false;
        incoming_ = false;
        final VideoComposerBridge videoComposerBridge = VideoComposerBridge.getInstance();
        if (videoComposerBridge != null) {
            ApplicationHandler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    videoComposerBridge.cleanH239Rx();
                }
            });
        }
    }
    
    /**
     * The outcome arrives as callNotification events, not as a return value.
     */
    public void answerCall() {
        
        JSONObject jsonCommand = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        
        try {
            jsonCommand.put("command", "answerCall");
            jsonParams.put("lineNum", lineNum_);
            jsonCommand.put("params", jsonParams);
            processCommand(jsonCommand);
        }
        catch (JSONException jsonEx) {
            Log.e(TAG, "JSONException: " + jsonEx.getMessage());
        }
    }
    
    /**
     * With busy true the core receives reason "busy"; otherwise no reason key is sent.
     */
    public void dropCall(boolean busy) {
        
        JSONObject jsonCommand = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        
        try {
            jsonCommand.put("command", "dropCall");
            jsonParams.put("lineNum", lineNum_);
            if (busy) {
                jsonParams.put("reason", "busy");
            }
            
            jsonCommand.put("params", jsonParams);
            processCommand(jsonCommand);
        }
        catch (JSONException jsonEx) {
            Log.e(TAG, "JSONException: " + jsonEx.getMessage());
        }
    }
    
    public int getLineNum() {
        return lineNum_;
    }
    
    /**
     * Sends an empty params object; any reply goes to onResponse, which does nothing.
     */
    public void getSoftphoneInfo() {
        
        JSONObject jsonCommand = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        
        try {
            jsonCommand.put("command", "getSoftphoneInfo");
            jsonCommand.put("params", jsonParams);
            
            processCommand(jsonCommand);
        }
        catch (JSONException jsonEx) {
            Log.e(TAG, "JSONException: " + jsonEx.getMessage());
        }
    }
    
    public LineStatus getStatus() {
        return lineStatus_;
    }
    
    public boolean hasDataChannelOut() {
        return hasDataChannelOut_;
    }
    
    public boolean isFree() {
        return lineStatus_ == LineStatus.FREE;
    }
    
    public boolean isInCallRequestedPrivacyModeOn() {
        return inCallRequestedPrivacyModeOn_;
    }
    
    public boolean isIncoming() {
        return incoming_;
    }
    
    public boolean isMicMuted() {
        return isMicMuted_;
    }
    
    public boolean isPrivacyModeOn() {
        return isPrivacyModeOn_;
    }
    
    @Override
    public void onEvent(String type, String jsonEvent) {
        
        try {
            JSONObject jsonObject = new JSONObject(jsonEvent);
            JSONObject jsonDetails = jsonObject.getJSONObject("details");
            // Each recognised type either returns or falls through to the end, so at most one
            // handler runs per event.
            if (type.equals("micMutedNotification")) {
                isMicMuted_ = jsonDetails.getBoolean("micMuted");
                return;
            }
            
            if (type.equals("cameraPrivacyModeNotification")) {
                isPrivacyModeOn_ = jsonDetails.getBoolean("privacyMode");
                final VideoComposerBridge videoComposerBridge = VideoComposerBridge.getInstance();
                if (videoComposerBridge != null) {
                    ApplicationHandler.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the field when the runnable executes, so if a later
                            // notification lands first, this applies the newer value.
                            videoComposerBridge.setPrivacyMode(isPrivacyModeOn_);
                        }
                    });
                }
                return;
            }
            
            if (type.equals("callNotification")) {
                final String callType = jsonDetails.getString("type");
                if (callType.equals("STATE_INCOMING")) {
                    // Must run before incoming_ is set, because cleanCallInfo clears that flag.
                    cleanCallInfo();
                    incoming_ = true;
                    lineStatus_ = LineStatus.INCOMING;
                    // Acquired only when connection info is present and the lock is not already
                    // held, so a repeated event does not take it twice.
                    if (wifiManager_.getConnectionInfo() != null && !wifiLock_.isHeld()) {
                        Log.i("MelleraSDK.LineHandler", "Acquired core WiFiLock");
                        wifiLock_.acquire();
                    }
                } else if (callType.equals("STATE_DIALTONE")) {
                    if (wifiManager_.getConnectionInfo() != null && !wifiLock_.isHeld()) {
                        Log.i("MelleraSDK.LineHandler", "Acquired core WiFiLock");
                        wifiLock_.acquire();
                    }
                    cleanCallInfo();
                    incoming_ = false;
                    lineStatus_ = LineStatus.DIALTONE;
                } else if (callType.equals("STATE_REMOTE_RINGING")) {
                    lineStatus_ = LineStatus.REMOTE_RINGING;
                } else if (callType.equals("STATE_EARLYMEDIA")) {
                    lineStatus_ = LineStatus.EARLYMEDIA;
                    // Audio is resynced on early media, on connect and on termination, each time
                    // after lineStatus_ has been updated.
                    ApplicationHandler.getApplicationHandler().getAudioHandler().syncAudio();
                } else if (callType.equals("STATE_CONNECTED")) {
                    lineStatus_ = LineStatus.CONNECTED;
                    ApplicationHandler.getApplicationHandler().getAudioHandler().syncAudio();
                    VideoComposerBridge videoComposer = VideoComposerBridge.getInstance();
                    if (videoComposer != null) {
                        // Clears H239 receive on connect; unlike the other composer calls in this
                        // method, this one runs directly on the event thread.
                        videoComposer.setH239Rx(false);
                    }
                } else if (callType.equals("STATE_DISCONNECTED")) {
                    // The lock is released on both DISCONNECTED and TERMINATED; the isHeld check
                    // makes the second release a no-op.
                    if (wifiLock_.isHeld()) {
                        Log.i("MelleraSDK.LineHandler", "Released core WiFiLock");
                        wifiLock_.release();
                    }
                    
                    lineStatus_ = LineStatus.DISCONNECTED;
                    // Stops camera capture as soon as the call disconnects.
                    CapturerVideo_Camera.getInstance().requestJavaStop();
                } else if (callType.equals("STATE_TERMINATED")) {
                    if (wifiLock_.isHeld()) {
                        Log.i("MelleraSDK.LineHandler", "Released core WiFiLock");
                        wifiLock_.release();
                    }
                    lineStatus_ = LineStatus.FREE;
                    ApplicationHandler.getApplicationHandler().getAudioHandler().syncAudio();
                    // Turns off back-camera use before the next call.
                    CapturerVideo_Camera.getInstance().useBackCamera(false);
                    // Privacy is switched off only if the core last reported it on; the flag
                    // itself changes when the core's notification arrives.
                    if (isPrivacyModeOn()) {
                        setCameraPrivacyMode(false);
                    }
                } else if (callType.equals("VIDEO_H239_RX")) {
                    final VideoComposerBridge videoComposerBridge = VideoComposerBridge.getInstance();
                    if (videoComposerBridge != null) {
                        ApplicationHandler.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                videoComposerBridge.setH239Rx(true);
                            }
                        });
                    }
                } else if (callType.equals("VIDEO_H239_RX_END")) {
                    final VideoComposerBridge videoComposerBridge = VideoComposerBridge.getInstance();
                    if (videoComposerBridge != null) {
                        ApplicationHandler.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                videoComposerBridge.setH239Rx(false);
                            }
                        });
                    }
                }
                
                // Checked separately from the state chain above; these types match none of its
                // strings, so only this part acts on them.
                if (callType.equals("DATA_TX")) {
                    hasDataChannelOut_ = true;
                } else if (callType.equals("DATA_TX_END")) {
                    hasDataChannelOut_ = false;
                }
            } else if (type.equals("h239StreamNotification")) {
                VideoComposerBridge videoComposer = VideoComposerBridge.getInstance();
                if (videoComposer == null) {
                    return;
                }
                if (jsonDetails.getBoolean("isH239Shown")) {
                    videoComposer.setH239Rendering(true);
                } else {
                    videoComposer.setH239Rendering(false);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error occurred when JSON event: [" +
                  jsonEvent + "], error: " + e.getMessage());
        }
    }

    @Override
    public void onResponse(String command, String jsonResp) {}
    
    /**
     * Synchronized so that concurrent callers get distinct sequence numbers. The caller's object
     * is modified in place with appID, seqN and broadcast false. Returns the sequence number used,
     * for example 0 for the first command and 1 for the next, even when building the text fails.
     */
    public synchronized int processCommand(JSONObject jsonCommand) {

        long startTime = System.currentTimeMillis();
        int seqN = seqNum_++;

        try {
            jsonCommand.put("appID", appID_);
            jsonCommand.put("seqN", seqN);
            jsonCommand.put("broadcast", Boolean.valueOf(false));

            String commandString = jsonCommand.toString();
            core_.processCommand(commandString);
        }
        catch (JSONException jsonEx) {
            Log.e(TAG, "JSONException: " + jsonEx.getMessage());
        }

        // Timing covers the whole native call; anything over 1000 ms logs a warning with the full
        // command.
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1000) {
            Log.w(TAG, "Native core required " + executionTime + " ms to process command [" +
                  jsonCommand.toString() + "].");
        }

        return seqN;
    }

    public void sendDTMF(String dtmfSigns) {
        
        JSONObject jsonCommand = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        
        try {
            jsonCommand.put("command", "sendDTMF");
            jsonParams.put("lineNum", lineNum_);
            jsonParams.put("dtmf", dtmfSigns);
            // Mode auto is sent on every call, so callers choose only the signs.
            jsonParams.put("dtmfMode", "auto");
            jsonCommand.put("params", jsonParams);
            processCommand(jsonCommand);
        }
        catch (JSONException jsonEx) {
            Log.e(TAG, "JSONException: " + jsonEx.getMessage());
        }
    }
    
    public void sendFECC(FECCAction feccAction, boolean startAction) {
        
        JSONObject jsonCommand = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        
        try {
            jsonCommand.put("command", "sendFECC");
            
            jsonParams.put("lineNum", lineNum_);
            jsonParams.put("action", FECCAction.toString(feccAction));
            // True starts the action and false stops it.
            jsonParams.put("active", startAction);

            jsonCommand.put("params", jsonParams);
            
            processCommand(jsonCommand);
        }
        catch (JSONException jsonEx) {
            Log.e(TAG, "JSONException: " + jsonEx.getMessage());
        }
    }
    
    public void setCallOnHold(boolean isOnHold) {
        
        JSONObject jsonCommand = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        
        try {
            jsonCommand.put("command", "setCallOnHold");
            
            jsonParams.put("lineNum", lineNum_);
            jsonParams.put("onHold", isOnHold);
            
            jsonCommand.put("params", jsonParams);
            
            processCommand(jsonCommand);
        }
        catch (JSONException jsonEx) {
            Log.e(TAG, "JSONException: " + jsonEx.getMessage());
        }
    }
    
    /**
     * Sends no lineNum; isPrivacyModeOn_ updates only when the core's notification arrives.
     */
    public void setCameraPrivacyMode(boolean privacyMode) {
    
        JSONObject jsonCommand = new JSONObject();
        JSONObject jsonParams = new JSONObject();
    
        try {
            jsonCommand.put("command", "setCameraPrivacyMode");
        
            jsonParams.put("privacyMode", privacyMode);
        
            jsonCommand.put("params", jsonParams);
        
            processCommand(jsonCommand);
        }
        catch (JSONException jsonEx) {
            Log.e(TAG, "JSONException: " + jsonEx.getMessage());
        }    
    }
    
    public void setInCallRequestedPrivacyModeOn(boolean requested) {
        inCallRequestedPrivacyModeOn_ = requested;
    }
    
    /**
     * Sent as showH239Stream, with show set to the argument.
     */
    public void setIsH239ActiveMedium(boolean isActiveMedium) {
        
        JSONObject jsonCommand = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        
        try {
            jsonCommand.put("command", "showH239Stream");
            
            jsonParams.put("lineNum", lineNum_);
            jsonParams.put("show", isActiveMedium);
            
            jsonCommand.put("params", jsonParams);
            
            processCommand(jsonCommand);
        }
        catch (JSONException jsonEx) {
            Log.e(TAG, "JSONException: " + jsonEx.getMessage());
        }
    }
    
    /**
     * Like the privacy command, sent without lineNum; isMicMuted_ changes only on
     * micMutedNotification.
     */
    public void setMicMuted(boolean muted) {
        
        JSONObject jsonCommand = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        
        try {
            jsonCommand.put("command", "setMicMuted");
            
            jsonParams.put("micMuted", muted);
            
            jsonCommand.put("params", jsonParams);
            
            processCommand(jsonCommand);
        }
        catch (JSONException jsonEx) {
            Log.e(TAG, "JSONException: " + jsonEx.getMessage());
        }
    }
    
    /**
     * States set from callNotification types. EARLYMEDIA, CONNECTED and the return to FREE also
     * resync audio.
     */
    public enum LineStatus {
        
        FREE,
        DIALTONE,
        INCOMING,
        REMOTE_RINGING,
        EARLYMEDIA,
        CONNECTED,
        DISCONNECTED
    }
}
