/*
 * Keeps a table of user-facing strings keyed by identifiers. The table starts from built-in
 * English defaults and is overlaid with whatever the native core returns. On construction it loads
 * the defaults and registers itself as a core listener. A coreTranslationsChanged application
 * notification makes it send a getCoreTranslations command, and onResponse merges the reply over
 * the current table. Lookups through getStringFromCoreTranslations read that table, so they return
 * the defaults until a response has been merged.
 */
package com.mellera.softphone.core;

import android.util.Log;

import com.mellera.softphone.sdk.MelleraCoreSDK;
import com.mellera.softphone.sdk.MelleraCoreSDKListener;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreTranslationsHandler implements MelleraCoreSDKListener {
    
    private MelleraCoreSDK coreSDK_;
    /**
     * Listener ID returned by registerListener; it is sent as appID with every command this
     * handler issues.
     */
    private int appID_;
    /**
     * Sequence counter that starts at 0 and is post-incremented per request, so the first
     * getCoreTranslations carries seqN 0 and the next carries 1.
     */
    private int seqNum_;
    
    private static final String TAG = "MelleraSDK.CoreTranslationsHandler";
    
    /**
     * Current translation table; a successful merge replaces it with a new object rather than
     * editing it in place.
     */
    private JSONObject jsonCoreTranslations_;
    
    public CoreTranslationsHandler(MelleraCoreSDK coreSDK) {
        coreSDK_ = coreSDK;
        // The defaults are set before registering, so the table is populated even if the core
        // never answers.
        jsonCoreTranslations_ = getDefaultCoreTranslations();
        appID_ = coreSDK_.registerListener(this);
    }
    
    /**
     * Builds a fresh object on each call, so a caller may modify the result without affecting
     * anyone else's copy.
     */
    public static JSONObject getDefaultCoreTranslations() {
        
        JSONObject translations = new JSONObject();
        
        try {
            translations.put("ANDROID_INCALL_BACKBUTTON_DIALOG_MESSAGE", "Drop call?");
            translations.put("ANDROID_INCALL_BACKBUTTON_DIALOG_DROP", "Drop");
            translations.put("ANDROID_INCALL_BACKBUTTON_DIALOG_RETURN", "Return to call");
            
            translations.put("INCALL_MENU_DROP", "Drop");
            translations.put("INCALL_MENU_MIC_ON", "Enable MIC");
            translations.put("INCALL_MENU_MIC_OFF", "Disable MIC");
            translations.put("INCALL_MENU_CAMERA_ON", "Cam On");
            translations.put("INCALL_MENU_CAMERA_OFF", "Cam Off");
            translations.put("INCALL_MENU_KEYPAD", "Keypad");
            translations.put("INCALL_MENU_FECC", "FECC");
            translations.put("INCALL_MENU_SWITCH_CAMERA", "Switch Camera");
            translations.put("INCALL_MENU_PIP_ON", "Show PiP");
            translations.put("INCALL_MENU_PIP_OFF", "Hide PiP");
            
            translations.put("ANDROID_CAMERA_ERROR_NOT_AVAILABLE", "Camera is not available. Check if " +
                                    "another application is using video camera.");
            
            translations.put("INCALL_MENU_SWITCH_H239", "Switch Presentation");
        }
        catch (JSONException jsonEx) {
            Log.e(TAG, "Error JSONException: " + jsonEx.getMessage());
        }
        
        return translations;
    }
    
    /**
     * Returns a copy of the base with every update key written over it; base keys absent from the
     * update keep their values. For example, base {A:"Drop", B:"Keypad"} with update {A:"End",
     * C:"X"} gives {A:"End", B:"Keypad", C:"X"}. Returns null if either argument is null; neither
     * argument is modified.
     */
    public static JSONObject mergeCoreTranslations(JSONObject jsonBaseCoreTranslations,
                                                   JSONObject jsonUpdateCoreTranslations) {
    
        JSONObject jsonMergedCoreTranslations;
        
        jsonMergedCoreTranslations = null;
        
        if ((jsonBaseCoreTranslations != null) && (jsonUpdateCoreTranslations != null)) {
            try {
    
                // Deep copy through a string round trip, so the puts below leave the caller's base
                // untouched.
                jsonMergedCoreTranslations = new JSONObject(jsonBaseCoreTranslations.toString());
                
                Iterator<String> iterator = jsonUpdateCoreTranslations.keys();
                while(iterator.hasNext()){
                    String key = iterator.next();
                    // If a lookup here throws, the catch below still returns the copy, holding
                    // only the keys merged before that point.
                    String value = jsonUpdateCoreTranslations.getString(key);
                    jsonMergedCoreTranslations.put(key, value);
                }
            }
            catch (JSONException jsonEx) {
                Log.e(TAG, "Error JSONException: " + jsonEx.getMessage());
            }
        }
        
        return jsonMergedCoreTranslations;
    }
    
    /**
     * Only asks the core for its translations; the result arrives later through onResponse, not as
     * a return value.
     */
    public void getCoreTranslations() {
        
        JSONObject jsonCommand = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        
        try {
            jsonCommand.put("command", "getCoreTranslations");
            jsonCommand.put("params", jsonParams);
            jsonCommand.put("appID", appID_);
            jsonCommand.put("seqN", seqNum_++);
            jsonCommand.put("broadcast", Boolean.valueOf(false));
            
            coreSDK_.processCommand(jsonCommand.toString());
        }
        catch (JSONException jsonEx) {
            Log.e(TAG, "JSONException: " + jsonEx.getMessage());
        }
    }
    
    /**
     * A missing key is logged and yields an empty string rather than an exception.
     */
    public String getStringFromCoreTranslations(String key) {
        
        String value = "";
        
        try {
            value = jsonCoreTranslations_.getString(key);
        }
        catch (JSONException jsonEx) {
            Log.e(TAG, "JSONException: " + jsonEx.getMessage());
        }
        
        return value;
    }
    
    @Override
    public void onEvent(String type, String jsonEvent) {

        try {
            JSONObject jsonObject = new JSONObject(jsonEvent);
            // An event without a details object throws here and is only logged, whatever its type.
            JSONObject jsonDetails = jsonObject.getJSONObject("details");
    
            if (type.equals("applicationNotification")) {
                String notification = jsonDetails.getString("notification");
        
                if (notification.equals("coreTranslationsChanged")) {
                    // Re-fetches the full table; the merge in onResponse then applies it.
                    getCoreTranslations();
                }
            }
        }
        catch (JSONException jsonEx) {
            Log.e(TAG, "Error occurred when JSON event: [" + jsonEvent +
                  "], error: " + jsonEx.getMessage());
        }
    }

    @Override
    public void onResponse(String command, String jsonResp) {
    
        try {
            JSONObject jsonObject = new JSONObject(jsonResp);
            // Parsed before the command check, so a response without a result object is logged as
            // an error even for other commands.
            JSONObject jsonResult = jsonObject.getJSONObject("result");
            
            if (command.equals("getCoreTranslations")) {
                JSONObject jsonUpdateCoreTranslations = jsonResult.getJSONObject("translations");
                
                // Merges over the current table rather than the defaults, so keys from earlier
                // responses persist unless a newer response overwrites them.
                JSONObject jsonMergedCoreTranslations = mergeCoreTranslations(jsonCoreTranslations_,
                                                                              jsonUpdateCoreTranslations);
                
                if (jsonMergedCoreTranslations != null) {
                    jsonCoreTranslations_ = jsonMergedCoreTranslations;
                } else {
                    Log.e(TAG, "Failed to update core translations. Update translation: [" +
                          jsonResult.getJSONObject("translations").toString() + "].");
                }
            }
        }
        catch (JSONException jsonEx) {
            Log.e(TAG, "Exception processing JSON response:" + jsonEx.getMessage() + ".");
        }
    }
}
