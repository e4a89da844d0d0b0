/*
 * Bridges an Android Camera to native code: it opens and configures the camera, passes each NV21
 * preview frame with mirror, flip and rotate flags to native_onNextFrameBuffer, and then returns
 * the buffer to the camera. Capture runs only while a Java request and a native request for
 * running are both pending and the capturer is not locked. Every request and lock change goes
 * through syncStatus, which calls internal_start or internal_stop. setLayout derives the
 * orientation flags, setFormat and setPreviewDisplay reconfigure a running camera, and onError
 * tears the camera down when its server dies.
 */
package com.mellera.dylogicmmandroid;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.mellera.android.utils.CameraInfo;
import com.mellera.android.utils.CameraUtils;
import com.mellera.softphone.core.ApplicationHandler;
import com.mellera.softphone.core.VideoLayout;

import java.util.List;

public class CapturerVideo_Camera implements Camera.PreviewCallback, Camera.ErrorCallback
{
	
	public enum CameraStatus {
		STATUS_REST,
		STATUS_RUNNING
	}
	
	private static final String TAG = "MelleraSDK.CapturerVideo_Camera";
	
	/**
	 * Set by the constructor and cleared by detachNativeInstance, so getInstance returns whichever
	 * object was constructed last.
	 */
	private static CapturerVideo_Camera instance_ = null;
	/**
	 * Opaque native handle passed back on every native_onNextFrameBuffer call; it is zero after
	 * detachNativeInstance.
	 */
	private long ptrToNativeCapturerVideo_Camera_;

	private Camera camera_;

	/**
	 * Three equal-size preview buffers are queued so the camera can fill one while others are
	 * being processed; onPreviewFrame requeues each one after use.
	 */
	private byte[] cameraBuffer01_ = null;
	private byte[] cameraBuffer02_ = null;
	private byte[] cameraBuffer03_ = null;

	/**
	 * The camera runs only when both request fields are RUNNING and locked_ is false;
	 * cameraStatus_ records what actually happened, so it stays REST if opening fails.
	 */
	private CameraStatus requestedNativeStatus_ = CameraStatus.STATUS_REST;
	private CameraStatus requestedJavaStatus_ = CameraStatus.STATUS_REST;
	private CameraStatus cameraStatus_ = CameraStatus.STATUS_REST;
	
	private boolean locked_ = false;
	
	private String mainCameraName_;
	
	private CameraInfo cameraInfo_;
	
	private boolean deviceSupportsRotationChange_ = false;
	private boolean isUsingOpenGL_ = false;
	private boolean isPortrait_ = false;
	
	/**
	 * Requested capture size and rate; the camera gets the nearest supported values, and the size
	 * it reports ends up in curWidth_ and curHeight_.
	 */
	private int width_  = 352;
	private int height_ = 288;
	private int curWidth_  = 0;
	private int curHeight_ = 0;
	private int curBitsPerPixel_ = 0;
	
	private double frameRate_ = 15.0;
	
	private SurfaceHolder surfaceHolder_ = null;
	
	private boolean useBackCamera_ = false;
	
	int displayRotation_; // This value varies from Surface.ROTATION_0 to Surface.ROTATION_270
	/**
	 * Computed by setLayout and read by onPreviewFrame for every frame.
	 */
	boolean haveToRotate_ = false;
	boolean haveToMirror_ = false;
	boolean haveToFlip_   = false;
	
	protected CapturerVideo_Camera(long nativeCapturerVideo_Camera, String cameraName)
	{
		ptrToNativeCapturerVideo_Camera_ = nativeCapturerVideo_Camera;
		mainCameraName_ = cameraName;
		cameraInfo_ = CameraInfo.getCameraInfoByDeviceNameAndModel(cameraName,Build.MODEL);

		useBackCamera_ = false;

		Log.i(TAG, "CapturerVideo_Camera created.");
		
		instance_ = this;
	}

	private int getBestPreviewFrameRate(int expectedFps, Camera.Parameters parameters)
    {
		// Starts at -1 so the first supported rate always wins the comparison. E.g. expected 15
		// with 10, 15, 30 supported: the distance to -1 is 16, so 10 (distance 5) replaces it, 15
		// (distance 0) replaces that, and 30 (distance 15) does not, giving 15. An empty list
		// leaves -1, and expectedFps is returned.
		int bestPreviewFps = -1;
		
		for (Integer previewFps : parameters.getSupportedPreviewFrameRates())
		{
			bestPreviewFps = Math.abs(previewFps - expectedFps) < Math.abs(bestPreviewFps - expectedFps) ? previewFps : bestPreviewFps;
		}
		
		if (-1 != bestPreviewFps) {
			return bestPreviewFps;
		}
		
		return expectedFps;
	}
	
	private Camera.Size getBestPreviewSize(int expectedWidth, int expectedHeight, Camera.Parameters parameters)
	{
		Camera.Size bestPreviewSize = null;
		int currArea     = 0;
		int bestPreviewArea = 0;

		// Largest supported size that fits within the expected bounds
		for (Camera.Size previewSize : parameters.getSupportedPreviewSizes())
		{
			// Only sizes within both bounds qualify; among them the largest area wins, and ties
			// keep the earlier size. E.g. a 352x288 target with 640x480, 320x240 and 176x144
			// supported picks 320x240.
			if (previewSize.width <= expectedWidth && previewSize.height <= expectedHeight)
			{
				currArea = previewSize.width * previewSize.height;

				if (0 != bestPreviewArea && currArea <= bestPreviewArea) {
					continue;
				}

				bestPreviewSize = previewSize;
				bestPreviewArea = currArea;
			}
		}

		if (null == bestPreviewSize) {
			// No supported size fits, so the requested size itself is returned; this needs camera_
			// to be open.
			bestPreviewSize = camera_.new Size(expectedWidth, expectedHeight);
		}

		return bestPreviewSize;
	}

	public static synchronized CapturerVideo_Camera getInstance()
	{
		return instance_;
	}
	
	public static CapturerVideo_Camera getInstanceNotSynchronized()
	{
		return instance_;
	}
	
	private Camera.Size getSmallestPreviewSize(int expectedWidth, int expectedHeight, Camera.Parameters parameters)
	{
		Camera.Size bestPreviewSize = null;
		int minArea  = 0;
		int currArea = 0;
		float currRatio;
		final float RATIO_EPSILON = 0.2f;
		float expectedRatio = (float) expectedWidth / expectedHeight;

		// The first listed size is always taken, because minArea is still 0. After that, a size
		// replaces it only if its area is not larger and its aspect ratio is within RATIO_EPSILON
		// of the requested one. E.g. 352x288 has a ratio of about 1.22, so both 320x240 (1.33) and
		// 176x144 (1.22) qualify.
		for (Camera.Size previewSize : parameters.getSupportedPreviewSizes()) {
			currArea = previewSize.width * previewSize.height;
			currRatio = (float) previewSize.width / previewSize.height;
			if (0 != minArea && currArea > minArea) {
				continue;
			}
			if (0 != minArea && Math.abs(expectedRatio - currRatio) > RATIO_EPSILON) {
				continue;
			}

			minArea = currArea;
			bestPreviewSize = previewSize;
		}
		
		if (null == bestPreviewSize)
		{
			minArea  = 0;
			currArea = 0;
			
			for (Camera.Size previewSize : parameters.getSupportedPreviewSizes()) {
				currArea = previewSize.width * previewSize.height;
				currRatio = (float) previewSize.width / previewSize.height;
				if (0 != minArea && currArea > minArea) {
					continue;
				}
				
				minArea = currArea;
				bestPreviewSize = previewSize;
			}
		}

		return bestPreviewSize;
	}

	/**
	 * Holds this object's monitor and the MediaMutex class lock. internal_stop, onError and
	 * setPreviewDisplay take the same class lock, so opening and releasing the camera do not
	 * interleave with them.
	 */
	private synchronized void internal_start()
	{
		synchronized(MediaMutex.class)
		{
			if (cameraStatus_ == CameraStatus.STATUS_RUNNING)
			{
				Log.d(TAG, "Request start on a CapturerVideo_Camera that is already running.");
			}
			else
			{
				CameraInfo currentCameraInfo = getCurCameraInfo();
				try
				{
					camera_ = CameraUtils.createCamera(currentCameraInfo.getDeviceName());
				}
				catch (Exception e) 
				{
					Log.e(TAG, "Failed to acquire camera (" + currentCameraInfo.toString() + "). Exception: " + e.getMessage() + ".");
				}
				
				// A failed open leaves cameraStatus_ at REST and shows a translated toast, which
				// is posted through the main thread handler.
				if (camera_ == null)
				{
					Log.e(TAG, "Failed to acquire camera (" + currentCameraInfo.toString() + ").");
					ApplicationHandler.getApplicationHandler().getMainThreadHandler().post(new Runnable() {
						@Override
						public void run() {
							ApplicationHandler app = ApplicationHandler.getApplicationHandler();
							Toast.makeText(app.getAndroidApplication(), 
									app.getCoreTranslationsHandler().getStringFromCoreTranslations("ANDROID_CAMERA_ERROR_NOT_AVAILABLE"), Toast.LENGTH_LONG).show();
									
						}
					});
					
				}
				else
				{
					if (Build.VERSION.SDK_INT >= 8)
					{
						camera_.setDisplayOrientation(0);
					}
					
					Camera.Parameters cameraParameters = camera_.getParameters();
					
					cameraParameters.set("orientation", "portrait");
					cameraParameters.set("rotation", 0);
					cameraParameters.setRotation(0);
					
					if (Build.VERSION.SDK_INT >= 8)
					{
						if (cameraParameters.isZoomSupported())
						{
							cameraParameters.setZoom(0);
						}
					}
					
					// Fractional rates are truncated, e.g. 15.0 becomes 15 and 29.97 becomes 29.
					int frameRateInt = (int) Math.floor(frameRate_);
					
					try
					{					
						Camera.Size previewSize;
						
						Log.i(TAG, "Trying to set camera (" + currentCameraInfo.toString() + ") to target resolution of " + width_ + "x" + height_ + "@" + frameRateInt + "Hz.");
						
						cameraParameters.setPreviewFormat(ImageFormat.NV21);
						cameraParameters.setColorEffect(Camera.Parameters.EFFECT_NONE);
						
						List<String> antibandingModes = cameraParameters.getSupportedAntibanding();
						if (null != antibandingModes)
						{
							if (antibandingModes.contains(Camera.Parameters.ANTIBANDING_OFF))
							{
								cameraParameters.setAntibanding(Camera.Parameters.ANTIBANDING_OFF);
							}
						}
						
						// Fall back to the smallest size if the best one cannot be applied
						try
						{
							previewSize = getBestPreviewSize(width_, height_, cameraParameters);						
							frameRateInt = getBestPreviewFrameRate(frameRateInt, cameraParameters);
							
							cameraParameters.setPreviewFrameRate(frameRateInt);
							cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
						}
						catch (Exception e)
						{
							previewSize = getSmallestPreviewSize(width_, height_, cameraParameters);	
							frameRateInt = getBestPreviewFrameRate(frameRateInt, cameraParameters);
							
							cameraParameters.setPreviewFrameRate(frameRateInt);
							cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
						}
						
						Log.i(TAG, "Camera (" + currentCameraInfo.toString() + ") will be set to " + previewSize.width + "x" + previewSize.height + "@" + frameRateInt + "Hz.");
						
						camera_.setParameters(cameraParameters);
						// Parameters are read back after being set, so curWidth_ and curHeight_
						// hold the size the camera reports, not the size that was requested.
						cameraParameters = camera_.getParameters();
						
						
						Camera.Size actualPreviewSize = cameraParameters.getPreviewSize();
						
						curHeight_ = actualPreviewSize.height;
						curWidth_  = actualPreviewSize.width;
						
				        PixelFormat pixelFormat = new PixelFormat();
				        PixelFormat.getPixelFormatInfo(cameraParameters.getPreviewFormat(), pixelFormat);
				        
				        curBitsPerPixel_ = pixelFormat.bitsPerPixel;
				        
				        // Buffer size in bytes, taken from the reported format. NV21 has 12 bits
				        // per pixel, so 352x288 needs 352*288*12/8 = 152064 bytes, which matches
				        // the width*height*3/2 check in onPreviewFrame.
				        int bufSize = curWidth_*curHeight_*curBitsPerPixel_/8;
				        
				        
				        camera_.setErrorCallback(this);
				        
				        // Configuro i frame buffer			
						
						cameraBuffer01_ = new byte[bufSize];
						cameraBuffer02_ = new byte[bufSize];
						cameraBuffer03_ = new byte[bufSize];
						
						CameraUtils.invokeAddCallbackBuffer(camera_, cameraBuffer01_, TAG);
						CameraUtils.invokeAddCallbackBuffer(camera_, cameraBuffer02_, TAG);
						CameraUtils.invokeAddCallbackBuffer(camera_, cameraBuffer03_, TAG);

						// The buffers are queued and the buffered callback is installed before
						// startPreview, so the first frames already land in these arrays.
						CameraUtils.invokeSetPreviewCallbackWithBuffer(camera_, this, TAG);
						
						if (surfaceHolder_ != null)
						{
							camera_.setPreviewDisplay(surfaceHolder_);
						}
						else
						{
							Log.i(TAG, "Surface holder not yet available.");
							// Preview starts without a display; setPreviewDisplay can attach one
							// later and restart the preview.
							camera_.setPreviewDisplay(null);
						}

						camera_.startPreview();
						
						Log.i(TAG, "CapturerVideo_Camera STARTED.");
						// Set only after startPreview succeeds; any exception above releases the
						// camera and leaves the status at REST.
						cameraStatus_ = CameraStatus.STATUS_RUNNING;
						
					}
					catch (Exception e)
					{
						// Questo messaggio di errore non deve mai comparire !
						Log.e(TAG, "Error during initialization of CapturerVideo_Camera. Exception: " + e.getMessage());
						
						if (camera_ != null)
						{
							camera_.release();
						}
	
						camera_ = null;
					}
				}
			}
		}
	}

	private synchronized void internal_stop()
	{
		synchronized(MediaMutex.class)
		{
			// When the status is already REST, this only logs, so stop can be called repeatedly.
			if (cameraStatus_ != CameraStatus.STATUS_REST)
			{
				// The status is reset first so that onPreviewFrame, which checks it, drops frames
				// that arrive during teardown.
				cameraStatus_ = CameraStatus.STATUS_REST;
				
				camera_.stopPreview();
				
				camera_.setPreviewCallback(null);
				
				camera_.release();
				
				camera_ = null;
				cameraBuffer01_ = null;
				cameraBuffer02_ = null;
				cameraBuffer03_ = null;
				
				Log.i(TAG, "CapturerVideo_Camera was not in REST state and so was really stopped");
			}

			Log.i(TAG, "CapturerVideo_Camera STOPPED.");
		}
	}
	
	private synchronized void syncStatus()
	{
		// locked_ overrides both requests: while locked the camera stays stopped, and unlock
		// re-evaluates the pending requests.
		if (locked_)
		{
			internal_stop();
		}
		else
		{
			if (requestedNativeStatus_ == CameraStatus.STATUS_RUNNING && requestedJavaStatus_ == CameraStatus.STATUS_RUNNING)
			{
				internal_start();
			}
			else
			{
				// Se non sono richiesti simultaneamente, stoppo sempre la camera
				internal_stop();
			}
		}
	}

	protected synchronized void detachNativeInstance()
	{
		// Clears the static instance and the native handle; the camera itself is not stopped here.
		instance_ = null;
		ptrToNativeCapturerVideo_Camera_ = 0;
		
		Log.d(TAG, "CapturerVideo_Camera release.");
	}
	
	public synchronized Camera getCamera()
	{
		return camera_;
	}

	public synchronized CameraStatus getCameraStatus()
	{
		return cameraStatus_;
	}

	public synchronized CameraInfo getCurCameraInfo()
	{
		// The back camera uses the shared BACK_CAMERA info; otherwise the info is the one looked
		// up from the constructor's camera name and the device model.
		return (useBackCamera_ ? CameraInfo.BACK_CAMERA : cameraInfo_);
	}
	
	public CameraInfo getCurCameraInfoNotSynchronized()
	{
		return (useBackCamera_ ? CameraInfo.BACK_CAMERA : cameraInfo_);
	}
	
	public synchronized CameraInfo getMainCameraInfo()
	{
		return cameraInfo_;
	}


	/**
	 * Stops the camera at once and keeps it stopped until unlock, whatever start requests are
	 * pending.
	 */
	public synchronized void lock()
	{
		locked_ = true;
		syncStatus();
	}

	protected native int native_onNextFrameBuffer(long ptrToNativeCapturerVideo_Camera, byte[] data, int len, int srcWidth, int srcHeight, boolean mirror, boolean flip, boolean rotate);

	@Override
	public void onError(int error, Camera camera)
	{
		switch(error)
		{
		// When the camera server dies, the camera is torn down under MediaMutex as in
		// internal_stop. The release runs only if the failing camera is the one currently held,
		// while the status is reset either way.
		case Camera.CAMERA_ERROR_SERVER_DIED:
			synchronized(MediaMutex.class)
			{
				if (cameraStatus_ != CameraStatus.STATUS_REST)
				{
					cameraStatus_ = CameraStatus.STATUS_REST;
					
					if (camera == camera_)
					{
						camera_.stopPreview();				
						camera_.setPreviewCallback(null);
						
						camera_.release();
						
						camera_ = null;
						cameraBuffer01_ = null;
						cameraBuffer02_ = null;
						cameraBuffer03_ = null;
					}
					

				}
				
				Log.e(TAG, "CapturerVideo_Camera STOPPED due server camera died.");
			}
			
			Log.e(TAG, "Camera SERVER DIED, camera will not work as expected.");
			
			break;
			
		default:
			Log.e(TAG, "Camera ERROR (code=" + error + ").");
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		// Not synchronized. Frames that arrive while no camera is open or the status is not
		// RUNNING are dropped, and their buffer is not requeued.
		if (camera_ == null || cameraStatus_ != CameraStatus.STATUS_RUNNING)
		{
			return;
		}

		int width  = curWidth_;
		int height = curHeight_;
		// NV21 frame length is full-size luma plus quarter-size interleaved chroma, e.g. 352x288
		// gives 101376 + 50688 = 152064 bytes.
		int len = width*height*3/2;
		
		if (len != data.length)
		{
			Log.i(TAG, "Our CapturerVideo_Camera handler refused new frame because of size mismatch. Expected size: " + len + " - Received size: " + data.length);
		}
		else
		{
			// This clears the shared flag itself, so the flag stays false until setLayout
			// recomputes it.
			if (!isUsingOpenGL_)
			{
				// Il rotate e' supportato solo quando si usa openGL
				haveToRotate_ = false;
			}
			
			native_onNextFrameBuffer(ptrToNativeCapturerVideo_Camera_, data, data.length, width, height, haveToMirror_, haveToFlip_, haveToRotate_);				
		}
		
		// The buffer goes back to the camera whether or not the frame was accepted, which keeps
		// the three buffers in rotation.
		CameraUtils.invokeAddCallbackBuffer(camera, data, TAG);
	}

	/**
	 * The Java and native sides each keep their own request. A start from one side alone is
	 * recorded, but syncStatus keeps the camera stopped until the other side also asks.
	 */
	public synchronized void requestJavaStart()
	{
		Log.d(TAG, "Requested by Java a camera start.");
		
		requestedJavaStatus_ = CameraStatus.STATUS_RUNNING;
		syncStatus();
	}
	
	public synchronized void requestJavaStop()
	{
		Log.d(TAG, "Requested by Java a camera stop.");
		
		requestedJavaStatus_ = CameraStatus.STATUS_REST;
		syncStatus();
	}
	
	protected synchronized void requestNativeStart()
	{		
		Log.d(TAG, "Requested by Native a camera start.");
		
		requestedNativeStatus_ = CameraStatus.STATUS_RUNNING;
		syncStatus();
	}

	protected synchronized void requestNativeStop()
	{		
		Log.d(TAG, "Requested by Native a camera stop.");
		
		requestedNativeStatus_ = CameraStatus.STATUS_REST;
		syncStatus();
	}

	/**
	 * Sends an all-zero frame at the current capture size with no transforms. Before any capture
	 * has started, curWidth_ and curHeight_ are 0, which gives a zero-length buffer.
	 */
	public void sendBlackFrame()
	{
		int width  = curWidth_;
		int height = curHeight_;
		int len = width*height*3/2;
		
		byte[] data = new byte[len];
		
		for (int i=0; i<len; ++i)
		{
			data[i] = 0;
		}
		
		native_onNextFrameBuffer(ptrToNativeCapturerVideo_Camera_, data, data.length, width, height, false, false, false);				
	}

	public synchronized void setFormat(int width,int height,double frameRate)
	{
		
		width_     = width;
		height_    = height;
		frameRate_ = frameRate;
		
		// A running camera is restarted so the new size and rate take effect; a stopped camera
		// picks them up at its next start.
		if (cameraStatus_ == CameraStatus.STATUS_RUNNING)
		{
			internal_stop();
			internal_start();
		}
	}
	
	/**
	 * Not synchronized. It stores the layout inputs and recomputes the three transform flags from
	 * scratch, starting all of them at false.
	 */
	public void setLayout(VideoLayout.Layout layout, int displayRotation, int termOrientation, boolean deviceSupportsRotationChange, boolean isUsingOpenGL)
	{
		if (layout == VideoLayout.Layout.LAYOUT_PORTRAIT)
			isPortrait_ = true;
		else
			isPortrait_ = false;

		deviceSupportsRotationChange_ = deviceSupportsRotationChange;
		
		displayRotation_ = displayRotation;
		
		haveToFlip_   = false;
		haveToRotate_ = false;
		haveToMirror_ = false;
		
		isUsingOpenGL_ = isUsingOpenGL;
		
		CameraInfo cameraInfo = getCurCameraInfoNotSynchronized();
		
		boolean isBackCamera  = (cameraInfo == CameraInfo.BACK_CAMERA);

		
		
		int dRotInDegrees = 0;
		
		switch(displayRotation_)
		{
		case Surface.ROTATION_0:
			dRotInDegrees = 0;
			break;
		case Surface.ROTATION_90:
			dRotInDegrees = 90;
			break;
		case Surface.ROTATION_180:
			dRotInDegrees = 180;
			break;
		case Surface.ROTATION_270:
			dRotInDegrees = 270;
			break;
		}
		
		// A rotated camera adds 90 degrees, and a landscape terminal adds another 90 to the
		// display angle.
		int cameraRot = cameraInfo.isRotated() ? 90 : 0;
		
		if (termOrientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE)
		{
			dRotInDegrees += 90;
		}
		
		int resultingRot = 0;
		
		// Front cameras negate the summed angle, and back cameras subtract the display angle. E.g.
		// an unrotated front camera at ROTATION_90 in portrait gives (360 - 90) % 360 = 270. The
		// back camera in the same case gives (0 - 90 + 360) % 360 = 270. A rotated front camera at
		// ROTATION_0 in landscape gives (360 - 180) % 360 = 180.
		if (!isBackCamera)
			resultingRot = (360 - ((cameraRot + dRotInDegrees) % 360)) % 360;
		else
			resultingRot = (cameraRot - dRotInDegrees + 360) % 360;
		
		Log.i(TAG, "Camera device is " + cameraInfo.getDeviceName() + ", camera rotation would be " + resultingRot + " degrees. isMirrored = " + cameraInfo.isMirrored() + 
				", isRotated = " + cameraInfo.isRotated() + ", deviceSupportsRotation=" + deviceSupportsRotationChange + ", isUsingOpenGL=" + isUsingOpenGL + ", isUsingBackCamera=" + isBackCamera + ", isPortrait=" + isPortrait_);
		
		
		// Gestisco la rotazione per ottenere l'immagine portrait
		switch (resultingRot)
		{
		case 0:
			haveToRotate_ = true;
			if (isBackCamera)
			{
				haveToFlip_ = true;
				haveToMirror_ = true;
			}
			else
			{
				if (cameraInfo.isRotated())
				{
					haveToFlip_ = true;
					haveToMirror_ = true;
				}
			}
			break;
		case 90:
			haveToFlip_ = true;
			haveToMirror_ = true;
			break;
		case 180:
			haveToRotate_ = true;
			if (isBackCamera)
			{
				haveToFlip_ = true;
				haveToMirror_ = true;
			}
			else
			{
				if (cameraInfo.isRotated())
				{
					haveToFlip_ = true;
					haveToMirror_ = true;
				}
			}
			// 180 takes the 0-degree flags and then inverts flip and mirror, so an unrotated front
			// camera ends with both set to true.
			haveToFlip_ = !haveToFlip_;
			haveToMirror_ = !haveToMirror_;
			break;
		case 270:
			// At 270, only a rotated camera on a device without rotation-change support is
			// rotated, and no flip or mirror is set.
			if (!deviceSupportsRotationChange)				
			{
				if (cameraInfo.isRotated())
				{
					haveToRotate_ = true;					
				}
			}
			break;
		}
		
		// Gestisco i flag per gli smartphone
		if (cameraInfo.isMirrored()) haveToMirror_ = !haveToMirror_;
		// The per-device adjustments are applied after the rotation case, and each one inverts the
		// flag already chosen rather than setting it.
		if (cameraInfo == CameraInfo.FRONT_CAMERA_NV)
		{
			if (resultingRot == 0) haveToFlip_   = !haveToFlip_;
			else                 haveToMirror_ = !haveToMirror_;
		}
		else if (cameraInfo == CameraInfo.FRONT_CAMERA_MOTOROLA)
		{
			haveToFlip_   = !haveToFlip_;
			if (resultingRot != 0)
			{
				haveToMirror_ = !haveToMirror_;
			}
		}
		else if (cameraInfo == CameraInfo.FRONT_CAMERA_SAMSUNG)
		{
			if (resultingRot == 0)
			{
				haveToFlip_   = !haveToFlip_;
				haveToMirror_ = !haveToMirror_;
			}
		}
		
		// Evita immagine sotto-sopra su glacier
		if (Build.MODEL.toLowerCase().contains("glacier"))
			if (isPortrait_ && Build.VERSION.SDK_INT >= 10 && Build.VERSION.SDK_INT  < 14)
				if (isBackCamera == false)
					haveToFlip_ = !haveToFlip_;
		
		// Evita immagine sotto-sopra su kuno3
		if (Build.MODEL.toLowerCase().contains("kuno3") && isPortrait_ && Build.VERSION.SDK_INT >= 14)
		{
			haveToFlip_ = !haveToFlip_;
		}
		
		// Image is upside down, must use flip
		if (Build.MODEL.toLowerCase().contains("a100") && Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 14)
		{
			haveToFlip_ = !haveToFlip_;
		}
		
		// Inverto il flag mirror per le telecamere non gestite
		
		if (!isUsingOpenGL)
		{
			// Without OpenGL, front cameras on devices without rotation-change support have mirror
			// inverted, except when the camera info is FRONT_CAMERA_HTC.
			if (!deviceSupportsRotationChange   && 
					!isBackCamera                   &&
					cameraInfo != CameraInfo.FRONT_CAMERA_HTC)
			{
				haveToMirror_ = !haveToMirror_;
			}
		}
	}
	
	/**
	 * Stores the holder for the next internal_start. If a camera is open, it swaps the display by
	 * stopping the preview, attaching the holder and restarting only when the status is RUNNING.
	 * Each step logs its own failure, so the later steps still run.
	 */
	public synchronized void setPreviewDisplay(SurfaceHolder sh)
	{
		synchronized(MediaMutex.class)
		{
			surfaceHolder_ = sh;
			if (camera_ != null)
			{
				try
				{
					camera_.stopPreview();
				}
				catch (Exception e) {
					Log.e(TAG, "Error in stopPreview. Exception: " + e.getMessage());
				}

				try
				{
					camera_.setPreviewDisplay(sh);
				}
				catch (Exception e) {
					Log.e(TAG, "Error in setPreviewDisplay. Exception: " + e.getMessage());
				}

				if (cameraStatus_ == CameraStatus.STATUS_RUNNING)
				{
					try
					{
						camera_.startPreview();
					}
					catch (Exception e) {
						Log.e(TAG, "Error in startPreview. Exception: " + e.getMessage());
						cameraStatus_ = CameraStatus.STATUS_RUNNING;
					}
				}
			}
		}
	}

	public synchronized void unlock()
	{
		locked_ = false;
		syncStatus();
	}


	public synchronized void useBackCamera(boolean val)
	{
		// Switching cameras goes through requestJavaStop and then requestJavaStart, so the camera
		// reopens with the new info only when syncStatus would run it. The Java request ends as
		// RUNNING even if it was REST before.
		if (val != useBackCamera_)
		{
			useBackCamera_ = val;

			requestJavaStop();
			requestJavaStart();
		}
	}

	public boolean usingBackCamera()
	{
		return useBackCamera_;
	}
}
