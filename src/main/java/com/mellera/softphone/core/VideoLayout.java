/*
 * Lays out and renders an in-call video screen: a remote picture plus a local camera preview shown
 * as a picture-in-picture (PIP). In software mode the nested RemoteView pulls each frame from the
 * VideoComposerBridge into a shared direct buffer and draws it as a bitmap, while a SurfaceView
 * hosts the camera preview. In OpenGL mode a VideoComposerSurface renders everything, and PIP
 * rectangles go to the bridge. onLayout picks portrait or landscape from the display size and
 * places the remote view and the PIP by the configured corner, saved preferences or the last
 * position. The static lastInstance_ lets initOutputSurface find the live layout to add a hardware
 * output surface, and the SurfaceHolder callbacks bind the running camera's preview to whichever
 * holder was created.
 */
package com.mellera.softphone.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mellera.dylogicmmandroid.CapturerVideo_Camera;
import com.mellera.dylogicmmandroid.MediaMutex;
import com.mellera.dylogicmmandroid.VideoComposerBridge;
import com.mellera.dylogicmmandroid.VideoComposerRenderer;
import com.mellera.dylogicmmandroid.VideoComposerSurface;

import java.nio.ByteBuffer;

public class VideoLayout extends ViewGroup implements SurfaceHolder.Callback{

	private final static String TAG = "MelleraSDK.VideoLayout";
	private final static int SPACE_WITHIN_VIDEOS = 1;

	/**
	 * Set only at the end of the constructor and cleared by callIsClosingNotification when it
	 * still points to this instance; initOutputSurface polls it, so it is null between a call's
	 * close and the next construction.
	 */
	private static volatile VideoLayout lastInstance_ = null;
	public static VideoLayout getLastInstance() {
		return lastInstance_;
	}

	/**
	 * Static, so all instances share it: it holds the holder the running camera currently previews
	 * into, which lets surfaceCreated skip rebinding the same holder and lets surfaceDestroyed
	 * detach only that one.
	 */
	private static volatile SurfaceHolder lastCameraHolder_ = null;
	public enum Layout {
		LAYOUT_PORTRAIT,
		LAYOUT_LANDSCAPE,
	};
	
	public enum CallLayoutConfiguration {
		BottomLeft,  // PIP on bottom left corner (any orientation)
		BottomRight, // PIP on bottom right corner (any orientation)
		UpperLeft,   // PIP on upper left corner (any orientation)
		UpperRight,  // PIP on upper right corner (any orientation)
		RememberLast, // remember last position of PIP 
		Hidden	 // keep PIP hidden always (until changing the option) (any orientation)
	}

	/**
	 * Software-mode remote picture, created only when useOpenGL_ is false; it reads and writes the
	 * outer bitmap_, buffer_, drawRect_ and size fields under MediaMutex.
	 */
	private class RemoteView extends View {
        
		public RemoteView(Context context) {
            super(context);
            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            
            // Overwrites the outer displayWidth_ and displayHeight_ with the default display size;
            // getRemotePictureRect and the anchoring in onDraw use these values.
            displayWidth_ = display.getWidth();
            displayHeight_ = display.getHeight();
            lastThreeSecsFps_ = 0;
            lastThreeSecsStart_ = 0;
            
            setWillNotDraw(false);
        }

    	@Override
        protected void onDraw(Canvas canvas) {   		
    		if (!useOpenGL_) {
    			synchronized (MediaMutex.class) {
    				
    				// The bridge writes the frame's width and height into these two slots and its
    				// pixels into buffer_; if either slot stays 0 there is no new frame, and the
    				// old bitmap is drawn again.
    				int[] startedRecording = {0, 0};
    				
    				bridge_.onRenderToBuffer(startedRecording, buffer_);
    				if (	(startedRecording[0] > 0) &&
    						(startedRecording[1] > 0)) {
    					
    					// The bitmap is reallocated only when the frame size changes, so most
    					// frames cost just the pixel copy; copyPixelsFromBuffer needs
    					// width*height*4 bytes, and the 5 MiB buffer covers 1,310,720 pixels, for
    					// example 1280x1024.
    					if ((bitmap_.getWidth() != startedRecording[0]) ||
    						(bitmap_.getHeight() != startedRecording[1])) {
    					
		    				bitmap_.recycle();

		    				bitmap_ = Bitmap.createBitmap(	
	    									startedRecording[0], 
	    									startedRecording[1], 
	    									Bitmap.Config.ARGB_8888);
		    				bitmap_.eraseColor(Color.BLACK);
    					}
		    			bitmap_.copyPixelsFromBuffer(buffer_);
    				}
    				
	    			float aspectRatio = bridge_.getAspectRatioH264();
	    			
	    			// The target rect is recomputed only when the frame size or aspect ratio
	    			// changed, or on the first sized frame while canvasWidthHeight_[0] still holds
	    			// its initial 1; for example a 640x480 frame at ratio 1 on a 720x1280 display
	    			// gives (0,50,720,590), so margX=720 and margY=540.
	    			if ((startedRecording[0] > 0) && (startedRecording[1] > 0) &&
	    			    ((aspectRatio != lastAspectRatio_) || 
	    			    (startedRecording[0] != lastWidthHeight[0]) ||
	    			    (startedRecording[1] != lastWidthHeight[1]) ||
	    			    canvasWidthHeight_[0] == 1)) {
	    				lastWidthHeight[0] = startedRecording[0];
	    				lastWidthHeight[1] = startedRecording[1];
	    				lastAspectRatio_ = aspectRatio;
	    				
	    				Rect aRect = getRemotePictureRect(	startedRecording[0], 
		    												startedRecording[1], 
		    												aspectRatio);
	    				int margX = Math.abs(aRect.right - aRect.left);
	    				int margY = Math.abs(aRect.top - aRect.bottom);

						this.setMinimumWidth(margX);
						this.setMinimumHeight(margY);
	    				
						// With the PIP in an upper corner the remote view is anchored to the
						// bottom of the display, otherwise to the top-left; with margY=540 and
						// displayHeight_=1280 that is (0,740,720,1280) versus (0,0,720,540).
						if ((getCallLayoutConfiguration() == CallLayoutConfiguration.UpperLeft) ||
								(getCallLayoutConfiguration() == CallLayoutConfiguration.UpperRight)) {
							RemoteView.this.layout(0, displayHeight_ - margY, margX, displayHeight_);
	    				} else {
	    					RemoteView.this.layout(0, 0, margX, margY);
	    				}
						
	    				RemoteView.this.invalidate();
	    				RemoteView.this.forceLayout();
	    				RemoteView.this.requestLayout();
		    			
		    			// Storing the size clears the first-frame marker and also feeds the
		    			// landscape branch of onLayout, which sizes the remote view from
		    			// canvasWidthHeight_.
		    			canvasWidthHeight_[0] = margX;
		    			canvasWidthHeight_[1] = margY;

		    			drawRect_ = new Rect(0, 0, canvasWidthHeight_[0], canvasWidthHeight_[1]);
	    			}
	    			
	    			// A null source rect scales the whole bitmap into drawRect_, which keeps the
	    			// frame's proportions because its size came from getRemotePictureRect.
	    			canvas.drawBitmap(bitmap_, null, drawRect_, null);
    			}
    		}
    	}


    }

	/**
	 * Size last given to the software remote view; {1,1} marks that no frame has been sized yet, a
	 * state that both onDraw and onLayout test.
	 */
	int[] canvasWidthHeight_ = { 1, 1 };
	int[] lastWidthHeight = { 1000, 600 };
	float lastAspectRatio_;
	
    /**
     * Frame size handed to initOutputSurface; restoreFrame reuses it to refit the hardware surface
     * when the aspect ratio or display changes.
     */
    private volatile int lastRequestedWidth_;
    private volatile int lastRequestedHeight_;
	
	volatile int displayWidth_ = 0;
	volatile int displayHeight_ = 0;
	/**
	 * Refreshed from the default display on every onLayout; comparing these two decides portrait
	 * versus landscape there and in setPIPOn.
	 */
	volatile int surfaceWidth_ = 0;
	volatile int surfaceHeight_ = 0;
	volatile int displayRotation_;
	int lastThreeSecsFps_;
	long lastThreeSecsStart_;
	Context ctx_ = null;
	
	private Layout requestedLayout_;
	
	private boolean useOpenGL_ = false; 
	private VideoComposerRenderer renderer_;
	private volatile VideoComposerSurface videoComposer_;
	private SurfaceView localVideo_;
	private volatile View remoteVideo_;
	
	/**
	 * bitmap_ and buffer_ are static and shared by every instance; buffer_ is allocated once and
	 * reused, while each constructor replaces bitmap_.
	 */
	private static Bitmap bitmap_;
	private static ByteBuffer buffer_ = null;
    Rect drawRect_;
    
    private VideoComposerBridge bridge_;
    
    private SurfaceView dummyVideo_ = null;
    private SurfaceHolder dummyHolder_ = null;
	SurfaceHolder holder_;
	
	/**
	 * Rect the hardware output view is laid out to, computed by getRemotePictureRect in
	 * initOutputSurface and restoreFrame.
	 */
	volatile Rect lastRequestedSize_ = new Rect(0, 0, 0, 0);
    private volatile Surface outSurface_ = null;
    private volatile HwOutSurface outSurfaceView_ = null;
    
    /**
     * Set by onLayout to 1 after a portrait pass and 0 after a landscape pass; -1 before the first
     * layout.
     */
    int isPortraitInt_ = -1;
    boolean isPIPRendered_ = true;
	public boolean isPIPOn() {
		return isPIPRendered_;
	}

	/**
	 * These flags make onLayout apply the configured corner or saved position only on its first
	 * pass and, for the second flag, on the first landscape pass after that;
	 * callIsClosingNotification sets both back so the next call starts fresh.
	 */
	boolean neverReadPIPPrefs_ = true;
	boolean neverReadPIPPrefsLandscape_ = true;
	
	/**
	 * Current PIP rect as stored by setPipPositionOnUI, always even-valued; all zeros means no
	 * position yet, which setPIPOn and the landscape default case treat as a cue to use a default.
	 */
	int pipLocalTop_;
	int pipLocalLeft_;
	int pipLocalBottom_;
	int pipLocalRight_;
	
	/**
	 * Rect written by saveCurrentPIPPositionToPrefs; it changes only when setPipPositionOnUI runs
	 * with save set or getPIPPositionFromPrefs loads a rect, so automatic layouts never overwrite
	 * it.
	 */
	int validForSavePipLocalTop_;
	int validForSavePipLocalLeft_;
	int validForSavePipLocalBottom_;
	int validForSavePipLocalRight_;
	
	boolean deviceSupportsRotationChange_ = false;
	int naturalOrientation_ = 0;

	public VideoLayout(	Context ctx, 
						VideoComposerBridge bridge,
						boolean useOpenGL, 
						Layout wantedLayout, 
						int displayRotation,
						boolean deviceSupportsRotationChange) {
		
		super(ctx);
		deviceSupportsRotationChange_ = deviceSupportsRotationChange;
		inCallLayoutConfiguration_ = "";
		remoteVideo_ = null;
		Log.d(	TAG, "VideoLayout with openGL=" + useOpenGL + 
				" layout=" + wantedLayout.toString() + ".");

		// All setup runs under MediaMutex, the lock also taken by onDraw, onLayout,
		// initVideoLayoutOutputSurface and callIsClosingNotification.
		synchronized (MediaMutex.class) {
			ctx_ = ctx;
			useOpenGL_ = useOpenGL;
			requestedLayout_ = wantedLayout;
			lastAspectRatio_ = (float) -5.0;
			
			Display display = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	        displayWidth_ = display.getWidth();
	        displayHeight_ = display.getHeight();
	        displayRotation_ = displayRotation;

			setLayoutParams(new LayoutParams(	LayoutParams.FILL_PARENT,
					  							LayoutParams.FILL_PARENT));
			setFocusable(true);
	
			bridge_ = bridge;
			// Placeholder drawn until the first frame arrives; onDraw replaces it as soon as a
			// frame of a different size comes in.
			bitmap_ = Bitmap.createBitmap(	352,
											288,
											Bitmap.Config.ARGB_8888);
			drawRect_ = new Rect(0, 0, 8, 8);

			// In OpenGL mode the composer surface is the remote view and no localVideo_ exists, so
			// each use of localVideo_ elsewhere is guarded by !useOpenGL_.
			if (useOpenGL_) {
				renderer_ = new VideoComposerRenderer(bridge_);
				videoComposer_ = new VideoComposerSurface(renderer_, ctx, false, 0, 0);
				remoteVideo_ = videoComposer_;
				// The small dummy SurfaceView is added only when a camera instance already exists;
				// its holder reports to this class's callbacks, which bind it as the camera's
				// preview target.
				if (CapturerVideo_Camera.getInstance() != null) {
					if (dummyVideo_ == null) {
						Log.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Creating dummy local video surface");
						dummyVideo_ = new SurfaceView(ctx);
						dummyHolder_ = dummyVideo_.getHolder();
						dummyHolder_.setFormat(PixelFormat.RGBA_8888);
						dummyHolder_.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
						dummyVideo_.setVisibility(View.VISIBLE);
						dummyVideo_.setBackgroundColor( Color.TRANSPARENT );
						dummyHolder_.addCallback(this);
						
						setDummyPosition(dummyVideo_);
						
						addView(dummyVideo_);
					}
				}
				if (remoteVideo_ != null) {
					remoteVideo_.bringToFront();
				}
			} else {
				// Allocated once because buffer_ is static; later instances reuse the same 5 MiB
				// direct buffer.
				if (buffer_ == null) {
					buffer_ = ByteBuffer.allocateDirect(	5*1024*1024);
					buffer_.clear();
				}
				
				remoteVideo_ = new RemoteView(ctx);
				localVideo_ = new SurfaceView(ctx);
				holder_ = localVideo_.getHolder();
				holder_.setFormat(PixelFormat.RGBA_8888);
				holder_.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				holder_.addCallback(this);
				
				if (ApplicationHandler.getApplicationHandler().getLineHandler().isPrivacyModeOn()) {
					localVideo_.setVisibility(View.GONE);
				} else {
					localVideo_.setVisibility(View.VISIBLE);
				}
				
				localVideo_.setBackgroundColor( Color.TRANSPARENT );
			}
			
			if (remoteVideo_ != null) {
				remoteVideo_.setBackgroundColor( Color.TRANSPARENT );
			}
			// The preference must hold at least four values, passed to the bridge in order;
			// anything shorter falls back to four zeros.
			int[] backgroundColor = ApplicationHandler.getApplicationHandler().getInCallBackgroundColorsPreference();
			if (backgroundColor.length >= 4) {
				bridge_.setInCallBackgroundColor(
						backgroundColor[0], 
						backgroundColor[1], 
						backgroundColor[2], 
						backgroundColor[3]);
			} else {
				bridge_.setInCallBackgroundColor(
						0, 
						0, 
						0, 
						0);
			}
			
			this.setBackgroundColor( Color.TRANSPARENT );
			// The remote view is added before the local preview, and the preview is brought to
			// front after it, so in software mode the PIP ends up as the last child.
			if (remoteVideo_ != null) {
				addView(remoteVideo_);
			
				if (!useOpenGL_) {
					setRemoteVideoLayout(0, 0, 8, 8);
				}
				
				remoteVideo_.setWillNotDraw(false);
				
				remoteVideo_.bringToFront();
				remoteVideo_.invalidate();
				remoteVideo_.forceLayout();
			}
			
			if (!useOpenGL_) {
				
				addView(localVideo_);
				
				localVideo_.bringToFront();
				localVideo_.invalidate();
				localVideo_.forceLayout();
			}
			
			updateActivityLayout();
			
			// Published last, so initOutputSurface, which polls this field, only picks up an
			// instance whose setup has finished.
			lastInstance_ = this;
		}
	}

	/**
	 * Places the dummy surface as a square in the bottom-left corner, 2 pixels wide when the
	 * bridge reports isNVidia2Impl and 16 otherwise; with displayHeight_=1280 and side 16 that is
	 * (0,1263,16,1279).
	 */
	private void setDummyPosition(SurfaceView dummy) {
		int side = 2;
		if (!bridge_.isNVidia2Impl()) {
			dummy.setZOrderMediaOverlay(false);
			side = 16;
		}
		dummy.layout(
				0, 
				displayHeight_ - side - 1, 
				side, 
				displayHeight_ - 1);
	}

	/**
	 * The last two arguments reach View.layout as right and bottom, not as sizes; a rect with zero
	 * width or height is replaced by 8x8 at the origin, so (0,0,0,720) becomes (0,0,8,8).
	 */
	private void setRemoteVideoLayout(int left, int top, int width, int height) {
		if (remoteVideo_ != null) {
			if ((Math.abs(width-left) == 0) || (Math.abs(height-top) == 0)) {
				width = 8;
				height = 8;
				top = 0;
				left = 0;
			}
			
			remoteVideo_.layout(left, top, width, height);
		}
	}

	private void updateActivityLayout() {
		this.invalidate();
		this.forceLayout();
		this.requestLayout();
	}
	
	/**
	 * Any stored value, null included, switches off the bridge's own remote rendering;
	 * callIsClosingNotification switches it back on.
	 */
	public synchronized void setOutSurface(Surface outSurface) {
		bridge_.setRemoteImageRenderingEnabled(false);
		outSurface_ = outSurface;
	}

	public void setPrivacyMode(boolean isEnabled) {
		if (!useOpenGL_) {
			if (isEnabled) {
				localVideo_.setVisibility(View.GONE);
			} else {
				localVideo_.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Replaces any previous hardware output view with a new HwOutSurface laid out at
	 * lastRequestedSize_; initOutputSurface posts this to the view's thread.
	 */
	public void initVideoLayoutOutputSurface() {
		synchronized(MediaMutex.class) {
			if (outSurfaceView_ != null) {
				removeView(outSurfaceView_);
				// Blocks under MediaMutex, polling every 30 ms, until the removed view reports it
				// is destroyed, so the new view is created only after the old one is gone.
				while (!outSurfaceView_.isDestroyed_) {
					SystemClock.sleep(30);
				}
				outSurfaceView_ = null;
			}
			outSurfaceView_ = new HwOutSurface(ctx_);
			if (outSurfaceView_ != null) {
				// Index -1 appends the view as the last child; the remote view is then raised
				// above it in child order.
				addView(outSurfaceView_, -1);
				Rect layoutRect = lastRequestedSize_;
				outSurfaceView_.layout(layoutRect.left, layoutRect.top, layoutRect.right, layoutRect.bottom);
				
				if (remoteVideo_ != null) {
					remoteVideo_.bringToFront();
				}
			}
		}
	}

	/**
	 * Must not run on the view's own thread: it waits for a runnable posted to that thread, which
	 * cannot run while the thread is blocked here, so the wait would end only at the 10-second
	 * limit. Being static synchronized, concurrent callers run one at a time.
	 */
	public static synchronized Surface initOutputSurface(int width, int height) {
		long startTime = System.currentTimeMillis();
		VideoLayout self = getLastInstance();
		// Waits with no time limit until a VideoLayout has been constructed.
		while (self == null) {
			SystemClock.sleep(30);
			self = getLastInstance();
		}
		
		// Clearing the surface also disables the bridge's remote rendering, and the wait below
		// then ends only on a newly supplied surface.
		self.setOutSurface(null);
		Display display = ((WindowManager)self.ctx_.getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
        self.displayWidth_ = display.getWidth();
        self.displayHeight_ = display.getHeight();
        
        self.setLastRequestedWidth(width);
        self.setLastRequestedHeight(height);
		
		// Relies on videoComposer_, which only the OpenGL constructor path creates, and waits
		// until its surface is valid.
		while (!self.videoComposer_.getHolder().getSurface().isValid()) {
			SystemClock.sleep(30);
		}
		
		// Use local access only
		final VideoLayout instFinal = self;
		final Runnable initOutSurfaceRunnable = new Runnable() {
			@Override
			public void run() {
				instFinal.initVideoLayoutOutputSurface();
			}
		};
		
		// The rect is computed before posting so initVideoLayoutOutputSurface lays the new view
		// out at the right place.
		self.lastRequestedSize_ = self.getRemotePictureRect(
				width, 
				height, 
				self.bridge_.getAspectRatioH264());
		self.postDelayed(initOutSurfaceRunnable, 30);
		
		// Polls every 30 ms until setOutSurface supplies a non-null surface or 10 seconds pass;
		// the check below repeats the limit, so a surface arriving just past 10 s still counts as
		// a failure.
		while (	(self.getOutSurface() == null) && 
				((System.currentTimeMillis() - startTime) <= 10000)) {
			SystemClock.sleep(30);
		}
		
		Surface result = null;
		if ((self.getOutSurface() != null) &&
			((System.currentTimeMillis() - startTime) <= 10000)) {
				
			SystemClock.sleep(30);
			// The result is the HwOutSurface holder's surface, not the one stored through
			// setOutSurface; on timeout null is returned.
			result = self.outSurfaceView_.getHolder().getSurface();
		} else {
			Log.i(TAG, "OMX: OutSurface was never created");
		}
		
		return result;
	}

	/**
	 * Refits the hardware output view to the last requested frame size and the current aspect
	 * ratio and keeps the remote view above it; onLayout calls this on each pass that gets past
	 * its orientation check while an output view exists.
	 */
	public synchronized void restoreFrame() {
		if (outSurfaceView_ != null) {
	        float aspectRatio = bridge_.getAspectRatioH264();

			bridge_.setRemoteImageRenderingEnabled(false);
			
	        lastRequestedSize_ = getRemotePictureRect(	
	        		getLastRequestedWidth(), 
	        		getLastRequestedHeight(), 
	        		aspectRatio);
	        
	        Rect aRect = lastRequestedSize_;
			Log.i(TAG, "Setting hw output surface to " + aRect);
			outSurfaceView_.layout(aRect.left, aRect.top, aRect.right, aRect.bottom);
			outSurfaceView_.bringToFront();
			
			if (remoteVideo_ != null) {
				remoteVideo_.bringToFront();
			}
		}
	}

    /**
     * Ends a call: persists the PIP for RememberLast, re-arms the first-layout flags, blanks the
     * software frame, unpublishes this instance and removes the hardware output view.
     */
    public void callIsClosingNotification() {
    	if (getCallLayoutConfiguration() == CallLayoutConfiguration.RememberLast) {
    		saveCurrentPIPPositionToPrefs();
    	}
    	neverReadPIPPrefs_ = true;
    	neverReadPIPPrefsLandscape_ = true;
    	
    	synchronized (MediaMutex.class) {
			if (!useOpenGL_) {
		   		bitmap_.eraseColor(Color.BLACK);
			    buffer_.clear();
			}
 
		    // Only this instance unpublishes itself, so a newer instance constructed meanwhile
		    // stays visible to initOutputSurface.
		    if (lastInstance_ == this) {
		    	lastInstance_ = null;
		    }
		    
			if (outSurfaceView_ != null) {
		    	bridge_.setRemoteImageRenderingEnabled(true);
				this.removeView(outSurfaceView_);
				outSurfaceView_ = null;
				outSurface_ = null;
	
				System.gc();
				Runtime.getRuntime().gc();
			}
		}
    }

    /**
     * Loads the setting that getCallLayoutConfiguration parses; until this runs the string is
     * empty and BottomRight applies.
     */
    public void callIsStartingNotification() {
		System.gc();
		Runtime.getRuntime().gc();
		inCallLayoutConfiguration_ = ApplicationHandler.getApplicationHandler().getCallLayoutConfiguration();
    }
    
	/**
	 * Stores the new orientation and display data; only a rotation pushes it to the running camera
	 * and requests a relayout, otherwise the values wait for the next layout pass.
	 */
	public void changeLayout(	Layout layout, 
								int displayWidth, 
								int displayHeight, 
								int rotation,
								int naturalOrientation,
								boolean isRotation) {
		
    	requestedLayout_ = layout;
		displayWidth_ = displayWidth;
		displayHeight_ = displayHeight;
		displayRotation_ = rotation;
		naturalOrientation_ = naturalOrientation;
        
    	if (isRotation) {
    		CapturerVideo_Camera aCamera = CapturerVideo_Camera.getInstanceNotSynchronized();
    		if (aCamera != null) {
	    		aCamera.setLayout(	requestedLayout_,
			    					displayRotation_, 
			    					naturalOrientation_, 
			    					deviceSupportsRotationChange_, 
			    					useOpenGL_);
    		}
    		updateActivityLayout();
		}
	}
	
	public synchronized void setLastRequestedWidth(int lastRequestedWidth) {
		lastRequestedWidth_ = lastRequestedWidth;
	}
	
	public synchronized void setLastRequestedHeight(int lastRequestedHeight) {
		lastRequestedHeight_ = lastRequestedHeight;
	}
	
	public synchronized int getLastRequestedWidth() {
		return lastRequestedWidth_;
	}
	
	public synchronized int getLastRequestedHeight() {
		return lastRequestedHeight_;
	}
	
	public synchronized Surface getOutSurface() {
		return outSurface_;
	}
	
	String inCallLayoutConfiguration_;
	/**
	 * Matches the stored string case-insensitively, so "upper left" gives UpperLeft; an empty or
	 * unrecognized string gives BottomRight. The string is parsed again on each call, and onLayout
	 * calls this several times per pass.
	 */
	public CallLayoutConfiguration getCallLayoutConfiguration() {

    	CallLayoutConfiguration result = CallLayoutConfiguration.BottomRight;

    	if (inCallLayoutConfiguration_.length() == 0) {
    		result = CallLayoutConfiguration.BottomRight;
    	} else {

	    	if (inCallLayoutConfiguration_.equalsIgnoreCase("Bottom Right")) {
	    		result = CallLayoutConfiguration.BottomRight;
	    	} else {
	    		if (inCallLayoutConfiguration_.equalsIgnoreCase("Bottom Left")) {
	    			result = CallLayoutConfiguration.BottomLeft;
	    		} else {
	    			if (inCallLayoutConfiguration_.equalsIgnoreCase("Upper Left")) {
	    				result = CallLayoutConfiguration.UpperLeft;
	    			} else {
	    				if (inCallLayoutConfiguration_.equalsIgnoreCase("Upper Right")) {
	    					result = CallLayoutConfiguration.UpperRight;
	    				} else {
	    					if (inCallLayoutConfiguration_.equalsIgnoreCase("Remember Last")) {
	    						result = CallLayoutConfiguration.RememberLast;
	    					} else {
	    						if (inCallLayoutConfiguration_.equalsIgnoreCase("Hidden")) {
	    							result = CallLayoutConfiguration.Hidden;
	    						} 
	    					}
	    				}
	    			}
	    		}
	    	}
    	}
    	
    	return result;
	}

	/**
	 * Runs under both this object's monitor and MediaMutex. Portrait or landscape is chosen from
	 * the display's current size, not from the layout bounds, which are reused as scratch values
	 * for the PIP rect.
	 */
	@Override
	protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
		synchronized (MediaMutex.class) {
			int displayRotation = displayRotation_;
			Layout requestedLayout = requestedLayout_;
			int displayWidth = displayWidth_;
			int displayHeight = displayHeight_;
			
			
	        if (ctx_ != null) {
		        Display display = ((WindowManager)ctx_.getSystemService(
		        		Context.WINDOW_SERVICE)).getDefaultDisplay();
	            surfaceWidth_ = display.getWidth();
	            surfaceHeight_ = display.getHeight();
	        }
	        
	        if (renderer_ != null) {
		        renderer_.setDisplayRotation(displayRotation);
	        }
	        
	        if (useOpenGL_) {
	        	
	        	// skip the layout while the surface orientation does not match the requested one
	        	if ((surfaceWidth_ < surfaceHeight_) && 
	        		(requestedLayout != Layout.LAYOUT_PORTRAIT)) {
	        		return;
				}
	
	        	if ((surfaceWidth_ >= surfaceHeight_) && 
		        	(requestedLayout != Layout.LAYOUT_LANDSCAPE)) {
		        	return;
				}
	        }

			if (outSurfaceView_ != null) {
		        restoreFrame();
			}

			int aReportedSurfaceW = surfaceWidth_;
			int aReportedSurfaceH = surfaceHeight_;

			// In OpenGL mode the bounds become the full display, so the PIP maths below starts
			// from (0,0,surfaceWidth_,surfaceHeight_).
			if (useOpenGL_) {
				l = 0;
				t = 0;
				r = surfaceWidth_;
				b = surfaceHeight_;
			}
			
        	if (surfaceWidth_ < surfaceHeight_) { // PORTRAIT
        		
        		Log.d(	TAG, "Loading portrait layout, onLayout(" +
	    				changed + ", " + l + ", " + t + ", " + r + ", " + b + ", " +
	    				displayWidth + ", " + displayHeight + ", " + surfaceWidth_ + ", " + surfaceHeight_ + ")");

        		Rect proposedPIP = new Rect();
        		
    			// First pass since construction or call end: applies the configured corner, and
    			// Hidden also switches the PIP off.
    			if (neverReadPIPPrefs_) {
    				neverReadPIPPrefs_ = false;
    				switch (getCallLayoutConfiguration()) {
    				
    					case BottomLeft:
    						isPIPRendered_ = true;
    		        		// The portrait PIP spans the full width with height r*288/352; with
    		        		// r=720 that is 589, so for b=1280 t becomes 691. The value put into b
    		        		// here is only rounded below, and the final bottom is recomputed from
    		        		// t.
    		        		t = b - r*288/352;
    						b = r*288/352;
    						l = 0;
    						break;
    						
    					case RememberLast:
    						isPIPRendered_ = true;
    						// The saved rect is stored as the current position unclamped, while
    						// the portrait rect applied below is still built from t and r.
    						proposedPIP = getPIPPositionFromPrefs();
    						setPipPositionOnUI(proposedPIP, false, false);
    		        		t = b - r*288/352;
							b = r*288/352;
    						l = 0;
    						break;
    					case UpperLeft:
    						isPIPRendered_ = true;
    		        		t = 0;
    		        		b = r*288/352;
    						l = 0;
    						break;
    					case UpperRight:
    						isPIPRendered_ = true;
    		        		t = 0;
				    		b = r*288/352;
				    		l = 0;
    						break;
    					case Hidden:
    						isPIPRendered_ = false;
    						t = b - r*288/352;
    						b = r*288/352;
    						l = 0;
    						setPIPOff();
    						break;
    					
    					case BottomRight:
    					default: 
    						isPIPRendered_ = true;
    						t = b - r*288/352;
    						b = r*288/352;
    						l = 0;
    						break;
    				}
    			} else {
    				switch (getCallLayoutConfiguration()) {
    				
    				case BottomLeft:
		        		t = b - r*288/352;
						b = r*288/352;
						l = 0;
						break;
					case UpperLeft:
		        		t = 0;
		        		b = r*288/352;
						l = 0;
						break;
					case UpperRight:
		        		t = 0;
			    		b = r*288/352;
			    		l = 0;
						break;
					
					case Hidden:
						t = b - r*288/352;
						b = r*288/352;
						l = 0;
						break;
					
					case BottomRight:
					default: 
						isPIPRendered_ = true;
						t = b - r*288/352;
						b = r*288/352;
						l = 0;
						break;
    				}
    			}

				// Edges are rounded down to even; the right edge then becomes left plus the
				// unrounded r, and the bottom becomes top plus 288*evenR/352. For BottomRight with
				// r=720 and b=1280 the rect is (0,690,720,1279), which setPipPositionOnUIPortrait
				// clamps and evens to (0,690,720,1278).
				int evenR = (r >> 1) << 1;
				t = (t >> 1) << 1;
				b = (b >> 1) << 1;
				proposedPIP.set(l, t, evenR, b);
				proposedPIP.right = proposedPIP.left + r;
				proposedPIP.bottom = proposedPIP.top + 288*evenR/352;
				
				setPipPositionOnUIPortrait(proposedPIP, true);
				if (!isPIPRendered_) {
					setPIPOff();
				}
	            
    			if ((getCallLayoutConfiguration() == CallLayoutConfiguration.UpperLeft) ||
    				(getCallLayoutConfiguration() == CallLayoutConfiguration.UpperRight)) {
    			}
    			
				// A zero display dimension is replaced by 2, so the remote view gets a 2x2
				// placeholder instead of collapsing.
				if ((Math.abs(0-displayWidth) == 0) || (Math.abs(0-displayHeight) == 0)) {
					displayWidth = 2;
					displayHeight = 2;
				}
				
				setRemoteVideoLayout(0, 0, displayWidth, displayHeight);
				
				isPortraitInt_ = 1;
				
			} else { // LANDSCAPE
				Log.d(	TAG, "Loading landscape layout, onLayout(" +
	    				changed + ", " + l + ", " + t + ", " + r + ", " + b + ", " +
	    				displayWidth + ", " + displayHeight + ", " + surfaceWidth_ + ", " + surfaceHeight_ + ")");
				
    			// In software mode the remote view takes the size onDraw last fitted, or the
    			// display size before any frame; in OpenGL mode it takes the display size read at
    			// the start of this pass.
    			int width = surfaceHeight_;
    			int height = surfaceHeight_;
    			
    			if (!useOpenGL_ && (remoteVideo_ != null)) {
					if (canvasWidthHeight_[0] == 1) {
						width = displayWidth;
	    				height = displayHeight;
					} else {
						width = canvasWidthHeight_[0];
						height = canvasWidthHeight_[1];
					}
	    		} else {
	    			width = aReportedSurfaceW;
		    		height = aReportedSurfaceH;
	    		}

				setRemoteVideoLayout(0, 0, width, height);
				
				Rect proposedPIP = new Rect();
				boolean setPIP = false;
				
    			// The landscape PIP is a fixed 211x172 rect; for BottomRight with r=1280 and
    			// b=720, l=1069 is evened to 1068, the rect becomes (1068,548,1279,720), and
    			// setPipPositionOnUI stores (1068,548,1278,720).
    			if (neverReadPIPPrefs_) {
    				neverReadPIPPrefs_ = false;
    				switch (getCallLayoutConfiguration()) {
    				
    					case BottomLeft:
    						isPIPRendered_ = true;
    						l = 0; t = b - 172;
    						r = 211; 
    						setPIP = true;
							break;
						case UpperLeft:
							isPIPRendered_ = true;
    						l = 0; t = 0;
    						r = 211; b = 172; 
    						setPIP = true;
							break;
						case UpperRight:
							isPIPRendered_ = true;
							l = r - 211; t = 0;
    						b = 172; 
    						setPIP = true;
							break;
						case Hidden:
							isPIPRendered_ = false;
							l = 0; t = b - r*288/352;
    						setPIP = true;
    						setPIPOff();
							break;
						case BottomRight:
							isPIPRendered_ = true;
							l = r - 211; t = b - 172;
    						setPIP = true;
    						break;
						// RememberLast leaves setPIP false, so the loaded rect keeps its position
						// and only its size is forced to 211x172 below.
						case RememberLast:
							isPIPRendered_ = true;
							
							proposedPIP = getPIPPositionFromPrefs();

							l = 0; t = 0;
    						r = 0; b = 0; 
							break;
    					default: 
    						isPIPRendered_ = true;
    						l = r - 211; t = b - 172;
    						setPIP = true;
    						break;
    				}
    			} else if (neverReadPIPPrefsLandscape_) {
    				neverReadPIPPrefsLandscape_ = false;
    				switch (getCallLayoutConfiguration()) {
    				
    					case BottomLeft:
    						isPIPRendered_ = true;
    						l = 0; t = b - 172;
    						r = 211; 
    						setPIP = true;
							break;
						case UpperLeft:
							isPIPRendered_ = true;
    						l = 0; t = 0;
    						r = 211; b = 172; 
    						setPIP = true;
							break;
						case UpperRight:
							isPIPRendered_ = true;
							l = r - 211; t = 0;
    						b = 172; 
    						setPIP = true;
							break;
						case Hidden:
							proposedPIP = getCurrentPipPositionOnUI();
							break;
						case BottomRight:
							isPIPRendered_ = true;
							l = r - 211; t = b - 172;
    						setPIP = true;
    						break;
						case RememberLast:
							isPIPRendered_ = true;
							
							proposedPIP = getPIPPositionFromPrefs();

							l = 0; t = 0;
    						r = 0; b = 0; 
							break;
    					default: 
    						isPIPRendered_ = true;
							proposedPIP = getCurrentPipPositionOnUI();
							if ((proposedPIP.left == 0) &&
								(proposedPIP.bottom == 0) &&
								(proposedPIP.top == 0) &&
								(proposedPIP.right == 0)) {
	    						l = r - 211; t = b - 172;
	    						setPIP = true;
							} else {
								l = 0; t = 0;
								r = 0; b = 0; 
							}
    						break;
    				}
    			} else {
					// Each later landscape pass keeps the PIP where it currently is, such as where
					// setPIPOn or an earlier pass put it.
					proposedPIP = getCurrentPipPositionOnUI();
					
					l = 0; t = 0;
					r = 0; b = 0; 
    			}
    			
       			// Only computed corner positions are evened here; rects taken from prefs or from
       			// the current position go on as they are, and setPipPositionOnUI evens them later.
       			if (setPIP) {
    	    	    r &= (-1 << 1);
    	    	    b &= (-1 << 1);
    	    	    l &= (-1 << 1);
    	    	    t &= (-1 << 1);
           			proposedPIP.set(l, t, r, b);
       			}
       			
				// Whatever the source, the landscape PIP is forced to 211x172 from its top-left
				// corner.
				proposedPIP.right = proposedPIP.left + 211;
				proposedPIP.bottom = proposedPIP.top + 172;
				
				// While the PIP is off its stored position stays untouched, so setPIPOn can bring
				// it back where it was.
				if (isPIPRendered_) {
					setPipPositionOnUI(proposedPIP, false, true);
				}
            
            isPortraitInt_ = 0;
        }
		}
	}

	/**
	 * Writes left, right, top and bottom joined by '|', the order getPIPPositionFromPrefs parses
	 * back, for example "1068|1278|548|720".
	 */
	public void saveCurrentPIPPositionToPrefs() {
		String toSave = validForSavePipLocalLeft_ + "|" + 
				validForSavePipLocalRight_ + "|" +
				validForSavePipLocalTop_ + "|" +
				validForSavePipLocalBottom_;
		
		ApplicationHandler.getApplicationHandler().setLastPIPPositionPreference(toSave);
	}

	/**
	 * Loads the saved PIP rect, falling back to a 211x172 rect in the display's bottom-right
	 * corner when the string does not split into exactly four parts; a non-numeric part makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public Rect getPIPPositionFromPrefs() {
		Rect result = new Rect();
		
		String pipPositionPrefs = ApplicationHandler.getApplicationHandler().getLastPIPPositionPreference();
		boolean isEmpty = (pipPositionPrefs == "");
		
		// stored as "left|right|top|bottom"
		String [] tokens = pipPositionPrefs.split("\\|");
		if (tokens.length != 4) {
			isEmpty = true;
		}
		
		if (isEmpty) {
			result.set(displayWidth_ - 211, 
						displayHeight_ - 172, 
						displayWidth_, 
						displayHeight_);
		} else {
			result.set(Integer.parseInt(tokens[0].trim()),
						Integer.parseInt(tokens[2].trim()),
						Integer.parseInt(tokens[1].trim()),
						Integer.parseInt(tokens[3].trim()));
		}
		
		// The loaded rect also becomes the one saveCurrentPIPPositionToPrefs writes, so an
		// untouched saved position survives the next call end.
		validForSavePipLocalTop_ = result.top;
		validForSavePipLocalLeft_ = result.left;
		validForSavePipLocalBottom_ = result.bottom;
		validForSavePipLocalRight_ = result.right;
		
		return result;
	}
	
	public Rect getCurrentPipPositionOnUI() {
		Rect result = new Rect();

		result.bottom = pipLocalBottom_;
		result.top = pipLocalTop_;
		result.left = pipLocalLeft_;
		result.right = pipLocalRight_;
		return result;
	}
	
	/**
	 * Time of the last PIP move setPipPositionOnUI actually applied; 0 means none yet and bypasses
	 * the rate limit.
	 */
	long lastTimePIPPositionChanged_ = 0;
	/**
	 * Portrait variant: clamps the rect into the display, shrinks it to at most half the display
	 * height while centring it horizontally, evens the edges and applies it. Unlike
	 * setPipPositionOnUI it neither stores the position nor rate-limits.
	 */
	public void setPipPositionOnUIPortrait(Rect pipLocation, boolean checkBoundaries) {
		int localTop = 0;
		int localLeft = 0;
		int localBottom = 0;
		int localRight = 0;
		
		// Each edge is clamped separately: top 700 with height 589 on a 1280-high display becomes
		// 691, while bottom is clamped to 1280, so an oversized rect is moved but not shrunk here.
		if (checkBoundaries) {
	    	localTop = Math.max(0, Math.min(surfaceHeight_ - pipLocation.height(), pipLocation.top));
	    	localLeft = Math.max(0, Math.min(surfaceWidth_ - pipLocation.width(), pipLocation.left));
	    	
	    	localBottom = Math.max(pipLocation.height(), Math.min(surfaceHeight_, pipLocation.bottom));
	    	localRight = Math.max(pipLocation.width(), Math.min(surfaceWidth_, pipLocation.right));
		} else {
			localTop = pipLocation.top;
	    	localLeft = pipLocation.left;
	    	
	    	localBottom = pipLocation.bottom;
	    	localRight = pipLocation.right;
		}

    	// pipWidth holds the vertical extent and pipHeight the horizontal one.
    	float pipWidth = Math.abs(localTop - localBottom);
    	float pipHeight = Math.abs(localRight - localLeft);
    	
    	// the PIP may take at most half of the screen height
    	float maxWidth = (surfaceHeight_ >> 1);
    	// On 720x1280 a rect (0,0,720,800) exceeds the 640 limit, so ratio is 1.25; its middle 400
    	// lies in the upper half, so bottom becomes 640 and right 576, and the 72 pixels of slack
    	// on each side give (72,0,648,640). A rect centred in the lower half keeps its bottom and
    	// moves its top instead.
    	if (pipWidth > maxWidth) {
    		float ratio = (pipWidth/maxWidth);
    		
    		float middle = localTop + pipWidth/2;
    		
    		if (middle < surfaceHeight_ >> 1) {
    			localBottom = (int) (localTop + pipWidth/ratio);
    		} else {
    			localTop = (int) (localBottom - pipWidth/ratio);
    		}
    		     
			localRight = (int) (localLeft + pipHeight/ratio);
    
			float remainingSpaceX = (int) (surfaceWidth_ - (pipHeight / ratio)) >> 1;
			localRight = (int) (localRight + remainingSpaceX);
			localLeft = (int) (localLeft + remainingSpaceX);
    	}
    	
    	// Clearing the lowest bit rounds each non-negative edge down to an even value, so 1279
    	// becomes 1278.
    	localTop &= (-1 << 1);
    	localLeft &= (-1 << 1);
    	localBottom &= (-1 << 1);
    	localRight &= (-1 << 1);
    	
    	if (!useOpenGL_) {
	    	localVideo_.layout(localLeft, localTop, localRight, localBottom);
	    } else {
	    	bridge_.setPIPPosition(localLeft, localTop, localRight, localBottom);
	    }
	}
	
	/**
	 * Clamps the rect into the display when asked, evens and stores it as the current position,
	 * optionally also as the position to persist, then applies it to the local preview view or the
	 * bridge.
	 */
	public void setPipPositionOnUI(Rect pipLocation, boolean save, boolean checkBoundaries) {
		int localTop = 0;
		int localLeft = 0;
		int localBottom = 0;
		int localRight = 0;
		
		if (checkBoundaries) {
	    	localTop = Math.max(0, Math.min(surfaceHeight_ - pipLocation.height(), pipLocation.top));
	    	localLeft = Math.max(0, Math.min(surfaceWidth_ - pipLocation.width(), pipLocation.left));
	    	
	    	localBottom = Math.max(pipLocation.height(), Math.min(surfaceHeight_, pipLocation.bottom));
	    	localRight = Math.max(pipLocation.width(), Math.min(surfaceWidth_, pipLocation.right));
		} else {
			localTop = pipLocation.top;
	    	localLeft = pipLocation.left;
	    	
	    	localBottom = pipLocation.bottom;
	    	localRight = pipLocation.right;
		}

    	pipLocalTop_ = localTop;
    	pipLocalLeft_ = localLeft;
    	pipLocalBottom_ = localBottom;
    	pipLocalRight_ = localRight;
    	
    	pipLocalTop_ &= (-1 << 1);
    	pipLocalLeft_ &= (-1 << 1);
    	pipLocalBottom_ &= (-1 << 1);
    	pipLocalRight_ &= (-1 << 1);
    	
    	if (save) {
    		validForSavePipLocalTop_ = pipLocalTop_;
    		validForSavePipLocalLeft_ = pipLocalLeft_;
    		validForSavePipLocalBottom_ = pipLocalBottom_;
    		validForSavePipLocalRight_ = pipLocalRight_;
    	}
    	
    	// A call within 16 ms (1000/60 in integer maths) of the last applied one still stores its
    	// rect but returns before applying it; the first call always applies because
    	// lastTimePIPPositionChanged_ starts at 0.
    	long now = System.currentTimeMillis();
    	
    	// apply at most about 60 position changes per second
    	if ((now - lastTimePIPPositionChanged_ < 1000/60) &&
    		(lastTimePIPPositionChanged_ != 0)) {
    		return;
    	}
    	lastTimePIPPositionChanged_ = now;
    	
    	if (!useOpenGL_) {
	    	localVideo_.layout(	pipLocalLeft_, 
	    						pipLocalTop_, 
	    						pipLocalRight_, 
	    						pipLocalBottom_);
	    } else {
	    	bridge_.setPIPPosition(	pipLocalLeft_, 
	    							pipLocalTop_, 
	    							pipLocalRight_, 
	    							pipLocalBottom_);
	    }
	}

    /**
     * Hides the PIP without touching its stored position: OpenGL mode sends the bridge a
     * zero-width rect, (0,0,0,0) for upper corners and (0,20,0,0) otherwise, and software mode
     * shrinks the preview view to 1x1.
     */
    public void setPIPOff() {
    	isPIPRendered_ = false;
    	if (useOpenGL_) {
    		if ((getCallLayoutConfiguration() == CallLayoutConfiguration.UpperLeft) ||
    			(getCallLayoutConfiguration() == CallLayoutConfiguration.UpperRight)) {    		
        		bridge_.setPIPPosition(	0, 0, 0, 0);
        	} else {
        		bridge_.setPIPPosition(	0, 20, 0, 0);
        	}
		} else {
			localVideo_.layout(	0, 0, 1, 1);
		}
    }

	public void setPIPOn() {
		int isPortrait = 0;
		// Landscape is chosen only when the display is wider than tall, so a square display takes
		// the portrait path.
		if (surfaceWidth_ > surfaceHeight_) {
			isPortrait = 0;
		} else {
			isPortrait = 1;
		}
		
		isPIPRendered_ = true;

		if (isPortrait == 0) {
    		
    		// With no stored position the landscape default is a 211x172 rect in the bottom-right
    		// corner; it is clamped, stored and marked for saving.
    		if ((pipLocalLeft_ == 0) && 
    				(pipLocalTop_ == 0) && 
    				(pipLocalRight_ == 0) && 
    				(pipLocalBottom_ == 0)) {
    			// default
				pipLocalRight_ = displayWidth_;
				pipLocalBottom_ = displayHeight_;
				pipLocalLeft_ = (displayWidth_ - 211);
				pipLocalTop_ = (displayHeight_ - 172);
    		}

    		Rect proposedPip = new Rect();
    		proposedPip.set(pipLocalLeft_, pipLocalTop_, pipLocalRight_, pipLocalBottom_);
			setPipPositionOnUI(proposedPip, true, true);
    	} else {
    		
    		// The portrait default spans the full width at the bottom, with top displayHeight_ -
    		// displayWidth_*288/352, so 1280 - 589 = 691 on 720x1280.
    		if ((pipLocalLeft_ == 0) && 
    				(pipLocalTop_ == 0) && 
    				(pipLocalRight_ == 0) && 
    				(pipLocalBottom_ == 0)) {
    			// default
    			pipLocalRight_ = displayWidth_;
        		pipLocalBottom_ = displayHeight_;
        		pipLocalLeft_ = 0;
        		pipLocalTop_ = displayHeight_ - displayWidth_*288/352;
    		}
    		
    		Rect proposedPip = new Rect();
    		proposedPip.set(pipLocalLeft_, pipLocalTop_, pipLocalRight_, pipLocalBottom_);
			setPipPositionOnUIPortrait(proposedPip, true);
    	}
        
		// The relayout runs onLayout, which recomputes the portrait PIP from the configuration and
		// re-applies the current position in landscape.
		updateActivityLayout();
	}

	/**
	 * Requests a new remote frame: OpenGL mode asks the composer surface to render, and software
	 * mode posts an invalidate, usable off the UI thread, which leads to RemoteView.onDraw.
	 */
	public void updateRemoteVideo() {
		if (remoteVideo_ != null) {
			if (useOpenGL_) {
				((VideoComposerSurface)remoteVideo_).requestRender();
			} else {
				remoteVideo_.postInvalidate();
			}
		}
	}

	@Override
	public synchronized void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		Log.i(TAG, "Surface " + holder.hashCode() + " has changed its size (width=" + width + ", height=" + height + ", format=" + format + ")");
		
		// Only a change on the holder the camera previews into repositions the dummy surface, and
		// only in OpenGL mode; in every case the remote view is raised to the front again.
		if (useOpenGL_) {
			if (lastCameraHolder_ == holder) {
				if (dummyVideo_ != null) {
					setDummyPosition(dummyVideo_);
				}
			}
		} else {
			if (remoteVideo_ != null) {
				remoteVideo_.setWillNotDraw(false);
			}
		}
		if (remoteVideo_ != null) {
			remoteVideo_.bringToFront();
		}
	}

	/**
	 * Rebinds the running camera to a newly created holder in a fixed order: stop capture, detach
	 * the preview, resend orientation, attach the new holder, restart capture. A holder that is
	 * already the camera's target is ignored, and nothing happens when no camera is running.
	 */
	@Override
	public synchronized void surfaceCreated(SurfaceHolder holder) {
		Log.i(TAG, "Surface " + holder.hashCode() + " for camera preview created.");
		
		CapturerVideo_Camera aRunningCamera = CapturerVideo_Camera.getInstance();
		if (aRunningCamera != null) {
			// Set preview
			if (holder != lastCameraHolder_) {
				lastCameraHolder_ = holder;
				CapturerVideo_Camera.getInstance().requestJavaStop();
				aRunningCamera.setPreviewDisplay(null);
				aRunningCamera.setLayout(	requestedLayout_,
						displayRotation_,
						naturalOrientation_,
						deviceSupportsRotationChange_,
						useOpenGL_);
				aRunningCamera.setPreviewDisplay(holder);
				CapturerVideo_Camera.getInstance().requestJavaStart();
			}
		}
	}

	/**
	 * Detaches the preview only when the destroyed holder is the camera's current target, leaving
	 * lastCameraHolder_ null so the next created holder gets bound.
	 */
	@Override
	public synchronized void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(TAG, "Surface " + holder.hashCode() + " for camera preview destroyed.");
		
		CapturerVideo_Camera aRunningCamera = CapturerVideo_Camera.getInstance();
		if (aRunningCamera != null) {
			if (lastCameraHolder_ == holder) {
				CapturerVideo_Camera.getInstance().requestJavaStop();
				aRunningCamera.setPreviewDisplay(null);
				lastCameraHolder_ = null;
			}
		}
	}

	public int getSurfaceWidth() {
		return surfaceWidth_;
	}
   
	public int getSurfaceHeight() {
		return surfaceHeight_;
	}


	/**
	 * Fits a width x height picture, widened by aspectRatio, into the display and returns it with
	 * even edges. Landscape example on 1280x720 for 640x480: ratio 1 gives width 960 and
	 * (0,0,960,720); ratio 2 gives 1920, too wide, so height shrinks to 480 and the rect is
	 * (0,120,1280,600).
	 */
	public Rect getRemotePictureRect(	int width, int height, float aspectRatio) {
		
		float left = 0;
		float top = 0;
		float realWidth = 0;
		float realHeight = 0;
		
		realWidth = displayWidth_;
		realHeight = displayHeight_;
		// A zero or negative ratio is treated as 1.
		if (aspectRatio <= 0) {
			aspectRatio = (float)1.0;
		}
		
		// in portrait the remote picture is fitted into the upper half of the display
		if (displayWidth_ < displayHeight_) {
			// Portrait example on 720x1280 for 640x480 at ratio 1: height 540 fits the 640-pixel
			// upper half, so top is (640-540)/2 = 50 and the rect is (0,50,720,590). A taller
			// picture is capped at 640 high, narrowed in proportion and centred horizontally.
			realHeight = realWidth*height/width/aspectRatio;
    		if (realHeight > (displayHeight_ >> 1)) {
    			realWidth = realWidth*(displayHeight_ >> 1)/(realHeight);
    			realHeight = (displayHeight_ >> 1);

    			left = (int) (displayWidth_ - realWidth) >> 1;
    		}
			if (realHeight < (displayHeight_ >> 1)) {
				top = (int) ((displayHeight_ >> 1) - realHeight) >> 1;
			}
		} else {
			// In landscape the picture fills the display height from the left edge unless it comes
			// out too wide; only then is it narrowed to the display width and centred vertically.
			realWidth = realHeight*width/height*aspectRatio;
			if (realWidth > displayWidth_) {
				realHeight = realHeight*(displayWidth_)/(realWidth);
    			realWidth = displayWidth_;

    			top = (int) (displayHeight_ - realHeight) >> 1;
			}
		}
		
		Rect result = new Rect(	((int) left) & (-1 << 1), 
								((int) top) & (-1 << 1),
								((int) (realWidth + left)) & (-1 << 1),
								((int) (realHeight + top)) & (-1 << 1));

		return result;
	}
}
