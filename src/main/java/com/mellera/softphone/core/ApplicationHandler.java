/*
 * Holds the process-wide singleton that builds the softphone's audio, bluetooth, line, translation
 * and broadcast helpers. It registers itself as a listener on the core SDK. It talks to the core
 * by sending JSON command strings tagged with the registered appID and an increasing seqN. Replies
 * come back through onResponse, which caches core settings (layout, picture-in-picture position,
 * background corner colours) and license info. Events come through onEvent and can trigger new
 * requests. initializeApplicationHandler must run first: until then getApplicationHandler returns
 * null and runOnMainThread drops its work.
 */
package com.mellera.softphone.core;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mellera.softphone.sdk.MelleraCoreSDK;
import com.mellera.softphone.sdk.MelleraCoreSDKListener;
import com.mellera.softphone.sdk.MelleraSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationHandler implements MelleraCoreSDKListener {
  public static final String NO_DEVICE = "-";

  /**
   * Read and written only inside the synchronized static methods below.
   */
  private static ApplicationHandler instance_ = null;
  private static final String TAG = "MelleraSDK.ApplicationHandler";

  private Application androidApp_;
  private Handler mainThreadHandler_;
  private CoreTranslationsHandler coreTranslationsHandler_;
  private LineHandler lineHandler_;
  private MiroidBroadcastReceiver receiver_;
  private AudioHandler audioHandler_;
  private BluetoothHandler bluetoothHandler_;
  private JSONObject jsonLicenseInfo_;
  private String inCallLayoutConfiguration_;
  private MelleraCoreSDK core_;
  private int appID_;
  /**
   * Each command built here puts the current value and then increments it, so the first request
   * carries seqN 0, the next 1, and so on.
   */
  private int seqNum_ = 0;
  
  /**
   * Four strings that a caller supplies as "left|right|top|bottom". getLastPIPPositionPreference
   * reports them only when all four are non-empty.
   */
  private String lastPIPPositionPreferenceLeft_;
  private String lastPIPPositionPreferenceRight_;
  private String lastPIPPositionPreferenceTop_;
  private String lastPIPPositionPreferenceBottom_;
  
  /**
   * ARGB colours, zero until the first successful getCoreSettings response sets them.
   */
  private int inCallBackground_RgbTopLeft_;
  private int inCallBackground_RgbTopRight_;
  private int inCallBackground_RgbBottomRight_;
  private int inCallBackground_RgbBottomLeft_;
  
  /**
   * Compares thread IDs rather than Looper instances to tell whether the caller runs on the UI
   * thread.
   */
  public static boolean isMainThread() {
    return (Thread.currentThread().getId() == android.os.Looper.getMainLooper().getThread().getId());
  }

  /**
   * Always posts asynchronously, even when already on the main thread, so the runnable runs after
   * the current message finishes.
   */
  public static void runOnMainThread(Runnable r) {
    ApplicationHandler ah = getApplicationHandler();
    if (ah == null) {
      return; // Do nothing when the application handler is not initialized.
    }
    ah.getMainThreadHandler().post(r);
  }

  /**
   * Order matters: the bluetooth handler must exist before the audio handler, and the audio
   * handler must exist before the broadcast receiver. The core argument feeds the translations and
   * line handlers, while core_ comes from MelleraSDK.getMelleraCoreSDK().
   */
  private ApplicationHandler(Application androidApp, MelleraCoreSDK core) {
    androidApp_ = androidApp;

    // Bound to the main looper so that posts from any thread execute on the UI thread.
    mainThreadHandler_ = new Handler(Looper.getMainLooper());
    
    coreTranslationsHandler_ = new CoreTranslationsHandler(core);
    
    bluetoothHandler_ = new BluetoothHandler(androidApp_);
    
    audioHandler_ = new AudioHandler(androidApp_, bluetoothHandler_);

    lineHandler_ = new LineHandler(androidApp_, core, 0);

    receiver_ = new MiroidBroadcastReceiver(androidApp_, audioHandler_);
    
    inCallLayoutConfiguration_ = "";
    
    core_ = MelleraSDK.getMelleraCoreSDK();
    
    // The returned ID identifies this listener in every command sent below. Callbacks can reach
    // this object before instance_ is assigned, because that assignment happens only after the
    // constructor returns.
    appID_ = core_.registerListener(this);
    
    Log.d(TAG, "Application handler is initialized.");
  }

  /**
   * Calls after the first are ignored along with their arguments, so the helpers are built once
   * per process.
   */
  public static synchronized void initializeApplicationHandler(Application androidApp, MelleraCoreSDK core) {
    if (instance_ == null) {
      instance_ = new ApplicationHandler(androidApp, core);
    }
  }

  public static synchronized ApplicationHandler getApplicationHandler() {
    return instance_;
  }

  public AudioHandler getAudioHandler() {
    return audioHandler_;
  }
  
  public BluetoothHandler getBluetoothHandler() {
    return bluetoothHandler_;
  }

  public String getCallLayoutConfiguration() {
    return inCallLayoutConfiguration_;
  }
  
  /**
   * Fire-and-forget request: the settings arrive later in onResponse under the "getCoreSettings"
   * command. Only then do the layout, PIP and colour getters reflect them.
   */
  public void getCoreSettings() {
    try {
      JSONObject cmd = new JSONObject();
      cmd.put("command", "getCoreSettings");
      
      JSONObject params = new JSONObject();
      cmd.put("params",  params);
      
      cmd.put("appID", appID_);
      
      cmd.put("seqN", seqNum_++);
      
      cmd.put("broadcast", false);
      
      core_.processCommand(cmd.toString());
    } catch (JSONException e) {
      Log.e(TAG, "JSONException: "+e.getMessage());
    }
  }
  
  public CoreTranslationsHandler getCoreTranslationsHandler() {
    return coreTranslationsHandler_;
  }
  
  /**
   * Returns a new array in clockwise corner order: top-left, top-right, bottom-right, bottom-left.
   */
  public int[] getInCallBackgroundColorsPreference() {
    return new int[] {inCallBackground_RgbTopLeft_, inCallBackground_RgbTopRight_, inCallBackground_RgbBottomRight_, inCallBackground_RgbBottomLeft_};
  }

  /**
   * Rebuilds the stored pipe-separated form. Left "10", right "20", top "30" and bottom "40" give
   * "10|20|30|40". If any part is null or empty, it gives "".
   */
  public String getLastPIPPositionPreference() {
    String ret = "";
    if (!TextUtils.isEmpty(lastPIPPositionPreferenceLeft_) && !TextUtils.isEmpty(lastPIPPositionPreferenceRight_) &&
        !TextUtils.isEmpty(lastPIPPositionPreferenceTop_) && !TextUtils.isEmpty(lastPIPPositionPreferenceBottom_)) {
      ret = lastPIPPositionPreferenceLeft_ + "|" + lastPIPPositionPreferenceRight_ + "|" +
            lastPIPPositionPreferenceTop_ + "|" + lastPIPPositionPreferenceBottom_;
    }
    
    return ret;
  }

  public JSONObject getLicenseInfo() {
    return jsonLicenseInfo_;
  }

  public LineHandler getLineHandler() {
    return lineHandler_;
  }

  public Application getAndroidApplication() {
    return androidApp_;
  }

  public Handler getMainThreadHandler() {
    return mainThreadHandler_;
  }

  public MiroidBroadcastReceiver getMiroidBroadcastReceiver() {
    return receiver_;
  }
  
  /**
   * For a package "com.example.app" this yields "com.example.app_preferences".
   */
  public String getPreferenceName() {
    return androidApp_.getPackageName() + "_preferences";
  }
  
  public boolean isSupportedCameraFlash() {
    boolean supported = androidApp_.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    if (supported) {
      if (Build.MODEL.toUpperCase().contains("MB860")) {  // flash is treated as unsupported on this model
        supported = false;
      }
    }

    return supported;
  }

  /**
   * Expects a JSON object with "event" and "details". A missing "details" or a non-JSON string
   * throws JSONException, which is logged, and the event is dropped. A settings notification
   * refetches the settings. A successful license load requests the license info, whose reply is
   * stored by onResponse.
   */
  public void onEvent(String group, String msgJSON) {
    try {
      JSONObject msg = new JSONObject(msgJSON);
      
      if (!msg.has("event")) {
        Log.e(TAG, "INTERNAL ERROR: Unexpected JSON message (not an event): "+msgJSON);
        return;
      }
      
      String event = msg.getString("event");
      JSONObject details = msg.getJSONObject("details");
      
      if (event.equals("coreSettingsNotification")) {
        getCoreSettings();
      } else if (event.equals("startupLicenseNotification")) {
        String notification = details.getString("notification");
        if (notification.equals("loadSuccessful")) {

          /*
           * Request the license information.
           */
          try {
            JSONObject cmd = new JSONObject();
            cmd.put("command", "getLicenseInfo");

            JSONObject params = new JSONObject();
            cmd.put("params",  params);

            cmd.put("appID", appID_);

            cmd.put("seqN", seqNum_++);

            core_.processCommand(cmd.toString());
          } catch (JSONException e) {
            Log.e(TAG, "JSONException: "+e.getMessage());
          }
        }
      }
    }
    catch (JSONException e) {
      Log.e(TAG, "Exception processing JSON event:"+e.getMessage());
    }
  }

  /**
   * Handles replies only when they carry "command" and "result". Fields are assigned in order, so
   * a missing required key (for example "pipPositionTop") aborts with a logged JSONException. That
   * leaves the layout and the already-read PIP fields updated while the rest keep their old
   * values.
   */
  public void onResponse(String group, String msgJSON) {
    try {
      JSONObject msg = new JSONObject(msgJSON);
      
      if (msg.has("command")) {
        String command = msg.getString("command");
        JSONObject result = msg.getJSONObject("result");
        
        if (command.equals("getCoreSettings")) {
          if (result.has("error")) {
            Log.w(TAG, "Failed getCoreSettings, returned error  \"" + result.getString("error") + "\".");
            return;
          }
          
          JSONObject cs = result.getJSONObject("coreSettings");
          if (cs == null) {
            return; // Missing settings leave the current values unchanged.
          }

          inCallLayoutConfiguration_ = cs.getString("inCallLayoutConfiguration");

          lastPIPPositionPreferenceLeft_ = cs.getString("pipPositionLeft");
          lastPIPPositionPreferenceRight_ = cs.getString("pipPositionRight");
          lastPIPPositionPreferenceTop_ = cs.getString("pipPositionTop");
          lastPIPPositionPreferenceBottom_ = cs.getString("pipPositionBottom");
          
          // All four corners are reset to opaque black first, so any corner absent from this reply
          // becomes black rather than keeping its previous colour.
          inCallBackground_RgbTopLeft_ = Color.parseColor("#000000");
          inCallBackground_RgbTopRight_ = Color.parseColor("#000000");
          inCallBackground_RgbBottomRight_ = Color.parseColor("#000000");
          inCallBackground_RgbBottomLeft_ = Color.parseColor("#000000");

          // parseColor accepts #RRGGBB or #AARRGGBB. The OR then forces full alpha, so "#80FF0000"
          // is stored as 0xFFFF0000.
          if (cs.has("videoComposerBackgroundTopLeft")) {
            inCallBackground_RgbTopLeft_ = Color.parseColor(cs.getString("videoComposerBackgroundTopLeft"));
            inCallBackground_RgbTopLeft_ |= 0xff000000;  // set alpha to "opaque"
          }
          if (cs.has("videoComposerBackgroundTopRight")) {
            inCallBackground_RgbTopRight_ = Color.parseColor(cs.getString("videoComposerBackgroundTopRight"));
            inCallBackground_RgbTopRight_ |= 0xff000000;  // set alpha to "opaque"
          }
          if (cs.has("videoComposerBackgroundBottomRight")) {
            inCallBackground_RgbBottomRight_ = Color.parseColor(cs.getString("videoComposerBackgroundBottomRight"));
            inCallBackground_RgbBottomRight_ |= 0xff000000;  // set alpha to "opaque"
          }
          if (cs.has("videoComposerBackgroundBottomLeft")) {
            inCallBackground_RgbBottomLeft_ = Color.parseColor(cs.getString("videoComposerBackgroundBottomLeft"));
            inCallBackground_RgbBottomLeft_ |= 0xff000000;  // set alpha to "opaque"
          }
        } else if (command.equals("getLicenseInfo")) {
          // Keeps the whole result object as returned, without checking for an "error" key as the
          // settings branch does.
          jsonLicenseInfo_ = msg.getJSONObject("result");
        }
      }
    }
    catch (JSONException e) {
      Log.e(TAG, "Exception processing JSON response:"+e.getMessage());
    }
  }
  
  /**
   * A null argument is sent as an empty settings object. The settings travel nested under
   * params.coreSettings, with no reply handling for "setCoreSettings" in onResponse.
   */
  public void saveCoreSettings(JSONObject coreSettings) {
    try {
      if (coreSettings == null) {
        coreSettings = new JSONObject();
      }
      JSONObject cmd = new JSONObject();
      cmd.put("command", "setCoreSettings");
      
      JSONObject params = new JSONObject();
      params.put("coreSettings", coreSettings);
      cmd.put("params",  params);
      
      cmd.put("appID", appID_);
      
      cmd.put("seqN", seqNum_++);
      
      cmd.put("broadcast", false);
      
      core_.processCommand(cmd.toString());
    } catch (JSONException e) {
      Log.e(TAG, "JSONException: "+e.getMessage());
    }
  }
  
  /**
   * pos must be non-null. It is split on a literal '|'. Fewer than four parts clears all four
   * fields, and more than four ignores the extras. String.split drops trailing empty strings, so
   * "1|2|3|" yields three parts and clears everything. The result, cleared or not, is then
   * persisted through saveCoreSettings.
   */
  public void setLastPIPPositionPreference(String pos) {
    String[] items = pos.split("\\|");
    
    if (items.length < 4) {
      lastPIPPositionPreferenceLeft_ = "";
      lastPIPPositionPreferenceRight_ = "";
      lastPIPPositionPreferenceTop_ = "";
      lastPIPPositionPreferenceBottom_ = "";
    } else {
      lastPIPPositionPreferenceLeft_ = items[0];
      lastPIPPositionPreferenceRight_ = items[1];
      lastPIPPositionPreferenceTop_ = items[2];
      lastPIPPositionPreferenceBottom_ = items[3];
    }
    
    JSONObject coreSettings = new JSONObject();
    try {
      coreSettings.put("pipPositionLeft", lastPIPPositionPreferenceLeft_);
      coreSettings.put("pipPositionRight", lastPIPPositionPreferenceRight_);
      coreSettings.put("pipPositionTop", lastPIPPositionPreferenceTop_);
      coreSettings.put("pipPositionBottom", lastPIPPositionPreferenceBottom_);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    
    saveCoreSettings(coreSettings);
  }
}
