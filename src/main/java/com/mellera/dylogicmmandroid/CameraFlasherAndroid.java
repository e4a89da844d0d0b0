/*
 * Runs the camera flash as a torch on a background thread, following a pattern of durations in
 * milliseconds. Entries at even indexes turn it on and entries at odd indexes turn it off. start
 * stores the pattern and the looping flag and spawns the thread that runs run. stop only sets the
 * stop flag and moves the thread to stoppedThread_, which the next start joins before it begins a
 * new run. run holds the CapturerVideo_Camera instance's lock while it opens, drives and releases
 * the camera.
 */
package com.mellera.dylogicmmandroid;

import android.hardware.Camera;
import android.util.Log;

public class CameraFlasherAndroid implements Runnable {

	private static final String TAG = "MelleraSDK.CameraFlasherAndroid";
	
	private Thread thread_;
	private volatile boolean threadMustStop_;
	private Thread stoppedThread_;
	private Boolean running_ = false;

	private long[] pattern_;
	private boolean looping_ = false;

	public void run() {
		synchronized (running_) {
			running_ = true;
		}
		
		CapturerVideo_Camera melleraCamera = CapturerVideo_Camera.getInstance();
		melleraCamera.lock();

		Camera camera = null;
			
		try {
			camera = Camera.open();
			Camera.Parameters p = camera.getParameters();
			p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(p);
			camera.startPreview();

			// Sleeps are cut into slices of at most 100 ms, so a stop request takes effect within
			// about 100 ms. For example, a 250 ms entry sleeps 100, 100, then 50.
			int bufferSize = 100;

			boolean firstLoop = true;
			while (!threadMustStop_) {
				// Without looping, the pattern plays exactly once, because firstLoop lets only the
				// first pass through.
				if (looping_ == false && !firstLoop) {
					break;
				}
				firstLoop = false;

				// The first entry must be always activate the flash.
				for (int loop = 0; loop < pattern_.length; loop++) {
					if (threadMustStop_) break;
					
					// loop is always below pattern_.length, so thisIndex equals loop.
					int thisIndex = loop % pattern_.length;

					// Even entries turn the flash on, odd entries turn it off.
					if((loop % 2) == 0) {
						p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						camera.setParameters(p);
					} else {
						p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						camera.setParameters(p);
					}

					long interval = pattern_[thisIndex];
					while (interval > 0 && !threadMustStop_) {
						if (interval > bufferSize) {
							try { Thread.sleep(bufferSize); } catch (InterruptedException e) { }
							interval -= bufferSize;
						}
						else {
							try { Thread.sleep(interval); } catch (InterruptedException e) { }
							interval -= interval;
						}
					}
				}
			}
			// The torch is switched off whenever the run finishes normally, whether the pattern
			// ended or a stop was requested.
			p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(p);
			
		} catch (Exception e) {
			Log.e(CameraFlasherAndroid.TAG, "Error during usage of camera Flash. Exception=" + e.getMessage() );
		} 
		
		// The camera is stopped and released even after an exception, each step guarded on its own
		// so one failure doesn't skip the other.
		if(camera != null){
			try {
				Log.d(CameraFlasherAndroid.TAG, "Stopping camera.");
				camera.stopPreview();
				Log.d(CameraFlasherAndroid.TAG, "Stopped camera.");
			} catch (Exception e) {
				Log.e(CameraFlasherAndroid.TAG, "Failed to stop camera. Exception=" + e.getMessage() );
			}
			try {
				Log.d(CameraFlasherAndroid.TAG, "Releasing camera.");
				camera.release();
				Log.d(CameraFlasherAndroid.TAG, "Released camera.");
			} catch (Exception e) {
				Log.e(CameraFlasherAndroid.TAG, "Failed to release camera. Exception=" + e.getMessage() );
			}
		}
		// Reached after any exception in the block above, because that exception is caught, so the
		// lock taken at the start is always given back.
		melleraCamera.unlock();
		Log.d(CameraFlasherAndroid.TAG, "Stopped camera flasher.");
		synchronized (running_) {
			running_ = false;
		}
	}
	
	public boolean isRunning() { 
		synchronized (running_) {
			return running_;
		}
	}
	
	/**
	 * Ignored while a thread is active. Otherwise it blocks until the previously stopped run has
	 * fully finished, including releasing the camera, before starting a new one.
	 */
	public synchronized void start(long[] pattern,boolean loop) {
		if(thread_==null) {
			if(stoppedThread_ != null) {
				try { stoppedThread_.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
				stoppedThread_ = null;
			}
			pattern_ = pattern;
			looping_ = loop;
			thread_ = new Thread(this);
			// Cleared before the thread starts, so the new run doesn't see the previous stop
			// request.
			threadMustStop_ = false;
			thread_.start();
			Log.d(CameraFlasherAndroid.TAG, "Requested start camera flasher.");
		} else {
			Log.e(CameraFlasherAndroid.TAG, "Requested start camera flasher igonred, just running.");
		}
	}

	/**
	 * Returns without waiting. The thread ends on its own, and the next start joins it.
	 */
	public synchronized void stop() {
		if(thread_ != null) {
			threadMustStop_ = true;
			stoppedThread_ = thread_;
			thread_ = null;
			Log.d(CameraFlasherAndroid.TAG, "Requested stop camera flasher.");
		}
	}
}
