/*
 * Plays a video full screen and closes when it ends or Back is pressed. onCreate records the
 * screen's short and long sides and the orientation, and hands the view the demo URL only when the
 * "demo" extra equals "demo", ignoring case. Playback starts only once the player reports a
 * nonzero video size, either in onPrepared or later in onVideoSizeChanged. resize then scales the
 * view to fit, and runs again on each rotation using the stored sizes.
 */
package com.zenvenix.android.about;

import android.content.ContentResolver;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.widget.MediaController;

import com.zenvenix.android.R;
import com.zenvenix.android.base.BaseActivity;
import com.zenvenix.android.odimain.ODIActivity;

public class AboutFilmActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,MediaPlayer.OnVideoSizeChangedListener{
	CustomVideoView aboutVideo;
	private String demo="";
	private int screen_width,screen_height,media_width,media_height;
	private boolean landscape;
	private Point screenSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.about);
		
		Display display = getWindowManager().getDefaultDisplay();
		// Stored as short and long sides so that resize can assign them by orientation, however
		// the display happened to be measured at start-up.
		screen_width = Math.min(display.getWidth(), display.getHeight());
		screen_height = Math.max(display.getWidth(), display.getHeight());
		landscape = Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation;
		
		aboutVideo=(CustomVideoView)findViewById(R.id.aboutVideo);
		aboutVideo.setOnPreparedListener(this);
		// The media size is still zero here, so this first call sizes the view to the whole screen
		// until the player reports real dimensions.
		resize();
		
		demo=this.getIntent().getStringExtra("demo");
		Uri videoUri=null;
		if(demo!=null && demo.equalsIgnoreCase("demo")){
			videoUri=Uri.parse(ODIActivity.demoUrl);
			
		}
		
		// videoUri stays null unless the extra matched.
		aboutVideo.setVideoURI(videoUri);
		aboutVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer arg0) {
				finish();	
			}
		});
		aboutVideo.setMediaController(new MediaController(this));
		aboutVideo.requestFocus();
		// Writes the device-wide auto-rotate setting to 1, not just this window's, so the screen
		// follows the sensor and onConfigurationChanged re-fits the video.
		setAutoOrientationEnabled(getContentResolver(), true);
	}
	@Override
	public void onBackPressed(){
		finish();
		super.onBackPressed();
	}
	
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	
		// Only the orientation flag changes; screen_width and screen_height keep their short and
		// long values, and resize swaps them.
		landscape	= Configuration.ORIENTATION_LANDSCAPE == configuration.orientation;
		resize();
	}

	public static void setAutoOrientationEnabled(ContentResolver contentResolver, boolean enabled)
	{
	  Settings.System.putInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION,
	                         enabled ? 1 : 0);
	}

	
	@Override
	protected int getActivitySpecificMenu()
	{
		// No menu to show for this activity.
		return -1;
	}
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		media_width		= width;
		media_height	= height;
		
		// Both sizes are often zero until a frame is decoded. Once both are known, playback starts
		// and the listener removes itself, so later size reports do not call start again.
		if (media_width > 0 && media_height > 0) {
			resize();
			aboutVideo.start();
			mp.setOnVideoSizeChangedListener(null);
		}
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		media_width		= mp.getVideoWidth();
		media_height	= mp.getVideoHeight();
		
		if (media_width > 0 && media_height > 0) {
			resize();
			aboutVideo.start();
			
		} else {
			// No size yet, so playback is left to onVideoSizeChanged.
			mp.setOnVideoSizeChangedListener(this);
		}
	}
	public void resize() {
		// In landscape the long side is the usable width.
		int width	= (landscape ? screen_height : screen_width);
		int height	= (landscape ? screen_width : screen_height);
		
		if (media_width > 0 && media_height > 0) {
			float	max_width	= width;
			float	max_height	= height;
			float			tmp_w	= media_width;
			float			tmp_h	= media_height;
			float			factor;

			// The video is scaled first to fill the width, then shrunk if that makes it too tall.
			// For a 1920x1080 landscape screen and a 720x1280 video, the factor is 1920/720 ≈
			// 2.667, giving about 1920x3413. That is over 1080, so the second factor 1080/3413.3 ≈
			// 0.316 gives 607x1080. A 1280x720 video on the same screen scales by 1.5 to exactly
			// 1920x1080 and skips the second step.
			factor	 = max_width / tmp_w;
			tmp_w	*= factor;
			tmp_h	*= factor;
			
			if (tmp_h > max_height) {
				factor	 = max_height / tmp_h;
				tmp_w	*= factor;
				tmp_h	*= factor;
			}
			
			width	= (int)tmp_w;
			height	= (int)tmp_h;
		}
		
		aboutVideo.setDimensions(width, height);
		aboutVideo.getHolder().setFixedSize(width, height);
	}
}
