/*
 * Converts decoded YUV frames from the JCF render interface into ARGB pixels and draws them on a
 * TextureView, while tracking whether frames keep arriving. render() runs under the object lock
 * and records each frame's time. It then posts first-frame and size events to a caller-supplied
 * Handler. Once the view's surface is available, it picks a pixel layout by buffer length,
 * converts the region of interest through the native libyuvI420ToARGB method and paints it scaled.
 * The mCheckFrameState runnable, run on that Handler, drives the FrameState machine and reports
 * drops and resumes to the listener. Events need setRenderSinkListener, and drawing needs
 * setTextureView.
 */
package com.cisco.jabber.guest.api;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.SystemClock;
import android.view.TextureView;

import com.cisco.jabber.jcf.JGRenderSink;
import com.cisco.jabber.jcf.JGRenderType;
import com.cisco.jabber.jcf.JGVideoLayout;

public class RenderSink implements JGRenderSink, TextureView.SurfaceTextureListener
{
    private static final String TAG = "RenderSink";

    /**
     * The state is beforeFirst until the checker first runs after a frame, receiving while frames
     * arrive within the threshold, and dropping after a gap of at least DROPPED_FRAMES_THRESHOLD
     * ms. Only render() moves dropping back to receiving, by posting the checker.
     */
    private enum FrameState { beforeFirst, receiving, dropping };

    public interface RenderSinkListener {
        void onFrameSizeChanged(int width, int height);
        void onFirstFrame();
        void onFramesDropped();
        void onFramesResumed();
    }

    private TextureView mTextureView;
    /**
     * Set by setTextureView and the surface callbacks; render() draws nothing while it is false.
     */
    private boolean mSurfaceTextureAvailable;

    /**
     * Milliseconds of uptime without a frame before the checker reports onFramesDropped.
     */
    private final long DROPPED_FRAMES_THRESHOLD = 2000L;
    /**
     * Reused between frames and reallocated only when the region of interest changes its pixel
     * count.
     */
    private int[] mFrameBuffer = null;
    /**
     * Written by render() and read by the checker on the Handler's thread, hence volatile.
     */
    private volatile long mLastFrameTime = 0L;
    private RenderSinkListener mRenderSinkListener;
    private Handler mHandler;
    private volatile FrameState mFrameState = FrameState.beforeFirst;
    /**
     * Last size reported through onFrameSizeChanged; zero means nothing has been reported yet, so
     * the first frame always triggers a report.
     */
    private int mRoiHeight = 0;
    private int mRoiWidth = 0;
    private boolean mMirrorImage = false;

    static private void I420ToARGB(
            long yCbCr, int[] argb,
            int w, int h,
            int top, int left,
            int bottom, int right)
    {
        // Planar I420: Y is w*h bytes, then U and V are w*h/4 bytes each, and every chroma row is
        // w/2 bytes. For w=640, h=480 and a region at top=0, left=0, Y starts at yCbCr, U at
        // yCbCr+307200 and V at yCbCr+384000.
        int roi_w = right - left + 1;
        int roi_h = bottom - top + 1;

        int wh = w * h;                            // size of y channel.

        // Four bytes per output pixel, with rows packed and no padding.
        int argb_stride = roi_w * 4;               // stride of INT_ARGB channel

        RenderSink.libyuvI420ToARGB(
                yCbCr + top * w + left, w,         // Y
                yCbCr + wh + (top/2) * (w/2) + left/2, w/2, // U
                yCbCr + wh + (top/2) * (w/2) + left/2 + wh / 4, w/2, // V
                argb, argb_stride, roi_w, roi_h);
    }

    static private void LangleyToARGB(
            long yCbCr, int[] argb,
            int w, int h,
            int top, int left,
            int bottom, int right)
    {
        int roi_w = right - left + 1;
        int roi_h = bottom - top + 1;

        int my = 64;                                // margin of y
        int mc = 32 / 2;                            // margin of other channels
        // The Y stride is w plus 64 rounded up to a multiple of 128, and the Y height is h plus 48
        // rounded up to a multiple of 16; for w=640, h=480 these are 768 and 528.
        int wy = (w + my + 127) & ~127;             // width of y with margin and alignment
        int hy = (h + 48 + 15) & ~15;               // height of y with margins and alignment

        int y_w = wy;                               // stride of y channel.
        int c_w = wy;                               // stride of cb/cr channel.

        long yUv = yCbCr
                + top * y_w  + left;                 // position of y channel.
        // Both chroma planes use the Y stride and start hy rows into the buffer; the second starts
        // wy/2 bytes to the right of the first within the same rows.
        long cRb = yCbCr
                + (top/2 + hy) * y_w - my/2 + mc + (left >> 1); // position of cr/cb channel.
        long cBr = cRb
                + (wy / 2);                          // position of cb/cr channel.

        int argb_stride = roi_w * 4;                 // stride of INT_ARGB channel

        RenderSink.libyuvI420ToARGB(
                yUv, y_w,                           // Y
                cRb, c_w,                           // U
                cBr, c_w,                           // V
                argb, argb_stride, roi_w, roi_h);
    }

    static public native void libyuvI420ToARGB(
            long yCbCr, int y_w,
            long cRb, int cr_w,
            long cBr, int cb_w,
            int[] argb, int w,
            int width, int height);

    public RenderSink() {
    }

    public void setRenderSinkListener(Handler handler, RenderSinkListener listener) {
        mHandler = handler;
        // Clears anything still queued on the new handler, including a pending checker. It then
        // resets state so the next frame reports onFirstFrame and its size afresh.
        mHandler.removeCallbacksAndMessages(null);
        mRenderSinkListener = listener;
        mFrameState = FrameState.beforeFirst;
        mRoiHeight = 0;
        mRoiWidth = 0;
    }

    @Override
    public synchronized void render(JGRenderType renderType, JGVideoLayout videoLayout, int yuv_w, int yuv_h, int top, int left, int bottom, int right, long yCbCr,int yCbCrLength) {
        int roi_w = right - left + 1;
        int roi_h = bottom - top + 1;

        mLastFrameTime = SystemClock.uptimeMillis();
        
        // Events are posted even with no view attached, so listeners learn of frames before
        // anything is drawn.
        if (mHandler != null && mRenderSinkListener != null) {
            if (mFrameState == FrameState.beforeFirst || mFrameState == FrameState.dropping) {
                // Removing before posting leaves a single queued checker. That checker sets
                // receiving and then reschedules itself, so in receiving render() posts nothing.
                mHandler.removeCallbacks(mCheckFrameState);
                mHandler.post(mCheckFrameState);
            }
            if (roi_w != mRoiWidth || roi_h != mRoiHeight) {
                mRoiWidth = roi_w;
                mRoiHeight = roi_h;
                mHandler.post(new PostOnFrameSizeChanged(roi_w, roi_h));
            }
        }

        if (mTextureView == null || !mSurfaceTextureAvailable) {
            return;
        }

        {
            int size = roi_w * roi_h;
            if (mFrameBuffer == null || mFrameBuffer.length != size) {
                mFrameBuffer = new int[size];
            }

            // A buffer of exactly 1.5 bytes per pixel is taken as plain I420 (640x480 needs 460800
            // bytes); any other length goes to the Langley layout.
            if (yCbCrLength == yuv_w * yuv_h * 1.5F) {
                I420ToARGB(yCbCr, mFrameBuffer, yuv_w, yuv_h, top, left, bottom, right);
            }
            else {
                LangleyToARGB(yCbCr, mFrameBuffer, yuv_w, yuv_h, top, left, bottom, right);
            }

            Canvas canvas = mTextureView.lockCanvas();
            if (canvas != null) {
                // Paints black first so the bars beside a letterboxed remote image are cleared.
                canvas.drawARGB(255, 0, 0, 0);

                // calculate display parameters
                int cw = mTextureView.getWidth();
                int ch = mTextureView.getHeight();
                float sx = (float) cw / (float)roi_w;
                float sy = (float) ch / (float)roi_h;
                float scale = Math.min(sx, sy);

                int count = canvas.save();
                // set transform

                if (renderType==JGRenderType.Self)
                {
                	//for preview, scale, then mirror
                    canvas.scale(mMirrorImage ? -1 : 1, 1, cw/2, ch/2);
                    // The self view is stretched by separate x and y factors to fill the whole
                    // view, so its aspect ratio is not kept.
                    canvas.scale(sx,sy);
                }
                else
                {
                	//for remote video scale, to maximum of preview area, then center
                    canvas.translate(cw / 2 - (float)roi_w * scale / 2,
                                              ch / 2 - (float)roi_h * scale / 2);
                    canvas.scale(scale, scale);
                }
                
                // The stride roi_w here counts int pixels, not bytes.
                canvas.drawBitmap(mFrameBuffer, 0, roi_w, 0.0F, 0.0F, roi_w, roi_h, false, null);
                canvas.restoreToCount(count);
                mTextureView.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Holds the size seen by one frame, so each queued report keeps its own values even if later
     * frames change the fields.
     */
    class PostOnFrameSizeChanged implements Runnable {
        int mWidth;
        int mHeight;
        public PostOnFrameSizeChanged(int width, int height) {
            mWidth = width;
            mHeight = height;
        }
        public void run() {
            mRenderSinkListener.onFrameSizeChanged(mWidth, mHeight);
        }
    }

    public synchronized void setTextureView(TextureView textureView) {
        mTextureView = textureView;
        // Reading isAvailable lets an already-created surface be drawn at once, without waiting
        // for onSurfaceTextureAvailable.
        mTextureView.setSurfaceTextureListener(this);
        mSurfaceTextureAvailable = mTextureView.isAvailable();
    }

    public void setMirrorImage(boolean value) {
        mMirrorImage = value;
    }

    public void invalidate() {
        if (null != mTextureView) {
            mTextureView.invalidate();
        }
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurfaceTextureAvailable = true;
    }

    @Override
    public synchronized void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public synchronized boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Only the current view's surface clears the flag, so destroying a surface from an earlier
        // view leaves rendering to the new one untouched.
        if (mTextureView.getSurfaceTexture() == surface){
            mSurfaceTextureAvailable = false;
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public synchronized void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public static native void setenv(String value);

    private Runnable mCheckFrameState = new Runnable() {
        public void run() {

            long now = SystemClock.uptimeMillis();
            // Waits until exactly DROPPED_FRAMES_THRESHOLD after the last frame. With the last
            // frame at 1000 and a run at 1500, the delay is 1500 and the next run is at 3000. That
            // run declares dropping if no frame came in between; otherwise it reschedules from the
            // newer frame time.
            long messageDelay = DROPPED_FRAMES_THRESHOLD - (now - mLastFrameTime);
            boolean droppedFramesThresholdPassed = (now - mLastFrameTime) >= DROPPED_FRAMES_THRESHOLD;

            if (mFrameState == FrameState.beforeFirst) {
                mFrameState = FrameState.receiving;
                mRenderSinkListener.onFirstFrame();
            }
            else if (mFrameState == FrameState.dropping) {
                mFrameState = FrameState.receiving;
                mRenderSinkListener.onFramesResumed();
            }
            else if (mFrameState == FrameState.receiving  && droppedFramesThresholdPassed) {
                mFrameState = FrameState.dropping;
                mRenderSinkListener.onFramesDropped();
            }
            // In dropping the loop stops, and the next render() posts the checker again.
            if (mFrameState == FrameState.receiving) {
                mHandler.postDelayed(this, messageDelay);
            }
        }
    };
}
