/*
 * Tracks bluetooth SCO audio state and switches SCO routing on or off through AudioManager. The
 * connection flag changes only through onBluetoothScoStatus and not through requestEnable.
 * AudioHandler.setBluetoothScoStatus feeds that flag and reads it back via isBluetoothConnected.
 */
package com.mellera.softphone.core;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public class BluetoothHandler {
  private static final String TAG = "MelleraSDK.BluetoothHandler";

  private Application app_;
  private AudioManager audioManager_;
  private boolean isBluetoothConnected_ = false;  // Bluetooth SCO audio connection state, as reported through onBluetoothScoStatus().

  public BluetoothHandler(Application androidApp) {
    app_ = androidApp;
    audioManager_ = (AudioManager) app_.getSystemService(Context.AUDIO_SERVICE);
  }

  public boolean bluetoothAvailable() {
    boolean ret = false;

    return ret;
  }

  public boolean isBluetoothConnected() {
    return isBluetoothConnected_;
  }

  public void onBluetoothScoStatus(boolean connected) {
    isBluetoothConnected_ = connected;
  }

  /**
   * Below API 8 this does nothing. Otherwise it toggles the SCO flag and calls startBluetoothSco
   * or stopBluetoothSco via reflection. Any reflection failure is logged and not rethrown, so
   * callers get no error signal.
   */
  public void requestEnable(boolean enable) {
    if (Build.VERSION.SDK_INT >= 8) {
      if (enable == true) {
        audioManager_.setBluetoothScoOn(true);
        try {
          Method method;
          method = audioManager_.getClass().getMethod("startBluetoothSco", (Class[]) null);
          method.invoke(audioManager_, (Object[]) null);
        }
        catch (Exception ex) {
          Log.e(TAG, "Failed to invoke AudioManager.isBluetoothScoAvailableOffCall method, Exception="+ex.getMessage());
        }
      } else {
        audioManager_.setBluetoothScoOn(false);
        try {
          Method method;
          method = audioManager_.getClass().getMethod("stopBluetoothSco", (Class[]) null);
          method.invoke(audioManager_, (Object[]) null);
        } catch (Exception ex) {
          Log.e(TAG, "Failed to invoke AudioManager.isBluetoothScoAvailableOffCall method, Exception="+ex.getMessage());
        }
      }
    }
  }
}
