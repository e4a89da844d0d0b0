/*
 * Full-screen ringing screen for an incoming call. onCreate wakes and unlocks the display, reads
 * the caller from the "line" extra, and starts looping-free playback of a ring asset. onResume
 * shows the caller and starts vibration when the ringer setting allows it. Answer and Reject
 * forward to ZCoreManager and finish the screen. onPause posts a missed-call notification unless
 * the call was answered, and always stops vibration and releases the player.
 */
package com.zenvenix.android.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvenix.android.R;
import com.zenvenix.android.odimain.ODIActivity;
import com.cyveza.libzfive.ZCoreManager;

import java.io.IOException;

public class IncomingCallActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Static, and reset for each incoming call in onCreate. Only answering sets it true; rejecting
	 * or leaving posts the missed-call notification in onPause.
	 */
	static boolean wasClicked=false;
	private Vibrator vibrator;
	private MediaPlayer player;
	/**
	 * The pattern waits 0 ms, vibrates for 500 ms and pauses for 500 ms; with repeat index 0 it
	 * loops until cancelled.
	 */
	private static final long VIBRATE_PATTERN[] = {0, 500, 500};
	TextView callerLabel;
	private String caller_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		wasClicked=false;
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, 
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		// These flags let the screen appear over the lock screen, turn the display on and keep it
		// on while ringing.
		getWindow().addFlags((WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON));
		
		setContentView(R.layout.incoming_call);
		// getExtras() must not be null here; an intent without extras makes this throw.
		caller_id = this.getIntent().getExtras().getString("line");
		callerLabel = (TextView)findViewById(R.id.callerLabel);
		
		// Lets the volume keys adjust the music stream, which the ring player uses because no
		// other stream type is set on it.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    player = new MediaPlayer();
        try {
            AssetFileDescriptor afd;
            afd = this.getAssets().openFd("phonering.mp3");
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // prepare is synchronous, so start can follow directly. If the asset cannot be read,
            // the error is only printed and the screen still shows without sound.
            player.prepare();
            player.setVolume(1.0f, 1.0f);
            player.start();
          

        } catch (IOException e) {
            e.printStackTrace();
        }
		
        findViewById(R.id.answerButton).setOnClickListener(this);
        findViewById(R.id.rejectButton).setOnClickListener(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		startNotifications();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		if(!wasClicked){
			missedCallNotification();
		}
		endVibrator();
		
	}
	
	protected void startNotifications(){
		
		callerLabel.setText(caller_id);
		// An absent or empty "line" extra hides the label instead of showing a blank line.
		if(callerLabel.getText().length()==0){
			callerLabel.setVisibility(View.GONE);
		}
		// endVibrator nulls the vibrator on pause, so a resumed screen checks the ringer setting
		// again and restarts vibration.
		if (vibrator == null) {
			AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

	        if (audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER)) {
	        	vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	        	vibrator.vibrate(VIBRATE_PATTERN, 0);
	        }
	    }
		// The player is released in endVibrator(), so it may be gone after a pause.
		if(player!=null){
			// Calling start on a player already started by onCreate leaves it playing.
			player.start();
		}
	}
	
	protected void endVibrator(){
		if (vibrator != null) {
	        vibrator.cancel();
	        vibrator = null;
	    }
		if(player!=null){
			player.stop();
			player.release();
			player=null;
		}
	}

	protected void endNotifications() {
		
		endVibrator();
	}
	
	
	@Override
	protected boolean includeAppMenu()
	{
		// Don't include the app menu for this activity.
		return false;
	}
	@Override
	protected int getActivitySpecificMenu(){
		return 0;
	}
	
	public void onClick(View clickedView){
		switch (clickedView.getId()){
			case R.id.answerButton:
				// Answering or rejecting calls finish, which leads to onPause, where this flag
				// decides whether a missed call is posted.
				wasClicked=true;
				ZCoreManager.answerCall();
				finish();
			break;
			case R.id.rejectButton:
				// Rejecting counts as missed, so a notification follows.
				wasClicked=false;
				ZCoreManager.dropCall(0);
				finish();
				break;
			default:
				break;
		}
	}
	
	protected void missedCallNotification(){
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		
		// Tapping the notification opens ODIActivity.
		int icon = android.R.drawable.sym_call_missed;        // icon from resources
		CharSequence tickerText = "Stratus - Missed call";              // ticker-text
		long when = System.currentTimeMillis();         // notification time
		Context context = getApplicationContext();      // application Context
		CharSequence contentTitle = "Stratus - Missed call";  // message title
		CharSequence contentText = "Tap here to open Stratus";      // message text

		Intent notificationIntent = new Intent(this, ODIActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		Notification notification = new Notification(icon, tickerText, when);
		
		// Ongoing keeps it from being swiped away, and auto-cancel removes it once it is tapped.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

		// The fixed ID means a newer missed call replaces the earlier notification instead of
		// adding another.
		mNotificationManager.notify(Notifications.ID_MISSING_CALL, notification);
	}
}
