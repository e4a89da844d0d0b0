/*
 * Builds a bar of in-call buttons from a bitmask, inflating one child per selected flag in the
 * fixed order audio, video, keypad, hook. Each child's view id is its flag value, which lets
 * onClick and updateButtonStates recognise it. The first, middle and last children get distinct
 * backgrounds. Clicks toggle mute on the call singleton, or end the call, optionally through a
 * confirmation dialog while a remote screen share is active. The keypad button adds a KeypadView
 * to the root FrameLayout above or below the bar, scaled to fit. While the bar is attached, any
 * SDK broadcast refreshes the mute buttons, and detaching or hiding the bar removes an open
 * keypad.
 */
package com.cisco.jabber.guest;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cisco.jabber.guest.util.Log;

/**
 * Simple in-call controls like end call and mute a connected call.
 */

public class CallBarView extends LinearLayout implements View.OnClickListener {

    /**
     * Show the audio mute button.
     */
    public static final int BUTTON_AUDIO = 1 << 0;

    /**
     * Show the video mute button.
     */
    public static final int BUTTON_VIDEO = 1 << 1;

    /**
     * Show the keypad button.
     */
    public static final int BUTTON_KEYPAD = 1 << 3;

    /**
     * Show the hook button.
     */
    public static final int BUTTON_HOOK = 1 << 4;

    /**
     * Show all the buttons.
     */
    public static final int BUTTON_ALL = 0xff;

    /**
     * Bitmask of BUTTON_* flags taken from styleable index 1, defaulting to BUTTON_ALL; bits with
     * no matching constant are ignored. For example, BUTTON_AUDIO | BUTTON_HOOK = 0x11 yields two
     * buttons.
     */
    private int mButtons;

    /**
     * Gap in dp between the bar and the keypad, converted to pixels each time it is used.
     */
    private int keypadView_bottomPading = 9;
    /**
     * When true, ending a call during a remote screen share shows RemoteScreenShareDialog instead
     * of ending at once.
     */
    private boolean mEnableConfirmEndCallDialog = false;

    /**
     * Created once and reused; isKeypadOpen treats it as open whenever it has a parent.
     */
    private KeypadView mKeypadView;

    public CallBarView(Context context) {
        this(context, null);
    }


    public CallBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Buttons are built right away from the attribute mask, and the call singleton is registered
     * with this context during construction.
     */
    public CallBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CallBarView, 0, 0);
        try {
            mButtons = a.getInteger(1, BUTTON_ALL);
        } finally {
            a.recycle();
        }

        mKeypadView = new KeypadView(getContext());
        addButtons();
        JabberGuestCall call = JabberGuestCall.getInstance();
        call.registerContext(context);
    }

    /**
     * Rebuilds every child from the new mask, discarding the old buttons and re-reading the mute
     * states.
     */
    public void setButtons (int buttons) {
        mButtons = buttons;
        addButtons();
    }

    /**
     * A nonzero AND means the flag is set; e.g. 0xff & BUTTON_KEYPAD (8) gives 8, so the keypad is
     * shown.
     */
    private boolean isButtonDesired(int button) {
        return (mButtons & button) != 0;
    }


    /**
     * The hook uses an image-button layout whose root must be an ImageView; the other buttons use
     * a layout whose root must be a Button, with the icon drawn above the text.
     */
    private void addButton(int button) {
        int layout = R.layout.jgsdk_call_control_button;
        int textId = 0;
        int iconId = 0;

        switch(button) {
            case BUTTON_AUDIO:
                textId = R.string.jgsdk_control_bar_mute;
                iconId = R.drawable.jgsdk_ic_ccb_mute;
                break;

            case BUTTON_VIDEO:
                textId = R.string.jgsdk_video;
                iconId = R.drawable.jgsdk_ic_ccb_stop;
                break;

            case BUTTON_HOOK:
                layout = R.layout.jgsdk_call_control_imagebutton;
                textId = R.string.jgsdk_control_bar_end;
                iconId = R.drawable.jgsdk_ic_ccb_end;
                break;

            case BUTTON_KEYPAD:
                textId = R.string.jgsdk_control_bar_keypad;
                iconId = R.drawable.jgsdk_ic_ccb_keypad;
                break;
        }

        inflate(getContext(), layout, this);
        // inflate with this as root appends the button, so it is the last child.
        View button_view = getChildAt(getChildCount()-1);

        if (button == BUTTON_HOOK) {
            ((ImageView)button_view).setImageResource(iconId);
        } else {
            ((Button) button_view).setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
            ((Button) button_view).setText(textId);
        }
        // Using the flag as view id is what onClick, updateButtonStates and
        // findViewById(BUTTON_KEYPAD) rely on.
        button_view.setId(button);
        button_view.setOnClickListener(this);
    }

    /**
     * Refreshes on every SDK broadcast, whatever the action.
     */
    protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateButtonStates();
        }
    };

    /**
     * Sets the activated state of the audio and video buttons to match their muted state and
     * leaves the keypad and hook buttons alone; with no call instance, the states stay as they
     * were.
     */
    private void updateButtonStates() {
        final int buttonCount = getChildCount();
        for (int i = 0; i < buttonCount; i++) {
            View view = getChildAt(i);
            final int buttonId = view.getId();
            if (buttonId == BUTTON_AUDIO || buttonId == BUTTON_VIDEO) {
                // These are the only two buttons we might have to update.
                JabberGuestCall call = JabberGuestCall.getInstance();
                if (call != null) {
                    if (buttonId == BUTTON_AUDIO) {
                        view.setActivated(call.isAudioMuted());
                    } else if (buttonId == BUTTON_VIDEO) {
                        view.setActivated(call.isVideoMuted());
                    }
                }
            }
        }
    }


    /**
     * setBackgroundResource can replace the view's padding with the drawable's padding, so the
     * four values are saved first and restored afterwards.
     */
    private void setBackgroundResourceWithPadding(View v, int resId) {
        final int left = v.getPaddingLeft();
        final int top = v.getPaddingTop();
        final int right = v.getPaddingRight();
        final int bottom = v.getPaddingBottom();
        v.setBackgroundResource(resId);
        v.setPadding(left, top, right, bottom);
    }


    /**
     * The addButton calls run in a fixed order, which sets the child order regardless of how the
     * flags are combined.
     */
    private void addButtons() {
        removeAllViews();

        if (isButtonDesired(BUTTON_AUDIO)) {
            addButton(BUTTON_AUDIO);
        }
        if (isButtonDesired(BUTTON_VIDEO)) {
            addButton(BUTTON_VIDEO);
        }
        if (isButtonDesired(BUTTON_KEYPAD)) {
            addButton(BUTTON_KEYPAD);
        }
        if (isButtonDesired(BUTTON_HOOK)) {
            addButton(BUTTON_HOOK);
        }

        // Three buttons get start, middle and end backgrounds; a single button gets the standalone
        // background; none leaves nothing to style.
        final int buttonCount = getChildCount();
        if (buttonCount == 1) {
            setBackgroundResourceWithPadding(getChildAt(0), R.drawable.jgsdk_ccb_background);
        } else if (buttonCount > 1) {
            for (int i = 0; i < buttonCount; ++i) {
                if (i == 0) {
                    setBackgroundResourceWithPadding(getChildAt(i), R.drawable.jgsdk_ccb_background_start);
                } else if (i == buttonCount - 1) {
                    setBackgroundResourceWithPadding(getChildAt(i), R.drawable.jgsdk_ccb_background_end);
                } else {
                    setBackgroundResourceWithPadding(getChildAt(i), R.drawable.jgsdk_ccb_background_middle);
                }
            }
        }

        // reflect the current mute states
        updateButtonStates();
    }


    /**
     * The mute buttons act only when enabled and a call exists, and each click flips the current
     * mute state.
     */
    @Override
    public void onClick(View v) {
        JabberGuestCall call = JabberGuestCall.getInstance();
        switch (v.getId()) {
            case BUTTON_AUDIO:
                if (v.isEnabled()) {
                    if (call != null && call.isAudioMuted()) {
                        call.unmuteAudio();
                    } else if (call != null) {
                        call.muteAudio();
                    }
                }
                break;

            case BUTTON_VIDEO:
                if (v.isEnabled()) {
                    if (call != null && call.isVideoMuted()) {
                        call.unmuteVideo();
                    } else if (call != null) {
                        call.muteVideo();
                    }
                }
                break;

            case BUTTON_KEYPAD:
                toggleShowKeypad();
                // Read after the toggle, so the activated state matches the keypad's new open
                // state.
                v.setActivated(isKeypadOpen());
                break;

            case BUTTON_HOOK:
                // The dialog appears only when a call exists, a remote screen share is active and
                // the confirmation is enabled; otherwise the call ends directly.
                if (call != null && call.isRemoteScreenShareActive() && mEnableConfirmEndCallDialog) {
                    showRemoteScreenShareEndDialog();
                } else if (call != null) {
                    call.end();
                }
                break;
        }

    }

    /**
     * Casts the context to Activity, so this path needs the bar to be created with an Activity
     * context.
     */
    private void showRemoteScreenShareEndDialog() {
        RemoteScreenShareDialog dlg = new RemoteScreenShareDialog();
        dlg.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        FragmentManager fm = ((Activity)getContext()).getFragmentManager();
        dlg.show(fm, "EndRemoteShare");
    }


    /**
     * Cancel only dismisses the dialog; OK dismisses it and then ends the call. Touches outside
     * the dialog do not close it.
     */
    public static class RemoteScreenShareDialog extends DialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.jgsdk_end_screen_share_dialog, container, false);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getDialog().setCanceledOnTouchOutside(false);

            Button btn = (Button)view.findViewById(R.id.jgsdk_dialog_remote_share_end_cancel_button);
            if (btn != null) {
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RemoteScreenShareDialog.this.getDialog().dismiss();
                    }
                });
            }

            btn = (Button)view.findViewById(R.id.jgsdk_dialog_remote_share_end_ok_button);
            if (btn != null) {
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RemoteScreenShareDialog.this.getDialog().dismiss();
                        final JabberGuestCall call = JabberGuestCall.getInstance();
                        if (call != null) {
                            call.end();
                        }
                    }
                });
            }
            return view;
        }
    }

    /**
     * After 100 ms, an open keypad is closed and reopened without animation, so its position and
     * scale are worked out again against the bar's new geometry.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isKeypadOpen()) {
                    showKeypad(false);
                }
            }
        }, 100);

    }

    @Override
    /**
     * Registers for the SDK broadcasts.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        JabberGuestCall.registerReceiver(getContext(), mBroadcastReceiver);
    }


    @Override
    /**
     * Unregisters from the SDK broadcasts and closes an open keypad.
     */
    protected void onDetachedFromWindow() {
        // An open keypad lives in the root view rather than in this bar, so it is removed here
        // explicitly.
        super.onDetachedFromWindow();

        JabberGuestCall.unregisterReceiver(mBroadcastReceiver);

        if (isKeypadOpen()) {
            hideKeypad();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming INVISIBLE or GONE closes an open keypad and clears the keypad button's
        // activated state.
        if (visibility == View.INVISIBLE || visibility == View.GONE)
            if (isKeypadOpen()) {
                hideKeypad();
                ((Button) findViewById(BUTTON_KEYPAD)).setActivated(false);
            }
    }

    protected void showKeypad() {
        showKeypad(true);
    }

    /**
     * Closes any open keypad, then measures it and computes the free heights above and below the
     * bar. It picks a side and scales the keypad by min(free/height, 1). Example: keypad 600 px
     * with 450 free above and 300 below; neither side fits, and 0.75 beats 0.5, so it goes above
     * at scale 0.75.
     */
    protected void showKeypad(boolean show_animation) {

        if (isKeypadOpen()) {
            // Clears any translation left on the bar before the keypad is placed again.
            setTranslationY(0);
            hideKeypad();
        }

        int location[] = new int[2];
        getLocationInWindow(location);

        Rect outRect = new Rect();
        getWindowVisibleDisplayFrame(outRect);

        mKeypadView.setDigitsTextViewVisibility(VISIBLE);
        mKeypadView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int keypadViewHeightWithMargins = mKeypadView.getMeasuredHeight();

        float scale = 1.0f;

        // Must be filled before determineKeypadLocation, which reads this field.
        mAvailableHeights = availableHeight();

        int keypadPosition = determineKeypadLocation(keypadViewHeightWithMargins);
        if (keypadPosition != KEYPAD_POSITION_UNKNOWN) {
            scale = Math.min((float) mAvailableHeights[keypadPosition] / keypadViewHeightWithMargins, 1.0f);
        }

        Log.d("JabberGuestSDK", "keypad scale = " + scale);

        // The keypad is added only when the root view is a FrameLayout; otherwise nothing is
        // shown.
        View rootView = getRootView();
        if (rootView instanceof FrameLayout) {
            FrameLayout mainFrame = (FrameLayout) rootView;

            FrameLayout.LayoutParams lpNew = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Converts the dp gap to pixels, e.g. 9 dp at density 2.0 gives 18 px.
            float offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, keypadView_bottomPading, getResources().getDisplayMetrics());

            if (keypadPosition == KEYPAD_POSITION_ABOVE) {
                mKeypadView.setPivotY(0);
                // With the pivot at the top, the scaled keypad occupies scale × height below
                // topMargin, so its bottom lands one gap above the bar.
                lpNew.topMargin = (int) (location[1] - offset - (keypadViewHeightWithMargins * scale));
            } else if (keypadPosition == KEYPAD_POSITION_BELOW) {
                // With the pivot at the bottom, scaling shrinks the keypad's top downwards by (1 -
                // scale) × height. Subtracting that amount keeps its visible top one gap below the
                // bar.
                mKeypadView.setPivotY(keypadViewHeightWithMargins);
                lpNew.topMargin = (int) (location[1] + getHeight() + offset - ((1 - scale) * (keypadViewHeightWithMargins)));
            } else {
                ((Button) findViewById(BUTTON_KEYPAD)).setActivated(false);
                // With no usable side, the keypad button was deactivated above and nothing is
                // added.
                Log.e("JabberGuestSDK", "Unable to determinate the best fit position of keypad. Failed to show the Keypad view.");
                return;
            }

            lpNew.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            mKeypadView.setLayoutParams(lpNew);
            mKeypadView.setScaleX(scale);
            mKeypadView.setScaleY(scale);
            mKeypadView.setPivotX(mKeypadView.getMeasuredWidth() / 2);

            // Starts at scale 0 and grows to the computed scale over 150 ms.
            if (show_animation) {
                mKeypadView.setScaleX(0);
                mKeypadView.setScaleY(0);

                mKeypadView
                        .animate()
                        .setDuration(150L)
                        .scaleY(scale)
                        .scaleX(scale);
            }
            // Adding to the root frame is what makes isKeypadOpen return true.
            mainFrame.addView(mKeypadView);
        }
    }


    /**
     * The parent is cast and used directly, so callers check isKeypadOpen first.
     */
    private void hideKeypad() {
        ((ViewManager) mKeypadView.getParent()).removeView(mKeypadView);
    }


    @SuppressWarnings("NewApi")
    protected void toggleShowKeypad() {
        // Closing animates the bar's translation back to 0, removes the keypad and clears its
        // typed digits.
        if (isKeypadOpen()) {
            animate()
                    .translationY(0)
                    .setDuration(150L);
            hideKeypad();
            mKeypadView.clearDisplayedDigits();
        } else {
            showKeypad();
        }
    }


    public boolean isKeypadOpen() {
        return mKeypadView.getParent() != null;
    }


    public void setEnableConfirmEndCallDialog(boolean value) {
        this.mEnableConfirmEndCallDialog = value;
    }

    /**
     * ABOVE and BELOW double as indexes into mAvailableHeights.
     */
    private static final int KEYPAD_POSITION_ABOVE = 0;
    private static final int KEYPAD_POSITION_BELOW = 1;
    private static final int KEYPAD_POSITION_UNKNOWN = -1;
    /**
     * Smallest scale accepted when neither side can hold the full keypad.
     */
    private static final float KEYPAD_MIN_SCALE = 0.60f;

    private float[] mAvailableHeights;


    /**
     * Index 0 is the bar's top minus the status bar height minus two gaps; index 1 is the visible
     * bottom minus the bar's bottom minus two gaps. Example: status bar 50, bar at y 1200 with
     * height 100, visible bottom 1800, gap 18 gives 1114 above and 464 below. Either value can be
     * negative.
     */
    private float[] availableHeight() {
        float[] availableHeight = new float[2];

        int location[] = new int[2];
        getLocationInWindow(location);

        Rect outRect = new Rect();
        getWindowVisibleDisplayFrame(outRect); // constituting the display (minus the status bar)

        int statusBarHeight = outRect.top;
        float bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, keypadView_bottomPading, getResources().getDisplayMetrics());
        float topMargin = bottomMargin;
        availableHeight[0] = location[1] - statusBarHeight - bottomMargin - topMargin;
        availableHeight[1] = outRect.bottom - location[1] - getHeight() - bottomMargin - topMargin;

        return availableHeight;
    }

    /**
     * Prefers a full fit above, then a full fit below. Next it takes the side with the larger
     * ratio if that ratio is at least 0.6, and ties go above. Otherwise the result is
     * KEYPAD_POSITION_UNKNOWN.
     */
    private int determineKeypadLocation(int keypadViewHeightWithMargins) {
        float heightScaleKeypadAbove = (float) mAvailableHeights[KEYPAD_POSITION_ABOVE] / (float) keypadViewHeightWithMargins;
        float heightScaleKeypadBelow = (float) mAvailableHeights[KEYPAD_POSITION_BELOW] / (float) keypadViewHeightWithMargins;

        int location = KEYPAD_POSITION_UNKNOWN;

        if (mAvailableHeights[KEYPAD_POSITION_ABOVE] >= keypadViewHeightWithMargins) {
            location = KEYPAD_POSITION_ABOVE;
        } else if (mAvailableHeights[KEYPAD_POSITION_BELOW] >= keypadViewHeightWithMargins) {
            location = KEYPAD_POSITION_BELOW;
        } else if ((heightScaleKeypadAbove >= heightScaleKeypadBelow) && (heightScaleKeypadAbove >= KEYPAD_MIN_SCALE)) {
            location = KEYPAD_POSITION_ABOVE;
        } else if ((heightScaleKeypadBelow >= heightScaleKeypadAbove) && (heightScaleKeypadBelow >= KEYPAD_MIN_SCALE)) {
            location = KEYPAD_POSITION_BELOW;
        }
        else {
            Log.e("JabberGuestSDK", "There is no space available to display the keypadview");
        }

        Log.d("JabberGuestSDK", "Keypad will be display in position " + location);

        return location;
    }

}
