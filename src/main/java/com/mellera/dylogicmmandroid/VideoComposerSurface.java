/*
 * Sets up a GL view for video composition. It asks for a 32-bit RGBA config with no depth or
 * stencil and a translucent surface format. The surface is layered above other surfaces as a media
 * overlay, and the supplied renderer is driven continuously. A static helper can probe over EGL
 * whether any OpenGL ES 2.0 config exists on the default display.
 */
package com.mellera.dylogicmmandroid;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class VideoComposerSurface extends GLSurfaceView {
  private static String TAG = "MelleraSDK.VideoComposerSurface";
  private static final int GLES_VERSION = 1;
  
  public VideoComposerSurface(VideoComposerRenderer renderer, Context context, boolean glesVersion2Supported, int softPhoneVersion, int graphicsAcceleration) {
    super(context);
    
    Log.i(TAG, "VideoComposerSurface()");
    
    // translucent background
    setEGLConfigChooser(8, 8, 8, 8, 0, 0);
    getHolder().setFormat(PixelFormat.RGBA_8888);
    // Places this surface above the window's regular surfaces, so the RGBA_8888 transparency can
    // reveal views beneath it.
    setZOrderMediaOverlay(true);
    
    setRenderer(renderer);
    setRenderMode(RENDERMODE_CONTINUOUSLY);
  }
  
  /**
   * Initialises the default EGL display and asks for up to 10 configs with at least 4 bits per
   * colour channel and ES2 renderability. It terminates the display and returns true when one or
   * more configs matched.
   */
  private static boolean checkGL20Support(Context context) {
    EGL10 egl = (EGL10) EGLContext.getEGL();
    EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

    int version[] = new int[2];
    egl.eglInitialize(display, version);
 
    // EGL_OPENGL_ES2_BIT from the EGL standard, defined locally for the EGL10 API.
    int EGL_OPENGL_ES2_BIT = 4;
    int[] configAttribs =
    {
      EGL10.EGL_RED_SIZE, 4,
      EGL10.EGL_GREEN_SIZE, 4,
      EGL10.EGL_BLUE_SIZE, 4,
      EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
      EGL10.EGL_NONE
    };
 
    EGLConfig[] configs = new EGLConfig[10];
    int[] num_config = new int[1];
    egl.eglChooseConfig(display, configAttribs, configs, 10, num_config);
    egl.eglTerminate(display);
    return num_config[0] > 0;
  }
}
