/*
 * Adapts RenderSink frame events to RenderCallbacks. It forwards each event unchanged and drops it
 * when constructed with null.
 */
package com.cisco.jabber.guest.jcf;

import com.cisco.jabber.guest.RenderCallbacks;
import com.cisco.jabber.guest.api.RenderSink;

class RenderCallbackMapper implements RenderSink.RenderSinkListener {

    private RenderCallbacks mRenderCallbacks;

    RenderCallbackMapper(RenderCallbacks renderCallbacks) {
        mRenderCallbacks = renderCallbacks;
    }

    @Override
    public void onFramesDropped() {
        if (null != mRenderCallbacks) {
            mRenderCallbacks.onFramesDropped();
        }
    }

    @Override
    public void onFramesResumed() {
        if (null != mRenderCallbacks) {
            mRenderCallbacks.onFramesResumed();
        }
    }

    @Override
    public void onFrameSizeChanged(int width, int height) {
        if (null != mRenderCallbacks) {
            mRenderCallbacks.onFrameSizeChanged(width, height);
        }
    }

    @Override
    public void onFirstFrame(){
        if(null != mRenderCallbacks) {
            mRenderCallbacks.onFirstFrame();
        }
    }

}
