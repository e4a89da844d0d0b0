/*
 * Shows the local camera image in a small framed box with a switch-camera button, a spinner shown
 * while the camera switches, and a video-stopped label. New-instance, call-control and call-state
 * events read the call's camera and mute state into mCanSwitchCamera and mVideoStopped and refresh
 * the matching views. The texture is attached to the call only once the call is connecting or
 * connected. Clicking the button starts a switch, and the cameraSwitched control event ends it.
 * Measuring first sizes the texture from the frame aspect ratio and the limits mMaxWidth and
 * mMaxHeight, then caps this view's own measure specs at the size the texture, its margins and its
 * paddings need.
 */
package com.cisco.jabber.guest;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SelfView extends BaseTextureViewLayout implements View.OnClickListener {

    private static final int LAYOUT = R.layout.jgsdk_self_view;

    /**
     * Mirrors call.canSwitchCamera(). While false, the button is GONE, clicks are ignored and
     * setSwitchingCameras leaves the button alone.
     */
    private boolean mCanSwitchCamera = true;
    private boolean mVideoStopped = false;

    private ImageView mSwitchCamera;
    private TextView mStoppedText;
    private ProgressBar mProgBar = null;
    private FrameLayout mMainContainer;

    public SelfView(final Context context) {
        super(context, LAYOUT);
        initAttributes(context, null, 0);
    }

    public SelfView(final Context context, final AttributeSet attrs) {
        super(context, attrs, LAYOUT);
        initAttributes(context, attrs, 0);
    }

    public SelfView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle, LAYOUT);
        initAttributes(context, attrs, defStyle);
    }

    void initAttributes(final Context context, final AttributeSet attrs, final int defStyle) {
        mMainContainer = (FrameLayout) findViewById(R.id.mainContainer);
        mMainContainer.setBackgroundResource(R.drawable.jgsdk_bkgd_self_view);

        mStoppedText = (TextView) findViewById(R.id.jgsdk_video_stopped_text);

        mSwitchCamera = (ImageView) findViewById(R.id.jgsdk_switch_camera);

        mProgBar = (ProgressBar) findViewById(R.id.jgsdk_selfview_progressbar);

        mSwitchCamera.setOnClickListener(this);
        /*
         * Set an initial frame size to define the aspect ratio of the self view
         */
        onFrameSizeChanged(174, 233);
    }

    @Override
    protected void processNewInstanceAvailable(Intent i) {
        super.processNewInstanceAvailable(i);
        JabberGuestCall call = getJabberGuestCallFromReference();
        if (call != null) {
            // Both flags are reloaded from the new instance before the views are refreshed from
            // them.
            mCanSwitchCamera = call.canSwitchCamera();
            updateSwitchCameraVisibility();
            mVideoStopped = call.isVideoMuted();
            updateVideoStoppedVisibility();
            // Runs the state check at once, so a call that is already connecting or connected gets
            // the self texture without waiting for the next state change.
            processCallStateChanged(i);
        }
    }

    @Override
    protected void processCallControlEvent(Intent i) {
        super.processCallControlEvent(i);
        // The intent must carry this extra, since switching on a null enum value throws
        // NullPointerException.
        JabberGuestCall.CallControlEvent callControlEvent = (JabberGuestCall.CallControlEvent) i.getSerializableExtra("jgsdkCallControlEventValue");
        switch (callControlEvent) {
            case cameraSwitched:
                // Ends the switch begun in onClick: the button comes back and the spinner hides.
                setSwitchingCameras(false);
                break;
            case audioMuted:
            case audioUnmuted:
            case videoMuted:
            case videoUnmuted:
                // Any mute change, audio included, rereads the video mute flag, so an audio event
                // leaves the label unchanged unless the video state also changed.
                JabberGuestCall call = getJabberGuestCallFromReference();
                if (call != null) {
                    mVideoStopped = call.isVideoMuted();
                    updateVideoStoppedVisibility();
                }
            default:
                break;
        }
    }

    @Override
    protected void processCallStateChanged(final Intent i) {
        super.processCallStateChanged(i);
        final JabberGuestCall call = getJabberGuestCallFromReference();
        if (call != null) {
            final JabberGuestCall.State callState = call.getState();
            // Only attach the self texture once the call is connecting or connected
            if (callState == JabberGuestCall.State.GuestCallStateConnecting
                    || callState == JabberGuestCall.State.GuestCallStateConnected) {
                call.setSelfTextureView(getTextureView(), this);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();

        // Clicks from other views, or while the camera cannot be switched, are ignored.
        if (id == R.id.jgsdk_switch_camera && mCanSwitchCamera) {
            // The selected state toggles on each accepted click, even when no call instance
            // exists.
            v.setSelected(!v.isSelected());
            if (JabberGuestCall.getInstance() != null) {
                // The button is disabled before the switch is requested, so it takes no further
                // clicks until cameraSwitched re-enables it.
                setSwitchingCameras(true);
                JabberGuestCall.getInstance().switchCamera();
            }
        }
    }

    public void updateVideoStoppedVisibility() {
        if (mStoppedText != null) {
            // INVISIBLE rather than GONE keeps the label's layout space whether or not video is
            // stopped.
            mStoppedText.setVisibility(mVideoStopped ? View.VISIBLE : View.INVISIBLE);
        }

    }

    public void updateSwitchCameraVisibility() {
        mSwitchCamera.setVisibility(mCanSwitchCamera ? View.VISIBLE : View.GONE);
    }

    private void setSwitchingCameras(boolean switchingCameras) {
        if (mCanSwitchCamera) {
            mSwitchCamera.setEnabled(!switchingCameras);
            // INVISIBLE rather than GONE leaves the button's place in the layout while the spinner
            // shows.
            mSwitchCamera.setVisibility(
                    switchingCameras ? View.INVISIBLE : View.VISIBLE);
        }
        if (mProgBar != null) {
            mProgBar.setVisibility(switchingCameras ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFrameSizeChanged(int width, int height) {
        super.onFrameSizeChanged(width, height);
        // The frame size feeds measureTextureView, so a new size needs a new layout pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run first: it rewrites the texture's layout params, which getMeasuredMaxWidth and
        // getMeasuredMaxHeight read just below.
        measureTextureView();

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int maxWidth = getMeasuredMaxWidth();
        int maxHeight = getMeasuredMaxHeight();

        // An EXACTLY spec, or one already within the needed size, is passed on unchanged. A
        // non-exact spec larger than that becomes AT_MOST at the needed size, so the box wraps the
        // texture instead of growing past it.
        int widthMeasure = widthSpecMode == MeasureSpec.EXACTLY || widthSpecSize <= maxWidth
                ? widthMeasureSpec
                : MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        int heightMeasure = heightSpecMode == MeasureSpec.EXACTLY || heightSpecSize <= maxHeight
                ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasure, heightMeasure);
    }

    /*
     * Adjust the video size according to the configured bounds, ratio and size of the video frame
     */
    private void measureTextureView() {
        // Measured with no limits, only to learn the button's natural height.
        mSwitchCamera.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        FrameLayout.LayoutParams textureLayoutParams =
                (FrameLayout.LayoutParams) getTextureView()
                        .getLayoutParams();
        // Reserves room under the texture for the switch-camera button.
        textureLayoutParams.bottomMargin = mSwitchCamera.getMeasuredHeight();
        ViewGroup.LayoutParams thisLayoutParams = getLayoutParams();
        FrameLayout.LayoutParams mainContainerLayoutParams =
                (FrameLayout.LayoutParams) mMainContainer.getLayoutParams();

        // mMaxWidth and mMaxHeight bound the whole view. Subtracting every padding and margin
        // between this view's edge and the texture leaves the most the texture itself may take.
        int maxWidth = mMaxWidth
                - getPaddingRight() - getPaddingLeft()
                - mainContainerLayoutParams.rightMargin - mainContainerLayoutParams.leftMargin
                - mMainContainer.getPaddingLeft() - mMainContainer.getPaddingRight()
                - textureLayoutParams.rightMargin - textureLayoutParams.leftMargin;
        int maxHeight = mMaxHeight
                - getPaddingTop() - getPaddingBottom()
                - mainContainerLayoutParams.topMargin - mainContainerLayoutParams.bottomMargin
                - mMainContainer.getPaddingTop() - mMainContainer.getPaddingBottom()
                - textureLayoutParams.topMargin - textureLayoutParams.bottomMargin;
        /*
         * In case the width/height are wrap_content only, then allow scaling
         * so that it fits the measured frame but do not exceed the maximum
         * size for the object
         */
        if (thisLayoutParams.width == FrameLayout.LayoutParams.WRAP_CONTENT
                || thisLayoutParams.height == FrameLayout.LayoutParams.WRAP_CONTENT) {
            // Starts from the raw frame size, grows it to meet the suggested minimums, then
            // shrinks it to the limits. Each step scales both sides by one factor, so the aspect
            // ratio holds apart from truncation, and the limits win over the minimums because they
            // are applied last.
            int scaledFrameWidth = mFrameWidth;
            int scaledFrameHeight = mFrameHeight;
            int suggestedMinimumWidth = getSuggestedMinimumWidth();
            int suggestedMinimumHeight = getSuggestedMinimumHeight();

            // For example, a 174x233 frame with a suggested minimum width of 348 doubles here to
            // 348x466, and a maxHeight of 233 then halves it back to 174x233 below.
            if (scaledFrameWidth < suggestedMinimumWidth) {
                float widthScale = (float) suggestedMinimumWidth / (float) scaledFrameWidth;
                scaledFrameWidth = (int) ((float) scaledFrameWidth * widthScale);
                scaledFrameHeight = (int) ((float) scaledFrameHeight * widthScale);
            }

            if (scaledFrameHeight < suggestedMinimumHeight) {
                float heightScale = (float) suggestedMinimumHeight / (float) scaledFrameHeight;
                scaledFrameWidth = (int) ((float) scaledFrameWidth * heightScale);
                scaledFrameHeight = (int) ((float) scaledFrameHeight * heightScale);
            }

            if (scaledFrameWidth > maxWidth) {
                float widthScale = (float) maxWidth / (float) scaledFrameWidth;
                scaledFrameWidth = (int) ((float) scaledFrameWidth * widthScale);
                scaledFrameHeight = (int) ((float) scaledFrameHeight * widthScale);
            }

            if (scaledFrameHeight > maxHeight) {
                float heightScale = (float) maxHeight / (float) scaledFrameHeight;
                scaledFrameWidth = (int) ((float) scaledFrameWidth * heightScale);
                scaledFrameHeight = (int) ((float) scaledFrameHeight * heightScale);
            }

            // Only the wrap_content case resizes the texture; otherwise its width and height keep
            // their earlier values and only its bottom margin is updated.
            textureLayoutParams.width = scaledFrameWidth;
            textureLayoutParams.height = scaledFrameHeight;
        }

    }

    /**
     * The inverse of the subtraction in measureTextureView: the texture width plus every margin
     * and padding out to this view's edge, which is the width this view needs to wrap the texture.
     */
    private int getMeasuredMaxWidth() {
        FrameLayout.LayoutParams textureLayoutParams = (FrameLayout.LayoutParams) getTextureView()
                .getLayoutParams();
        FrameLayout.LayoutParams mainContainerLayoutParams =
                (FrameLayout.LayoutParams) mMainContainer.getLayoutParams();

        return textureLayoutParams.width
                + textureLayoutParams.leftMargin + textureLayoutParams.rightMargin
                + mMainContainer.getPaddingLeft() + mMainContainer.getPaddingRight()
                + mainContainerLayoutParams.leftMargin + mainContainerLayoutParams.rightMargin
                + getPaddingLeft() + getPaddingRight();
    }

    /**
     * The same sum taken vertically; it includes the bottom margin reserved for the switch-camera
     * button.
     */
    private int getMeasuredMaxHeight() {
        FrameLayout.LayoutParams textureLayoutParams = (FrameLayout.LayoutParams) getTextureView()
                .getLayoutParams();
        FrameLayout.LayoutParams mainContainerLayoutParams =
                (FrameLayout.LayoutParams) mMainContainer.getLayoutParams();

        return textureLayoutParams.height
                + textureLayoutParams.topMargin + textureLayoutParams.bottomMargin
                + mMainContainer.getPaddingTop() + mMainContainer.getPaddingBottom()
                + mainContainerLayoutParams.topMargin + mainContainerLayoutParams.bottomMargin
                + getPaddingTop() + getPaddingBottom();
    }
}
