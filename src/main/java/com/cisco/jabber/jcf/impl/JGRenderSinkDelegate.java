/*
 * Adapts native render callbacks to a JGRenderSink. The constructor rejects a null callback and
 * casts it once. render converts the numeric render type and layout into their enums before
 * passing the frame geometry and buffer on.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.JGRenderSink;
import com.cisco.jabber.jcf.JGRenderType;
import com.cisco.jabber.jcf.JGVideoLayout;
import com.cisco.jabber.jcf.UnifiedCallback;

public class JGRenderSinkDelegate implements CallbackDelegate {
    private JGRenderSink callback = null;

    public JGRenderSinkDelegate(UnifiedCallback argCallBack) {
        if (argCallBack == null) {
            throw new RuntimeException("JGRenderSinkDelegate() - null callback");
        }
        callback = (JGRenderSink) argCallBack;
    }

    public UnifiedCallback getCallBack() {
        return callback;
    }

    public void render(long renderType, long layout, int width, int height, int top, int left, int bottom, int right,
            long buffer, int bufferSize) {

        // The buffer handle and bufferSize pass through unchecked.
        callback.render(JGRenderType.getValue(renderType), JGVideoLayout.getValue(layout), width, height, top, left,
                bottom, right, buffer, bufferSize);
    }

}
