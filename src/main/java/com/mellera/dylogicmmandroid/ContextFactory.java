/*
 * Creates and destroys the EGL contexts that a GLSurfaceView renders with, and logs any pending
 * EGL errors before and after creation.
 */
package com.mellera.dylogicmmandroid;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * An EGL context factory used for creating OpenGL ES 1.0 contexts.
 */
class ContextFactory implements GLSurfaceView.EGLContextFactory
{
	private static final String TAG = "MelleraSDK.EGLContextFactory";
	private static final int GLES_VERSION = 1;
	
	private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	
    /**
     * Loops until eglGetError reports EGL_SUCCESS, logging each error code in hex after the
     * prompt.
     */
    private static void checkEglError(String prompt, EGL10 egl) {
        int error;
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }

    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
    	Log.w(TAG, "creating OpenGL ES 1.0 context");
    	checkEglError("Before eglCreateContext", egl);
    	// The attribute list holds only the terminator, so no client version attribute is passed
    	// and EGL's default client version of 1 applies.
    	int[] attrib_list = {
    			EGL10.EGL_NONE
    	};
   		// EGL_NO_CONTEXT here means the new context shares objects with no other context. The
   		// result is returned even when creation failed; the following check logs the error.
   		EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
    	checkEglError("After eglCreateContext", egl);
    	return context;
    }

    public void destroyContext(EGL10 egl, EGLDisplay display,
            EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
