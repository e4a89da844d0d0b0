/*
 * Wraps a native video-composer bridge as the GL renderer. The first surface-size callback
 * initialises graphics and later ones relayout with the last rotation stored. Frames are drawn
 * only after that initialisation.
 */
package com.mellera.dylogicmmandroid;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoComposerRenderer implements GLSurfaceView.Renderer {
  private static String TAG = "MelleraSDK.VideoComposerRenderer";
  
  private VideoComposerBridge bridge_;
  private int rotation_;
  
  /**
   * Cleared by the first onSurfaceChanged, so onDrawFrame skips rendering until initGraphic has
   * run with real dimensions.
   */
  private volatile boolean firstTimeInit_ = true;
  
  public VideoComposerRenderer(VideoComposerBridge bridge) {
    bridge_ = bridge;
  }
  
  public void onDrawFrame(GL10 gl) {
    if (firstTimeInit_ == false) {
      bridge_.onRender();
    }
  }
  
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    Log.d(TAG, "Surface changed "+width+"x"+height);
    
    if (firstTimeInit_ == true) {
      firstTimeInit_ = false;
      bridge_.initGraphic(width, height);
    } else {
      bridge_.changeLayout(rotation_, width, height);
    }
  }
  
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
  }

  /**
   * Stored only, and applied on the next onSurfaceChanged after the first one.
   */
  public void setDisplayRotation(int rotation) {
    rotation_ = rotation;
  }
}
