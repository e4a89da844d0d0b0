/*
 * Wraps an inflated layout in a FrameLayout, finds its TextureView and reads optional maximum
 * width and height attributes. While attached to a window it receives SDK broadcasts and passes
 * each recognised action to a protected hook for subclasses to override. Of these hooks, only the
 * instance-available one does work here: it stores a weak reference to the current call and
 * registers this view's context with it. The render callbacks log, and onFrameSizeChanged also
 * records the latest frame size for subclasses.
 */
package com.cisco.jabber.guest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.cisco.jabber.guest.util.Log;

import java.lang.ref.WeakReference;

/**
 * Base class for the texture-view based video layouts of the SDK.
 */
public abstract class BaseTextureViewLayout extends FrameLayout implements RenderCallbacks {
    /**
     * Null until an instance-available broadcast arrives; read it through
     * getJabberGuestCallFromReference, which also covers a referent that has been cleared.
     */
    protected WeakReference<JabberGuestCall> mJabberCallReference = null;
    protected TextureView mTextureView = null;

    /**
     * Last frame size reported by onFrameSizeChanged; both stay 0 until the first report.
     */
    protected int mFrameWidth = 0;
    protected int mFrameHeight = 0;

    /**
     * Defaults used when the styleable attributes at index 0 and 1 are absent from the attribute
     * set.
     */
    protected int mMaxWidth = Integer.MAX_VALUE;
    protected int mMaxHeight = Integer.MAX_VALUE;


    /**
     * @param context application context used to create this View.
     */
    public BaseTextureViewLayout(Context context, int id) {
        super(context);
        init(context, null, 0, id);
    }

    /**
     * @param context application context used to create this View.
     * @param attrs   attribute set containing local video view specific attributes.
     */
    public BaseTextureViewLayout(Context context, AttributeSet attrs, int id) {
        super(context, attrs);
        init(context, attrs, 0, id);
    }

    public BaseTextureViewLayout(Context context, AttributeSet attrs, int defStyle, int id) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, id);
    }

    /**
     * The TypedArray is recycled before inflation, and the inflated layout must hold a TextureView
     * with id jgsdk_texture; otherwise mTextureView is null, or the cast throws if that id belongs
     * to another view type.
     */
    void init(Context context, AttributeSet attrs, int defStyle, int id) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseTextureViewLayout, defStyle, 0);

        mMaxWidth = a.getDimensionPixelSize(0, mMaxWidth);
        mMaxHeight = a.getDimensionPixelSize(1, mMaxHeight);
        a.recycle();

        // Passing this as the root attaches the inflated children directly to this layout.
        inflate(getContext(), id, this);
        mTextureView = (TextureView) findViewById(R.id.jgsdk_texture);
    }


    /**
     * @return the reference to our TextureView.
     */
    public TextureView getTextureView() {
        return mTextureView;
    }


    /**
     * Replaces any earlier reference with the current singleton; getInstance is dereferenced at
     * once, so an instance must exist when this broadcast is handled.
     */
    protected void processNewInstanceAvailable(Intent intent) {
        mJabberCallReference = new WeakReference<JabberGuestCall>(JabberGuestCall.getInstance());
        mJabberCallReference.get().registerContext(getContext());
    }

    protected void processCallStateChanged(Intent intent) {
    }

    protected void processCallControlEvent(Intent intent) {
    }

    protected void processCallErrorEvent(Intent intent) {
    }


    /**
     * Matches the action against the four SDK action strings; any other action is ignored.
     */
    protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        /**
         * @param context application context to receive the broadcasts from the SDK.
         * @param intent the intent sent by the SDK.
         */
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("jgsdkInstanceAvailable".equals(action)) {
                processNewInstanceAvailable(intent);
            } else if ("jgsdkCallStateChanged".equals(action)) {
                processCallStateChanged(intent);
            } else if ("jgsdkCallControlEvent".equals(action)) {
                processCallControlEvent(intent);
            } else if ("jgsdkCallErrorEvent".equals(action)) {
                processCallErrorEvent(intent);
            }

        }
    };


    @Override
    /**
     * Registers for the SDK broadcasts.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the hooks only run while the view
        // is attached.
        JabberGuestCall.registerReceiver(getContext(), mBroadcastReceiver);
    }

    @Override
    /**
     * Unregisters from the SDK broadcasts.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        JabberGuestCall.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Returns null both before any instance broadcast and after the weakly held call has been
     * collected.
     */
    protected JabberGuestCall getJabberGuestCallFromReference() {
        return mJabberCallReference != null ? mJabberCallReference.get() : null;
    }


    @Override
    public void onFramesDropped() {
        Log.d("JabberGuestSDK", String.format("%s onFramesDropped", getClass().getSimpleName()));
    }


    @Override
    public void onFramesResumed() {
        Log.d("JabberGuestSDK", String.format("%s onFramesResumed", getClass().getSimpleName()));
    }


    @Override
    public void onFrameSizeChanged(final int width, final int height) {
        mFrameWidth = width;
        mFrameHeight = height;

        Log.d("JabberGuestSDK", String.format("%s onFrameSizeChanged %d, %d", getClass().getSimpleName(), width, height));
    }


    @Override
    public void onFirstFrame() {
        Log.d("JabberGuestSDK", String.format("%s onFirstFrame", getClass().getSimpleName()));
    }


}
