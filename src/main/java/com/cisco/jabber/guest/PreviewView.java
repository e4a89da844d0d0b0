/*
 * Shows the local camera preview on a texture, with an avatar and a progress bar laid over it
 * until live video arrives. Call events from the base layout (new instance, control, error) and
 * the render callbacks (first frame, frames dropped or resumed) only update two flags,
 * mFirstFrameReceived and mFramesDropped. They then call showAvatarOrPreview, the single place
 * that decides what is visible. The texture is handed to the call as its self view when a new
 * instance appears or on resetSelfTextureView, and onMeasure fits it to the frame's aspect ratio
 * only while video is flowing.
 */
package com.cisco.jabber.guest;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class PreviewView extends BaseTextureViewLayout {

    private static final int LAYOUT = R.layout.jgsdk_preview_view;

    private View mAvatar;
    private View mProgressBar;

    /**
     * Video counts as live only when mFirstFrameReceived is true and mFramesDropped is false; both
     * start in the not-live state so the avatar shows first.
     */
    private boolean mFirstFrameReceived = false;
    private boolean mFramesDropped = true;
    /**
     * Cleared by showSpinnerOnStartCall so that the live-video branch of showAvatarOrPreview
     * leaves the spinner up; any not-live pass sets it back to true.
     */
    private boolean mHideProgressBarOnFirstFrameReceived = true;

    public PreviewView(Context context) {
        super(context, LAYOUT);
        initAttributes(context, null, 0);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs, LAYOUT);
        initAttributes(context, attrs, 0);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, LAYOUT);
        initAttributes(context, attrs, defStyle);
    }

    void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        mAvatar = findViewById(R.id.jgsdk_avatar);
        mProgressBar = findViewById(R.id.jgsdk_progressbar);
        // Opaque black background behind the texture and its overlays.
        setBackgroundColor(0xFF000000);
        showAvatarOrPreview();
    }

    @Override
    protected void processNewInstanceAvailable(Intent i) {
        super.processNewInstanceAvailable(i);
        JabberGuestCall call = getJabberGuestCallFromReference();
        if (call != null) {
            // Hands the texture, together with this view, to the call as the self-video target;
            // nothing is attached while no call exists.
            call.setSelfTextureView(getTextureView(), this);
        }

        /*
         * Everything is being reset when a new instance is available
         */
        mFirstFrameReceived = false;
        mFramesDropped = true;
        showAvatarOrPreview();
    }

    @Override
    protected void processCallControlEvent(Intent i) {
        super.processCallControlEvent(i);
        showAvatarOrPreview();
    }

    @Override
    protected void processCallErrorEvent(Intent i) {
        // Errors skip the superclass handler and force the not-live state, so the avatar and
        // spinner come back.
        mFirstFrameReceived = false;
        mFramesDropped = true;
        showAvatarOrPreview();
    }

    @Override
    public void onFirstFrame() {
        super.onFirstFrame();
        mFirstFrameReceived = true;
        mFramesDropped = false;
        showAvatarOrPreview();
    }

    @Override
    public void onFramesDropped() {
        super.onFramesDropped();
        mFramesDropped = true;
        showAvatarOrPreview();
    }

    @Override
    public void onFramesResumed() {
        super.onFramesResumed();
        mFramesDropped = false;
        showAvatarOrPreview();
    }

    private void showAvatarOrPreview() {
        JabberGuestCall call = getJabberGuestCallFromReference();
        // A missing call also counts as not live, so the avatar stays up even if the frame flags
        // still say live.
        if (call != null && mFirstFrameReceived && !mFramesDropped) {
            mAvatar.setVisibility(View.GONE);
            if (mHideProgressBarOnFirstFrameReceived) {
                mProgressBar.setVisibility(View.GONE);
                mHideProgressBarOnFirstFrameReceived = true;
            }
        } else {
            mAvatar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mHideProgressBarOnFirstFrameReceived = true;
        }
    }

    void showSpinnerOnStartCall() {
        mProgressBar.setVisibility(View.VISIBLE);
        /*
         * Keep the progress bar from being hidden by the first frame mechanism
         * right after it is shown.
         */
        mHideProgressBarOnFirstFrameReceived = false;
    }

    /**
     * Returns to the not-live state before reattaching, so the avatar covers the texture until a
     * new first frame arrives; it reattaches only when both a call and a texture exist.
     */
    protected void resetSelfTextureView() {
        mAvatar.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mFirstFrameReceived = false;
        mFramesDropped = true;
        JabberGuestCall c = getJabberGuestCallFromReference();
        if (c != null && getTextureView() != null) {
            c.setSelfTextureView(getTextureView(), this);
        }
    }

    public void setProgressBarVisibility(int visibility) {
        mProgressBar.setVisibility(visibility);
    }

    @Override
    public void onFrameSizeChanged(int width, int height) {
        super.onFrameSizeChanged(width, height);
        // The frame size drives the texture's layout params in onMeasure, so a new size needs a
        // new layout pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int displayWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int displayHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // If the first frame has been received and frames are not dropped
        if (mFirstFrameReceived && !mFramesDropped) {
            // Before live video the texture keeps whatever layout params it already had.
            measureTextureView(displayWidth, displayHeight);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Adjust the video size according to the ratio and size of the video frame
     */
    private void measureTextureView(int displayWidth, int displayHeight) {
        FrameLayout.LayoutParams textureLayoutParams = (FrameLayout.LayoutParams) getTextureView()
                .getLayoutParams();
        // The space for the texture is the measured size minus this view's padding and the
        // texture's own margins.
        int maxWidth = displayWidth - getPaddingLeft() - getPaddingRight()
                - textureLayoutParams.rightMargin - textureLayoutParams.leftMargin;
        int maxHeight = displayHeight - getPaddingTop() - getPaddingBottom()
                - textureLayoutParams.topMargin - textureLayoutParams.bottomMargin;

        float widthScale = (float) maxWidth / (float) mFrameWidth;
        float heightScale = (float) maxHeight / (float) mFrameHeight;
        // Taking the smaller scale keeps the whole frame visible, with bars on one axis. For
        // example, a 1080x1920 space with no padding and a 640x480 frame gives scales 1.6875 and
        // 4.0, so the texture becomes 1080x810, centred.
        float scaleFactor = Math.min(widthScale, heightScale);
        int frameWidth = (int) ((float) mFrameWidth * scaleFactor);
        int frameHeight = (int) ((float) mFrameHeight * scaleFactor);
        textureLayoutParams.width = frameWidth;
        textureLayoutParams.height = frameHeight;
        textureLayoutParams.gravity = Gravity.CENTER;
    }
}
