package com.cisco.jabber.jcf;

public interface JGRenderSink extends UnifiedCallback
{
    /**
     * buffer is the native address of the frame, bufferSize its length in bytes; the rectangle
     * comes in the order top, left, bottom, right.
     */
    public void render(JGRenderType renderType, JGVideoLayout videoLayout, int width, int height,
                       int top, int left, int bottom, int right, long buffer, int bufferSize);
}
