/*
 * Keeps the speakerphone and audio mode consistent with headset and bluetooth SCO state and with
 * the current line status. Both state setters record their input and call syncAudio, which always
 * does its work on the main thread. It relies on ApplicationHandler being initialised, both to
 * reach the main thread and to read the line handler.
 */
package com.mellera.softphone.core;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.mellera.dylogicmmandroid.CapturerAudio_AudioRecord;

public class AudioHandler {
  private static final String TAG = "MelleraSDK.AudioHandler";

  private Application app_;
  private AudioManager audioManager_;
  private boolean headsetPlugged_ = false;
  private BluetoothHandler bluetoothHandler_;

  public AudioHandler(Application androidApp, BluetoothHandler bluetoothHandler) {
    app_ = androidApp;
    audioManager_ = (AudioManager) app_.getSystemService(Context.AUDIO_SERVICE);
    bluetoothHandler_ = bluetoothHandler;
  }
  
  /**
   * Stores SCO state in the shared BluetoothHandler, which syncAudio reads.
   */
  public void setBluetoothScoStatus(boolean scoStatus) {
    bluetoothHandler_.onBluetoothScoStatus(scoStatus);
    syncAudio();
  }
  
  public void setHeadsetPlugged(boolean plugged) {
    headsetPlugged_ = plugged;
    syncAudio();
  }

  /**
   * Off the main thread it re-posts itself and returns. If ApplicationHandler is not yet
   * initialised, the post is dropped and nothing changes.
   */
  public void syncAudio() {
    if (!ApplicationHandler.isMainThread()) {
      ApplicationHandler.runOnMainThread(new Runnable() {
        public void run() {
          syncAudio();
        }
      });
    } else {
      // Tracks the intended speaker state so the model-specific block below can reapply it after
      // switching modes.
      boolean speakerOn = audioManager_.isSpeakerphoneOn();
      boolean audioModeChanged = false;

      /*
       * If a headset is plugged or bluetooth SCO is connected disable the speakerphone, otherwise
       * enable it.
       */
      if (headsetPlugged_ || bluetoothHandler_.isBluetoothConnected()) {
        if (audioManager_.isSpeakerphoneOn()) {
          audioManager_.setSpeakerphoneOn(false);
          audioModeChanged = true;
          speakerOn = false;
        }
        Log.i(TAG, "Disabled speakerphone.");
      } else {
        if (audioManager_.isSpeakerphoneOn() == false) {
          audioManager_.setSpeakerphoneOn(true);
          audioModeChanged = true;
          speakerOn = true;
        }
        Log.i(TAG, "Enabled speakerphone.");
      }

      /*
       * Use MODE_IN_COMMUNICATION during an active call when the device reports "ec_supported".
       */
      AudioManager audioMgr = (AudioManager)ApplicationHandler.getApplicationHandler().getAndroidApplication().getSystemService(Context.AUDIO_SERVICE);
      // getParameters returns "key=value" text, so the check is a case-insensitive match on
      // "ec_supported=yes".
      if (audioMgr.getParameters("ec_supported").equalsIgnoreCase("ec_supported=yes")) {
        // Mode value 3 is MODE_IN_COMMUNICATION, which exists from API 11. It is set only while a
        // line is busy and not ringing. audioModeChanged is not set here, so this path never
        // restarts capture.
        if (Build.VERSION.SDK_INT >= 11) {
          if (!ApplicationHandler.getApplicationHandler().getLineHandler().isFree() &&
              ApplicationHandler.getApplicationHandler().getLineHandler().getStatus() != LineHandler.LineStatus.INCOMING) {
            if (audioManager_.getMode() != 3 /*AudioManager.MODE_IN_COMMUNICATION*/) {
              audioManager_.setMode(3 /*AudioManager.MODE_IN_COMMUNICATION*/);
            }
          }
        }
      }
      
      /*
       * Model specific audio mode handling for I9000 devices on API level 7.
       */
      if (Build.MODEL.toUpperCase().contains("I9000") && Build.VERSION.SDK_INT == 7) {
        if (ApplicationHandler.getApplicationHandler().getLineHandler().isFree()) {
          if (audioManager_.getMode() != AudioManager.MODE_NORMAL) {
            audioManager_.setMode(AudioManager.MODE_NORMAL);
            audioModeChanged = true;
          }
        } else {
          if (ApplicationHandler.getApplicationHandler().getLineHandler().getStatus() == LineHandler.LineStatus.INCOMING) {
            if (audioManager_.getMode() != AudioManager.MODE_RINGTONE) {
              audioManager_.setMode(AudioManager.MODE_RINGTONE);
              audioModeChanged = true;
            }
          } else {
            if (audioManager_.getMode() != AudioManager.MODE_IN_CALL) {
              audioManager_.setMode(AudioManager.MODE_IN_CALL);
              audioModeChanged = true;
            }
          }
        }
        
        /*
         * Force speakerphone "ON" or "OFF".
         */
        if (speakerOn) {
          audioManager_.setSpeakerphoneOn(true);
        } else {
          audioManager_.setSpeakerphoneOn(false);
        }
        
        /*
         * Restart the audio capture after changing audio mode.
         */
        if (audioModeChanged) {
          CapturerAudio_AudioRecord audioCapturer = CapturerAudio_AudioRecord.getInstance();
          if (audioCapturer != null && audioCapturer.isRunning() == true) {
            audioCapturer.stop();
            audioCapturer.start();
          }
        }
      }
    }
  }

}
