package com.mellera.dylogicmmandroid;

import android.hardware.Camera;
import android.util.Log;

public class MMEnumeratorCapturerVideo_Camera {
	/**
	 * Checks whether the default camera reports at least two "camera-sensor-values" entries.
	 * @return true if the sensor values are reported, false otherwise or on error
	 */
	public static boolean isFrontCameraNVidiaDriverAvailable() {
		// Any exception, such as a camera already in use, ends in false.
		try{
			Camera camera = Camera.open();
			if(camera != null){
				String sizes = null;
				Camera.Parameters params = camera.getParameters();
				// Parameters are read before release, so the camera is held only briefly.
				camera.release();
				
				sizes = params.get("camera-sensor-values");
				// Needs a non-empty value with at least two comma-separated fields, e.g. "a,b".
				if((sizes != null) && (sizes.length() > 0) && (sizes.split(",").length >= 2)){
					return true;
				}
			}
		}catch(Exception ex){
			Log.e("Miroid.MMEnumeratorCapturerVideo_Camera", "Exception while checking for nVidia driver: "+ex.getMessage());
		}
		
		return false;
	}
}
