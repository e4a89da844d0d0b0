/*
 * Process-wide bridge between Android UI code and a native video composer, reached through
 * getInstance. The native side hands its address to initNativeSide and clears it with
 * releaseNativeSide. Most forwarding methods check that address first and do nothing, or return a
 * default, while it is zero. createSurface builds the VideoLayout that shows video; requestRender
 * asks it to refresh when native reports new video, and onRender drives one native frame under an
 * in-render gate. The other helpers turn bitmaps or text into RGBA or planar YUV 4:2:0 byte
 * buffers.
 */
package com.mellera.dylogicmmandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mellera.softphone.core.VideoLayout;

import java.nio.ByteBuffer;

/**
 * Singleton bridge between the Java UI and the native video composer.<br/>
 * It creates the VideoLayout used to display video and forwards rendering, layout and menu calls to the native side.<br/>
 */
public class VideoComposerBridge implements View.OnTouchListener {

	private static final String TAG = "SamplecoSDK.VideoComposerAndroid";
	private static VideoComposerBridge singleton_;
	/**
	 * Native composer address; zero means not bound.
	 */
	private long ptrToNativeSide_;
	private VideoComposerRenderer renderer_;
	private VideoLayout videoLayout_;

	/**
	 * Set by setInRender and cleared by clearInRender so that onRender calls never overlap.
	 */
	private volatile boolean inRender_;
	private volatile boolean isReceivingH239_;
	private volatile boolean isRenderingH239_;

	private long startTime_, endTime_;
	private ByteBuffer trialBuf_;
	private long lastThreeSecsStart_;
	private int lastThreeSecsFps_;

	/**
	 * Lazily creates the single instance; synchronized on the class so two first callers cannot
	 * create two instances.
	 */
	public static synchronized VideoComposerBridge getInstance() {
		if (singleton_ == null)
			singleton_ = new VideoComposerBridge();
		return singleton_;
	}

	public synchronized void changeLayout(int id, int w, int h) {
		if (ptrToNativeSide_ != 0)
			native_onChangeLayout(ptrToNativeSide_, id, w, h);
	}

	public void cleanH239Rx( ) {
		// Clears both flags without telling native, unlike setH239Rx.
		this.isReceivingH239_ = false;
		this.isRenderingH239_ = false;
	}

	public synchronized void clearInRender() {
		inRender_ = false;
	}

	public ByteBuffer createBitmap(int width, int height, String brand) {

		// Create 32bit RGBA bitmap in memory (black background)
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		// Black background; on it the white text below shows up as light luma.
		canvas.drawColor( 0xFF000000 );
		
		// Draw the watermark text
		Paint paint = new Paint();
		paint.setColor( 0xFFFFFFFF );
		paint.setTextAlign( Paint.Align.CENTER );
		paint.setTextSize( 14 );
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.SANS_SERIF);
		
		String markText = String.format("Sampleco MCS Client SDK licensed to %s.", brand);		
		// Baselines at half and two thirds of the height, e.g. height 240 gives y 120 and y 160.
		canvas.drawText(markText, width/2, height/6*3, paint);
		canvas.drawText("Not to be distributed.", width/2, height/6*4, paint);
		
		// Convert to planar YUV420 (Y plane, then U plane, then V plane)
		int frameSize = width*height;
		// Start of the V plane. For 176x144, Y fills 0..25343, U starts at 25344 and V at 31680,
		// for 38016 bytes in total.
		int chromaSize = frameSize + (frameSize / 4);
		int yIndex = 0;
		int uvIndex = frameSize;

		int R, G, B, Y, U, V;
		
		// Requests garbage collection just before three frame-sized allocations.
		System.gc();
		Runtime.getRuntime().gc();
		
		int[] argb = new int[frameSize];
		byte yuv[] = new byte[frameSize*3/2];
		ByteBuffer buf = ByteBuffer.allocateDirect(frameSize*3/2);
		bmp.getPixels(argb,0,width,0,0,width,height);
		for (int j = 0; j < height; j++) {
			int iterOffset = j*width;
			for (int i = 0; i < width; i++) {
				R = (argb[iterOffset + i] & 0xff0000) >> 16;
				G = (argb[iterOffset + i] & 0xff00) >> 8;
				B = (argb[iterOffset + i] & 0xff) >> 0;

				// BT.601 integer conversion, e.g. white (255,255,255) gives Y 235 and U 128, and
				// black gives Y 16.
				Y = ( ( 66 * R + 129 * G + 25 * B + 128 ) >> 8) + 16;
				U = ( ( -38 * R - 74 * G + 112 * B + 128 ) >> 8) + 128;
				V = ( ( 112 * R - 94 * G - 18 * B + 128 ) >> 8) + 128;

				//reduce region and U V are taken 4:1
				yuv[yIndex++] = (byte)Y;
				// Chroma is taken from the top-left pixel of each 2x2 block, so each of U and V
				// gets a quarter of the pixel count.
				if (j%2 == 0 && i%2 == 0) {
					yuv[uvIndex++] = (byte) ((U) & 0xff);
					yuv[chromaSize++] = (byte) ((V) & 0xff);
				}
			}
		}
		buf.put(yuv);
		return buf;
	}

	/**
	 * Resets startTime_ and replaces any previous layout; the new layout gets this bridge as its
	 * callback target.
	 */
	public synchronized VideoLayout createSurface(Context context,
			boolean isCapturer, VideoLayout.Layout layout, int videoRes,
			boolean isTablet) {
		Log.i(TAG, "createSurface");
		startTime_ = 0;
		videoLayout_ = new VideoLayout(context, this, isCapturer, layout,
				videoRes, isTablet);
		return videoLayout_;
	}

	public synchronized void destroySurface() {
		Log.i(TAG, "destroySurface");
		if (videoLayout_ != null)
			videoLayout_ = null;
	}

	public float getAspectRatioH264() {
		// Returns 1.0 while not bound.
		return ptrToNativeSide_ != 0 ? native_getH264AspectRatio(ptrToNativeSide_) : 1.0f;
	}

	public synchronized boolean getH239Rendering() {
		return this.isRenderingH239_;
	}

	public boolean getH239Rx( ) {
		return this.isReceivingH239_;
	}

	public synchronized boolean getInRender() {
		return this.inRender_;
	}

	public ByteBuffer getRGBBufferFromBitmap(Bitmap bmp) {
		// Four bytes per pixel, which fits ARGB_8888 bitmaps such as the ones built in
		// getRGBBufferFromText.
		ByteBuffer buffer = ByteBuffer.allocateDirect(bmp.getWidth() * bmp.getHeight() * 4);
		bmp.copyPixelsToBuffer(buffer);
		return buffer;
	}

	public ByteBuffer getRGBBufferFromText(String message, int width, int height, int textSize) {

		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(0xFFFFFFFF);
		// Draw the message text
		Paint paint = new Paint();
		paint.setColor(0xFF000000);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(textSize);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.DEFAULT);
		// Centred horizontally, with its baseline textSize+4 pixels above the bottom edge.
		canvas.drawText(message, width >> 1, height - (textSize + 4), paint);

		return getRGBBufferFromBitmap(bmp);
	}

	public VideoComposerRenderer getRenderer() {
		return renderer_;
	}

	public long getTimeMillis() {
		return native_getTimeMillis();
	}

	public ByteBuffer getYUVBufferFromBitmap(Bitmap bmp) {
		// Convert to planar YUV420
		final int width = bmp.getWidth();
		final int height = bmp.getHeight();
		final byte buf[] = new byte[width * height * 3 / 2];
		final int frameSize = width * height;
		int chromaSize = frameSize + (frameSize / 4);
		int yIndex = 0;
		int uvIndex = frameSize;
		
		// Heap buffer so that array() exposes the 4 ARGB bytes at offset 0
		ByteBuffer byteBuf = ByteBuffer.allocate(4);
		int argb[] = new int[width * height];
		bmp.getPixels(argb, 0, width, 0, 0, width, height);
			
		int R, G, B, Y, U, V;
		int i, ii;
		for (int j = 0; j < height; j++) {
			int iterOffset = j * width;
			for (i = iterOffset, ii = iterOffset + width ; i < ii ; i++) {
				// putInt writes big-endian by default, so bytes 0..3 are A, R, G, B; e.g.
				// 0xFF102030 gives R 0x10, G 0x20, B 0x30.
				byte dstTab[] = byteBuf.putInt(0, argb[i]).array();
				
				R = dstTab[1] & 0xff;
				G = dstTab[2] & 0xff;
				B = dstTab[3] & 0xff;
				
				Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
				// reduce region and U,V chroma components are taken 4:1 (4:2:0 fmt)
				buf[yIndex++] = (byte) Y;
				// U and V are computed only for even columns on even rows, the same 4:2:0 sampling
				// as createBitmap.
				if (((i - iterOffset) & 0x1) == 0 && (j & 0x1) == 0) {
					U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
					V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
					buf[uvIndex++] = (byte) U;
					buf[chromaSize++] = (byte) V;
				}
			}
		}

		// Wraps the array, so the buffer starts at position 0 with its limit at the full YUV size.
		return ByteBuffer.wrap(buf);
	}

	public synchronized void initGraphic(int w, int h) {
		if (ptrToNativeSide_ != 0)
			native_onInitGraphic(ptrToNativeSide_, w, h);
	}

	public synchronized void initNativeSide(long addr) {
		Log.i(TAG, "initNativeSide");
		// The first address wins; a new one is accepted only after releaseNativeSide resets it to
		// zero.
		if (ptrToNativeSide_ == 0)
			ptrToNativeSide_ = addr;
	}

	public boolean isFastOpenGL() {
		return ptrToNativeSide_ != 0 ? native_isFastOpenGL(ptrToNativeSide_) : false;
	}

	public boolean isNVidia2Impl() {
		return native_isNVidia2Impl();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every touch and forwards nothing.
		return true;
	}

	protected native void native_onChangeLayout(long addr, int id, int w, int h);

	protected  native float native_getH264AspectRatio(long addr);

	protected native long native_getTimeMillis();

	protected native boolean native_isFastOpenGL(long addr);

	protected  native boolean native_isH264HwDecodingCapable(long addr);

	protected native boolean native_isNVidia2Impl();

	protected native void native_onInitGraphic(long addr, int w, int h);

	protected native int native_onRender(long addr, boolean status);

	protected native void native_onRenderToBuffer(long addr, int[] dim,
			ByteBuffer buf);

	protected native void native_onTouch(long addr, int action,
			float[] touchTab, int touchCount);

	protected native void native_Sleep(int time);

	protected native void native_saveNamedTexture(int id, String name,
			ByteBuffer buf, ByteBuffer tmp, int width, int height);

	protected native int native_sendTouchEventReceiveButtonTapped(long addr,
			int x, int y);

	protected native void native_setH239Rendering(long addr, boolean has);

	protected native void native_setH239Rx(long addr, boolean has);

	protected native void native_setInCallBackgroundColor(long addr, int r,
			int g, int b, int a);

	protected native void native_setMenuVisibility(long addr, boolean visible,
			String layout);

	protected native void native_setPIPPosition(int x, int y, int width,
			int height);

	protected native void native_setRemoteImageRenderingEnabled(boolean enabled);

	protected native boolean native_videoHaveToUpdate(long addr);

	public void onRender() {
		// Returns at once if another onRender is still running.
		if (setInRender()) {
			if (ptrToNativeSide_ != 0) {
				int timeout = 33;
				int timeleft = timeout;
				// Retry rendering until it succeeds or the retries are exhausted
				while (true) {
					// Nonzero means the frame was rendered; otherwise it retries every 3 ms, up to
					// about 34 attempts.
					if (native_onRender(ptrToNativeSide_, false) != 0)
						break;
					if (timeleft-- <= 0)
						break;
					native_Sleep(3);
				}
				// Once the retries are used up, makes one last call with true.
				if (timeleft <= 0)
					native_onRender(ptrToNativeSide_, true);

				// Paces frames to 33 ms boundaries, e.g. a remainder of 10 sleeps 23 ms;
				// remainders within 2 ms of a boundary do not sleep.
				int elapse = (int) (native_getTimeMillis() % timeout);
				if ((elapse > 2) && (elapse < (timeout - 2))) {
					native_Sleep(timeout - elapse);
				}
			}
			clearInRender();
		}
	}

	public synchronized void onRenderToBuffer(int[] dim, ByteBuffer buf) {
		if (this.ptrToNativeSide_ != 0) {
			native_onRenderToBuffer(ptrToNativeSide_, dim, buf);
		}
	}

	public synchronized void releaseNativeSide() {
		Log.i(TAG, "releaseNativeSide");
		ptrToNativeSide_ = 0;
	}

	/**
	 * The layout refresh runs only when native reports that the video must be updated.
	 */
	public synchronized void requestRender() {
		if ((videoLayout_ != null) && (ptrToNativeSide_ != 0)
				&& (native_videoHaveToUpdate(ptrToNativeSide_)))
			videoLayout_.updateRemoteVideo();
	}

	public void saveNamedTexture(int size, String nm, ByteBuffer buf,
			ByteBuffer tmp, int height, int width) {
		native_saveNamedTexture(size, nm, buf, tmp, height, width);
	}

	public synchronized int sendTouchEventReceiveButtonTapped(int x, int y) {
		int res = 0;

		if (ptrToNativeSide_ != 0)
			res = native_sendTouchEventReceiveButtonTapped(ptrToNativeSide_, x, y);

		return res;
	}

	public synchronized void setH239Rendering(boolean has) {
		this.isRenderingH239_ = has;
	}

	public void setH239Rx(boolean has) {
		this.isReceivingH239_ = has;
		// Unlike setH239Rendering, this also pushes the flag to native when bound.
		if (ptrToNativeSide_ != 0) {
			native_setH239Rx(ptrToNativeSide_, this.isReceivingH239_);
		}
	}

	public void setInCallBackgroundColor(int r, int g, int b, int a) {
		if (ptrToNativeSide_ != 0)
			native_setInCallBackgroundColor(ptrToNativeSide_, r, g, b, a);
	}

	/**
	 * Test-and-set under the object lock: returns true and marks rendering only if no render is in
	 * progress.
	 */
	public synchronized boolean setInRender() {
		boolean res = true;
		if (inRender_)
			res = false;
		else
			inRender_ = true;
		return res;
	}

	public synchronized void setMenuVisibility(boolean visible, String layout) {
		if (ptrToNativeSide_ != 0)
			native_setMenuVisibility(ptrToNativeSide_, visible, layout);
	}

	public void setPIPPosition(int x, int y, int width, int height) {
		native_setPIPPosition(x, y, width, height);
	}

	public void setPrivacyMode(boolean enableMode) {
		// Requires a prior createSurface with no destroySurface since, because videoLayout_ is not
		// checked here.
		videoLayout_.setPrivacyMode(enableMode);
	}

	public void setRemoteImageRenderingEnabled(boolean enable) {
		native_setRemoteImageRenderingEnabled(enable);
	}

	private VideoComposerBridge() {
		Log.i(TAG, "VideoComposerBridge()");
		lastThreeSecsStart_ = 0;
		lastThreeSecsFps_ = 0;
		// The gate starts cleared, so the first onRender proceeds.
		clearInRender();
	}

}
