/*
 * Shows the far-end video on a texture, with an avatar whenever remote video is not usable and a
 * logo briefly faded in over the corner of the picture. Call events and the frames-dropped and
 * frames-resumed callbacks all end in showAvatarOrTexture. It hides the avatar only for a
 * connected call with active remote video and no dropping. Frame-size and view-size changes both
 * recompute mFrameRegion, the centred rectangle the scaled video occupies, and each successful
 * recomputation calls showLogo to place the logo at that rectangle's bottom-left. The fade runs at
 * most once per view because of mLogoShown.
 */
package com.cisco.jabber.guest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class RemoteView extends BaseTextureViewLayout {

    /**
     * The JGSDK layout resource file for this view.
     */
    private static final int LAYOUT = R.layout.jgsdk_remote_view;

    private View mLogoView;
    private View mAvatar;

    /**
     * The currently scaled view region with actual frame data and no black bars.
     */
    private Rect mFrameRegion = null;
    private boolean mFramesDropping = false;
    /**
     * Set once the logo fade is scheduled and never cleared here, so later resizes only move the
     * logo.
     */
    private boolean mLogoShown;

    public RemoteView(Context context) {
        super(context, LAYOUT);
        initAttributes(context, null, 0);
    }

    public RemoteView(Context context, AttributeSet attrs) {
        super(context, attrs, LAYOUT);
        initAttributes(context, attrs, 0);
    }

    public RemoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, LAYOUT);
        initAttributes(context, attrs, defStyle);
    }

    void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        mLogoView = findViewById(R.id.jgsdk_remote_view_logo);
        mAvatar = findViewById(R.id.jgsdk_avatar);
        /*
         * Hide the Avatar until the Remote View knows what to show
         */
        mAvatar.setVisibility(View.GONE);
    }

    @Override
    protected void processNewInstanceAvailable(Intent i) {
        super.processNewInstanceAvailable(i);
        JabberGuestCall call = getJabberGuestCallFromReference();
        if (call != null) {
            // Hands the texture, together with this view, to the call as the remote-video target;
            // the avatar decision is made only once a call exists.
            call.setRemoteTextureView(getTextureView(), this);
            showAvatarOrTexture();
        }
    }

    @Override
    protected void processCallStateChanged(Intent i) {
        super.processCallStateChanged(i);
        showAvatarOrTexture();
    }

    @Override
    protected void processCallControlEvent(Intent i) {
        super.processCallControlEvent(i);
        showAvatarOrTexture();
    }

    /**
     * Tells callers whether the last frame event was a drop rather than a resume.
     */
    public boolean areFramesDropping() {
        return mFramesDropping;
    }

    @Override
    public void onFramesDropped() {
        super.onFramesDropped();
        mFramesDropping = true;
        showAvatarOrTexture();
    }

    @Override
    public void onFramesResumed() {
        super.onFramesResumed();
        mFramesDropping = false;
        showAvatarOrTexture();
    }

    @Override
    public void onFrameSizeChanged(int width, int height) {
        super.onFrameSizeChanged(width, height);
        updateFrameRegion();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A view resize changes the space the frame is scaled into, so the region is recomputed
        // just as for a new frame size.
        updateFrameRegion();
    }

    private void showAvatarOrTexture() {
        JabberGuestCall call = getJabberGuestCallFromReference();
        if (!mFramesDropping && call != null
                && call.getState() == JabberGuestCall.State.GuestCallStateConnected
                && call.isRemoteVideoActive()) {
            mAvatar.setVisibility(View.GONE);
        } else {
            mAvatar.setVisibility(View.VISIBLE);
        }
    }

    private void updateFrameRegion() {
        int width = getWidth();
        int height = getHeight();

        // A zero dimension means layout or the first frame size is still pending, so the region is
        // cleared instead of dividing by zero.
        if (width != 0 && height != 0
                && mFrameWidth != 0 && mFrameHeight != 0) {
            float widthScale = (float) width / (float) mFrameWidth;
            float heightScale = (float) height / (float) mFrameHeight;
            // Fit-inside scaling: a 1000x800 view and a 640x480 frame give scales 1.5625 and about
            // 1.667, so the frame is drawn at 1000x750.
            float scaleFactor = Math.min(widthScale, heightScale);
            int frameWidth = (int) ((float) mFrameWidth * scaleFactor);
            int frameHeight = (int) ((float) mFrameHeight * scaleFactor);

            // Centred in the view. Continuing the example, the region is left 0, top 25, right
            // 1000, bottom 775; odd sizes lose a pixel to integer halving.
            mFrameRegion = new Rect(
                    /* left */ width / 2 - frameWidth / 2,
                    /* top */ height / 2 - frameHeight / 2,
                    /* right */ width / 2 + frameWidth / 2,
                    /* bottom */ height / 2 + frameHeight / 2
            );

            showLogo();

        } else {
            mFrameRegion = null;
        }
    }

    private void animateLogoOut() {
        mLogoView.animate()
                .alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //make sure view is hidden once animation completes
                        mLogoView.setVisibility(View.GONE);
                    }
                });
    }

    private void animateLogoIn() {
        // Starts fully transparent but visible, so the alpha animation is what reveals it.
        mLogoView.setAlpha(0.0f);
        mLogoView.setVisibility(View.VISIBLE);

        mLogoView.animate()
                .alpha(1.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The logo stays fully visible for five seconds after the fade-in ends,
                        // then fades out.
                        mLogoView.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        animateLogoOut();
                                    }
                                },
                                /* delay */5000
                        );
                    }
                });
    }

    private void showLogo() {
        // Repositioned on every region update, so the logo's bottom-left follows the video's
        // bottom-left rather than the view's; the vertical position uses the logo's last measured
        // height.
        mLogoView.setX(mFrameRegion.left);
        mLogoView.setY(mFrameRegion.bottom - mLogoView.getMeasuredHeight());
        // The fade-in is scheduled only while this view is visible and only the first time,
        // starting 500 ms later.
        if (getVisibility() == View.VISIBLE && mLogoView != null && mFrameRegion != null
                && !mLogoShown) {
            mLogoShown = true;
            mLogoView.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            animateLogoIn();
                        }
                    },
                    /* delay */500
            );
        }
    }
}
