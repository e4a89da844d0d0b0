/*
 * A SurfaceView that pushes its drawing surface to the current VideoLayout whenever the surface is
 * sized or reformatted, and flags itself once the surface is gone. All three constructors share
 * the same setup, which registers the view as its own holder callback. The system then calls
 * surfaceCreated, surfaceChanged and surfaceDestroyed over the surface's life.
 */
package com.mellera.softphone.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class HwOutSurface extends SurfaceView implements SurfaceHolder.Callback {
    
    /**
     * Volatile so that threads other than the one running surfaceDestroyed see the flag; this
     * class sets it but never clears it.
     */
    public volatile boolean isDestroyed_ = false;
    
    public HwOutSurface(Context context) {
        super(context);
        Log.i("MelleraSDK.VideoLayout", "HwOutSurface object was created");
        initOutSurface();
    }
    
    public HwOutSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i("MelleraSDK.VideoLayout", "HwOutSurface object was created with attrs");
        initOutSurface();
    }

    public HwOutSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Log.i("MelleraSDK.VideoLayout", "HwOutSurface object was created with attrs and defStyle");
        initOutSurface();
    }
    
    private void initOutSurface() {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // Requests a 24-bit RGB surface format.
        holder.setFormat(PixelFormat.RGB_888);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    
    /**
     * Called once the holder is ready
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
         Log.i("MelleraSDK.VideoLayout", "HwOutSurface has been created");
    }
    
    /**
     * Called when the format or size of the holder is changed
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
         Log.i("MelleraSDK.VideoLayout", "HwOutSurface has changed");
         // Handed over here because the system calls surfaceChanged at least once after
         // surfaceCreated and again on each size or format change, so VideoLayout receives the
         // surface on every change.
         VideoLayout.getLastInstance().setOutSurface(getHolder().getSurface());
    }
    
    /**
     * Called when the holder is destroyed
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("MelleraSDK.VideoLayout", "HwOutSurface has been destroyed");
        isDestroyed_ = true;
    }
}
