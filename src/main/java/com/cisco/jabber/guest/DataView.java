package com.cisco.jabber.guest;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cisco.jabber.guest.util.Log;

import java.util.EnumSet;

/**
 * View used to display the near end or remote end data screen share. The near
 * end and remote end data screen share are always displayed in a box within
 * the view defined by the client app. The DataView also provides capabilities
 * for touch interaction and the ability to notify when edges of the data
 * share are visible to the end user.
 */
public class DataView extends BaseTextureViewLayout {
	/**
	 * Pinch zoom is held between these bounds; double tap jumps straight to 2.
	 */
	private static final float MAX_OVERALL_SCALE_FACTOR = 3;
	private static final float MIN_OVERALL_SCALE_FACTOR = 1;
	private static final float MAX_DOUBLE_TAP_SCALE_FACTOR = 2;

	private static final int LAYOUT = R.layout.jgsdk_data_view;

	/** Enumeration of edges. */
	public enum VisibleEdges {
		/** Left edge. */
		LEFT,
		/** Top edge. */
		TOP,
		/** Right edge. */
		RIGHT,
		/** Bottom edge. */
		BOTTOM
	};

	private float mScaleFactor = 1;
	/**
	 * Moves opposite to the view's offset, mirroring it about the default centre; the clamping
	 * bounds are expressed in this value.
	 */
	private PointF mTVCenter = new PointF();
	private PointF mDefaultTVOrigin = new PointF();
	private ScaleGestureDetector mScaleGestureDetector;
	private GestureDetector mGestureDetector;
	private LaunchScreenShareDialogFragment mScreenShareDialog;
	private DataViewActivityLifecycleCallbacks mActivityLifecycleCallbacks;
	private boolean mDeferShowScreenShareDialog = false;
	private boolean mDeferDismissScreenShareDialog = false;
	private boolean mIsAppInBackground;
	private boolean mIsCurrentlyScaling;
	private float mHorizontalExtraSpace;
	private float mVerticalExtraSpace;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            activity context
	 */
	public DataView(final Context context) {
		super(context, LAYOUT);
		initAttributes(context);
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            activity context
	 * @param attrs
	 *            custom attributes
	 */
	public DataView(final Context context, final AttributeSet attrs) {
		super(context, attrs, LAYOUT);
		initAttributes(context);
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            activity context
	 * @param attrs
	 *            custom attributes
	 * @param defStyle
	 *            default style
	 */
	public DataView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle, LAYOUT);
		initAttributes(context);
	}

	/**
	 * Initialize the attributes of the view.
	 * @param context Android context.
	 */
	private void initAttributes(Context context) {
		setWillNotDraw(false);

		mScreenShareDialog = new LaunchScreenShareDialogFragment();
		mScreenShareDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

		this.mGestureDetector = new GestureDetector(context,
				new DataViewGestureListener());
		this.mScaleGestureDetector = new ScaleGestureDetector(context,
				new DataViewScaleGestureListener());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The gesture detector is called before the || so it sees every event, even one the scale
		// detector consumed. super is consulted only when neither detector used the event.
		boolean retVal =
				this.mScaleGestureDetector.onTouchEvent(ev);
		retVal =
				this.mGestureDetector.onTouchEvent(ev) || retVal;
		retVal =
				retVal || super.onTouchEvent(ev);
		return retVal;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The context must be an Activity, or this cast throws.
		Activity activity = (Activity) getContext();
		Application application = activity.getApplication();
		mActivityLifecycleCallbacks = new DataViewActivityLifecycleCallbacks();
		// Callbacks registered on the Application fire for every activity in the process, not only
		// the host. Each attach registers a new object that the matching detach removes.
		application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		Activity activity = (Activity) getContext();
		Application application = activity.getApplication();
		application.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
	}

	@Override
	protected void processNewInstanceAvailable(final Intent intent) {
		super.processNewInstanceAvailable(intent);

		JabberGuestCall instance = getJabberGuestCallFromReference();
		if (instance != null) {
			instance.setRemoteScreenShareTextureView(getTextureView(), this);
			// Shows only if the call is already connected, so a share that started before this
			// view existed still gets its waiting dialog.
			showScreenShareDialog();
		}
	}

	@Override
	protected void processCallControlEvent(final Intent intent) {
		super.processCallControlEvent(intent);

		// The intent must carry this extra; switching on a null enum throws.
		JabberGuestCall.CallControlEvent event = (JabberGuestCall.CallControlEvent) intent
				.getSerializableExtra("jgsdkCallControlEventValue");
		switch (event) {

		case remoteScreenShareStarted:
			Log.d("JabberGuestSDK",
					String.format("%s remoteScreenShareStarted",
							getClass().getSimpleName()));
			showScreenShareDialog();
			break;
		case remoteScreenShareEnded:
			Log.d("JabberGuestSDK",
					String.format("%s remoteScreenShareEnded", getClass()
							.getSimpleName()));
			dismissScreenShareDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Indicates when the first frame of the remote data share has been
	 * rendered.
	 */
	@Override
	public void onFirstFrame() {
		super.onFirstFrame();

		// The first rendered frame replaces the waiting dialog.
		dismissScreenShareDialog();
	}

	/**
	 * Indicates when the frames have been resumed.
	 */
	@Override
	public void onFramesResumed() {
		super.onFramesResumed();

		dismissScreenShareDialog();
	}

	/**
	 * Indicates the resolution of the remote data share changed. 
	 * @param width In pixels of the data share.
	 * @param height In pixels of the data share.
	 */
	@Override
	public void onFrameSizeChanged(int width, int height) {
		super.onFrameSizeChanged(width, height);
		// The new frame size feeds the fit computation in onMeasure.
		requestLayout();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {

		int containerWidth = MeasureSpec.getSize(widthMeasureSpec);
		int containerHeight = MeasureSpec.getSize(heightMeasureSpec);

		// Before the first frame size is known, the texture view keeps its inflated layout params.
		if (this.mFrameWidth != 0 && this.mFrameHeight != 0) {
			measureTextureView(containerWidth, containerHeight);
		}

		// The texture params must be set before this so children are measured with the new size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		resetTextureView();
	}

	/**
	 * Gets the edges that are currently visible.
	 * 
	 * @return set of VisibleEdges
	 */
	public EnumSet<VisibleEdges> getCurrentVisibleEdges() {

		EnumSet<VisibleEdges> retVal = EnumSet.noneOf(VisibleEdges.class);

		TextureView tv = getTextureView();
		RectF currentBoundedInnerRect = getBoundedInnerCenterOfTextureView(tv);

		if (tv.getHeight() * mScaleFactor <= getHeight()) {
			// texture view's scaled height is smaller than the screen height, so
			// all height edges are visible
			retVal.add(VisibleEdges.TOP);
			retVal.add(VisibleEdges.BOTTOM);
		} else {
			// texture view's scaled height is bigger than the screen height, so
			// check if the middle of the texture view is at the
			// currentBoundedInnerRect's bottom or top
			if (mTVCenter.y == currentBoundedInnerRect.bottom) {
				retVal.add(VisibleEdges.BOTTOM);
			} else if (mTVCenter.y == currentBoundedInnerRect.top) {
				retVal.add(VisibleEdges.TOP);
			}
		}

		if (tv.getWidth() * mScaleFactor <= getWidth()) {
			// texture view's scaled width is smaller than the screen width, so
			// all width edges are visible
			retVal.add(VisibleEdges.LEFT);
			retVal.add(VisibleEdges.RIGHT);
		} else {
			// texture view's scaled width is bigger than the screen width, so
			// check if the middle of the texture view is at the
			// currentBoundedInnerRect's right or left
			if (mTVCenter.x == currentBoundedInnerRect.right) {
				retVal.add(VisibleEdges.RIGHT);
			} else if (mTVCenter.x == currentBoundedInnerRect.left) {
				retVal.add(VisibleEdges.LEFT);
			}
		}

		return retVal;
	}

	/**
	 * Gets value of flag that identifies pinch to zoom/unzoom scaling.
	 * 
	 * @return TRUE indicates current scaling
	 */
	public boolean getIsCurrentlyScaling() {
		return this.mIsCurrentlyScaling;
	}

	private void measureTextureView(int containerWidth, int containerHeight) {

		FrameLayout.LayoutParams textureLayoutParams = (FrameLayout.LayoutParams) getTextureView()
				.getLayoutParams();

		int maxWidth = containerWidth - getPaddingLeft() - getPaddingRight()
				- textureLayoutParams.rightMargin - textureLayoutParams.leftMargin;
		int maxHeight = containerHeight - getPaddingTop() - getPaddingBottom()
				- textureLayoutParams.topMargin - textureLayoutParams.bottomMargin;

		// Fits the frame inside the area left after padding and margins, keeping its aspect ratio.
		// Example: 1000x800 with no padding, frame 1280x720: min(0.78125, 1.111) gives 1000x562
		// (562.5 truncated), origin (0, 119), centre (500, 400).
		float scaleFactor = Math.min((float) maxWidth / this.mFrameWidth,
				(float) maxHeight / this.mFrameHeight);

		int newWidth = (int) ((float) this.mFrameWidth * scaleFactor);
		int newHeight = (int) ((float) this.mFrameHeight * scaleFactor);

		textureLayoutParams.width = newWidth;
		textureLayoutParams.height = newHeight;
		textureLayoutParams.gravity = Gravity.CENTER;

		mDefaultTVOrigin.set((maxWidth - newWidth) / 2.0f,
				(maxHeight - newHeight) / 2.0f);

		// use the containerHeight and containerWidth to calcualate the extra
		// space.
		// Its possible that the padding & margins are larger than the extra
		// space. Need to take that into account for the inner rectangle based
		// upon realistic size available
		mVerticalExtraSpace = containerHeight - newHeight;
		mHorizontalExtraSpace = containerWidth - newWidth;

		mTVCenter.set(mDefaultTVOrigin.x + (newWidth / 2.0f),
				mDefaultTVOrigin.y + (newHeight / 2.0f));
	}

	private void showScreenShareDialog() {
		JabberGuestCall instance = JabberGuestCall.getInstance();
		// Shows only while connected and when the dialog is not already on screen.
		if (instance != null
				&& instance.getState() == JabberGuestCall.State.GuestCallStateConnected
				&& mScreenShareDialog != null
				&& (mScreenShareDialog.getDialog() == null || !mScreenShareDialog
						.getDialog().isShowing())) {
			// Showing or dismissing a fragment after the activity has saved its state throws.
			// While paused, the request is recorded and replayed on resume.
			if (!mIsAppInBackground) {
				Activity activity = (Activity) getContext();
				FragmentManager fm = activity.getFragmentManager();
				mScreenShareDialog.show(fm, "SCREEN_SHARE_DIALOG_TAG");
				mDeferShowScreenShareDialog = false;
			} else {
				mDeferShowScreenShareDialog = true;
			}
		}
	}

	private void dismissScreenShareDialog() {
		mDeferShowScreenShareDialog = false;
		if (mScreenShareDialog != null && mScreenShareDialog.getDialog() != null
				&& mScreenShareDialog.getDialog().isShowing()) {
			if (!mIsAppInBackground) {
				mScreenShareDialog.dismiss();
				mDeferDismissScreenShareDialog = false;
			} else {
				mDeferDismissScreenShareDialog = true;
			}
		}
	}

	private void resetTextureView() {

		TextureView tv = getTextureView();

		mScaleFactor = MIN_OVERALL_SCALE_FACTOR;
		tv.setScaleX(MIN_OVERALL_SCALE_FACTOR);
		tv.setScaleY(MIN_OVERALL_SCALE_FACTOR);

		tv.setX(mDefaultTVOrigin.x);
		tv.setY(mDefaultTVOrigin.y);
		mTVCenter.set(
				mDefaultTVOrigin.x + (tv.getWidth() / 2.0f),
				mDefaultTVOrigin.y + (tv.getHeight() / 2.0f));
	}

	private boolean motionEventInsideTextureView(MotionEvent ev) {

		TextureView tv = getTextureView();

		Rect tvHitRect = new Rect();
		float viewHeight = tv.getHeight() * mScaleFactor;
		float viewWidth = tv.getWidth() * mScaleFactor;
		// The view scales about its centre, while getX()/getY() ignore scaling. The scaled view
		// therefore reaches width*(s-1)/2 beyond each side. Example: x 100, width 400, scale 2
		// gives a hit box from -100 to 700.
		float zoomMagnification = mScaleFactor - MIN_OVERALL_SCALE_FACTOR;

		float rectLeft = tv.getX() - (tv.getWidth() * zoomMagnification * 0.5f);
		float rectTop = tv.getY()
				- (tv.getHeight() * zoomMagnification * 0.5f);
		float rectRight = rectLeft + viewWidth;
		float rectBottom = rectTop + viewHeight;
		tvHitRect.set((int) rectLeft, (int) rectTop, (int) rectRight,
				(int) rectBottom);

		return tvHitRect.contains((int) ev.getX(), (int) ev.getY());
	}

	private void handleScrollGesture(MotionEvent ev1, MotionEvent ev2,
			float distanceX, float distanceY) {

		TextureView tv = getTextureView();
		RectF allowableCenterRegion = getBoundedInnerCenterOfTextureView(getTextureView());

		// correct delta if it's greater than the allowableCenterRegion
		if (distanceX < 0
				&& allowableCenterRegion.left < mTVCenter.x
				&& allowableCenterRegion.left > mTVCenter.x + distanceX) {
			distanceX = allowableCenterRegion.left - mTVCenter.x;
		} else if (distanceX > 0
				&& allowableCenterRegion.right > mTVCenter.x
				&& allowableCenterRegion.right < mTVCenter.x + distanceX) {
			distanceX = allowableCenterRegion.right - mTVCenter.x;
		}
		if (distanceY < 0
				&& allowableCenterRegion.top < mTVCenter.y
				&& allowableCenterRegion.top > mTVCenter.y + distanceY) {
			distanceY = allowableCenterRegion.top - mTVCenter.y;
		} else if (distanceY > 0
				&& allowableCenterRegion.bottom > mTVCenter.y
				&& allowableCenterRegion.bottom < mTVCenter.y + distanceY) {
			distanceY = allowableCenterRegion.bottom - mTVCenter.y;
		}

		PointF newCenter = new PointF(
				mTVCenter.x + distanceX,
				mTVCenter.y + distanceY);

		// Both axes move only when the scaled view is larger than this view in both directions.
		// Otherwise only the oversized axis moves, and the other delta is dropped.
		if (isPointContainedOrOnBoundaryOfRect(
				newCenter.x, newCenter.y,
				allowableCenterRegion)
				&& tv.getHeight() * mScaleFactor > getHeight()
				&& tv.getWidth() * mScaleFactor > getWidth()) {
			// texture view scaling is greater than the screen
			tv.setX(tv.getX() - distanceX);
			tv.setY(tv.getY() - distanceY);
			mTVCenter.set(newCenter);
		} else if (isPointContainedOrOnBoundaryOfRect(
				newCenter.x, mTVCenter.y,
				allowableCenterRegion)
				&& tv.getWidth() * mScaleFactor > getWidth()) {
			// texture view only scaling is greater than the screen in the x
			// direction
			tv.setX(tv.getX() - distanceX);
			mTVCenter.set(newCenter.x, mTVCenter.y);
		} else if (isPointContainedOrOnBoundaryOfRect(
				mTVCenter.x, newCenter.y,
				allowableCenterRegion)
				&& tv.getHeight() * mScaleFactor > getHeight()) {
			// texture view only scaling is greater than the screen in the y
			// direction
			tv.setY(tv.getY() - distanceY);
			mTVCenter.set(mTVCenter.x, newCenter.y);
		}
	}

	private void handleDoubleTapGesture(MotionEvent ev) {
		TextureView tv = getTextureView();

		float evX = ev.getX();
		float evY = ev.getY();

		// Exact comparison: any other scale, including one left slightly above 1 by a pinch,
		// resets instead of zooming.
		if (mScaleFactor == MIN_OVERALL_SCALE_FACTOR) {
			mScaleFactor = MAX_DOUBLE_TAP_SCALE_FACTOR;
			tv.setScaleX(MAX_DOUBLE_TAP_SCALE_FACTOR);
			tv.setScaleY(MAX_DOUBLE_TAP_SCALE_FACTOR);
			// This must come after mScaleFactor is set, because the bounds are computed from the
			// current scale.
			RectF allowableCenterRegion = getBoundedInnerCenterOfTextureView(tv);
			// The tapped point, clamped into the allowed region, becomes the new centre. The view
			// origin shifts from its default by the same amount in the opposite direction.
			PointF newCenter = findClosestPointInRect(
					evX, evY,
					allowableCenterRegion);
			PointF tvTrueCenter = new PointF(
					mDefaultTVOrigin.x + (tv.getWidth() / 2.0f),
					mDefaultTVOrigin.y + (tv.getHeight() / 2.0f));
			float deltaCenterX = newCenter.x - tvTrueCenter.x;
			float deltaCenterY = newCenter.y - tvTrueCenter.y;
			float newOriginX = mDefaultTVOrigin.x - deltaCenterX;
			float newOriginY = mDefaultTVOrigin.y - deltaCenterY;
			tv.setX(newOriginX);
			tv.setY(newOriginY);
			mTVCenter.set(newCenter);
		} else {
			resetTextureView();
		}
	}

	private void handleScaleGesture(ScaleGestureDetector scaleGestureDetector) {

		TextureView tv = getTextureView();

		float candidateScaleFactor = mScaleFactor
				* scaleGestureDetector.getScaleFactor();

		// At a bound and pushing further, nothing changes, not even re-centring on the focus
		// point. Otherwise the product is clamped to the 1..3 range. Example: 2.8 * 1.2 = 3.36
		// becomes 3.
		if ((mScaleFactor == MIN_OVERALL_SCALE_FACTOR && candidateScaleFactor < MIN_OVERALL_SCALE_FACTOR)
				|| (mScaleFactor == MAX_OVERALL_SCALE_FACTOR && candidateScaleFactor > MAX_OVERALL_SCALE_FACTOR)) {
			// the scale factor equals the scale bounds and is trying to
			// scale even further
		} else {
			// min/max scale factor overrides
			if (mScaleFactor > MIN_OVERALL_SCALE_FACTOR
					&& candidateScaleFactor < MIN_OVERALL_SCALE_FACTOR) {
				candidateScaleFactor = MIN_OVERALL_SCALE_FACTOR;
			} else if (mScaleFactor < MAX_OVERALL_SCALE_FACTOR
					&& candidateScaleFactor > MAX_OVERALL_SCALE_FACTOR) {
				candidateScaleFactor = MAX_OVERALL_SCALE_FACTOR;
			}
			mScaleFactor = candidateScaleFactor;

			tv.setScaleX(mScaleFactor);
			tv.setScaleY(mScaleFactor);

			float evX = scaleGestureDetector.getFocusX();
			float evY = scaleGestureDetector.getFocusY();
			// This must follow the scale update above, since the bounds depend on mScaleFactor.
			RectF allowableCenterRegion = getBoundedInnerCenterOfTextureView(tv);
			PointF newCenter = findClosestPointInRect(
					evX, evY,
					allowableCenterRegion);
			float deltaCenterX = newCenter.x - mTVCenter.x;
			float deltaCenterY = newCenter.y - mTVCenter.y;
			tv.setX(tv.getX() - deltaCenterX);
			tv.setY(tv.getY() - deltaCenterY);
			mTVCenter.set(
					mTVCenter.x + deltaCenterX,
					mTVCenter.y + deltaCenterY);
		}
	}

	/*
	 * getBoundedInnerCenterOfTextureView
	 * 
	 * this method returns the bounded inner rectangle of possible center values
	 * for the texture view when the texture view scaled height is greater than
	 * the display height and d/or the texture view scaled width is greater than
	 * the display width. If the texture view height and width are both less than
	 * or equal to the display, then the inner rectangle is not applicable and
	 * the textureview is not movable. This rectangle accommodates rounding
	 * errors and is expected to be accessed one event at a time rather than for
	 * future computations.
	 */
	private RectF getBoundedInnerCenterOfTextureView(TextureView tv) {
		int originalTVHeight = tv.getHeight();
		int originalTVWidth = tv.getWidth();
		PointF tvTrueCenter = new PointF(
				mDefaultTVOrigin.x + (originalTVWidth / 2.0f),
				mDefaultTVOrigin.y + (originalTVHeight / 2.0f));
		float zoomMagnification = mScaleFactor - MIN_OVERALL_SCALE_FACTOR;

		// Half the range the centre may move is (size*(scale-1) - extra space)/2. Example: width
		// 1000, extra 0, scale 2 gives ±500. Height 562, extra 238 gives (562-238)/2 = ±162. It is
		// floored at 0.5 so the rectangle never collapses; at scale 1 it is a 1px box around the
		// default centre.
		float halfDeltaX = (originalTVWidth * zoomMagnification * 0.5f)
				- (mHorizontalExtraSpace * 0.5f);
		if (halfDeltaX < 0.5f) {
			halfDeltaX = 0.5f;
		}
		float halfDeltaY = (originalTVHeight * zoomMagnification * 0.5f)
				- (mVerticalExtraSpace * 0.5f);
		if (halfDeltaY < 0.5f) {
			halfDeltaY = 0.5f;
		}
		return new RectF(tvTrueCenter.x - halfDeltaX,
				tvTrueCenter.y - halfDeltaY, tvTrueCenter.x
						+ halfDeltaX, tvTrueCenter.y
						+ halfDeltaY);
	}

	/*
	 * isPointContainedOrOnBoundaryOfRect
	 * 
	 * will return true if the point is contained within the boundaries of the
	 * rect including the rect edges.
	 */
	private boolean isPointContainedOrOnBoundaryOfRect(
			float coordinateX, float coordinateY,
			RectF containingRect) {
		// RectF.contains excludes the right and bottom edges. The extra clauses add every edge and
		// corner so clamped centres still count as inside.
		return containingRect.contains(coordinateX, coordinateY)
				|| (containingRect.left < coordinateX
						&& coordinateX < containingRect.right && (coordinateY == containingRect.top || coordinateY == containingRect.bottom))
				|| (containingRect.top < coordinateY
						&& coordinateY < containingRect.bottom && (coordinateX == containingRect.left || coordinateX == containingRect.right))
				|| ((coordinateX == containingRect.left || coordinateX == containingRect.right) && (coordinateY == containingRect.top || coordinateY == containingRect.bottom));
	}

	/*
	 * findClosestPointInRect
	 * 
	 * if the point is contained in the rect, the point is returned; otherwise
	 * the closest point to the rect is returned. If it exists within the max
	 * and min borders of x or y, the point is created. If the point is outside
	 * of the max and min borders of x and y, then the point is found at the
	 * corner of the rectangle.
	 */
	private PointF findClosestPointInRect(
			float coordinateX, float coordinateY,
			RectF containingRect) {
		// Clamps each coordinate independently into the rectangle, so points outside both ranges
		// land on a corner.
		PointF retVal = new PointF(coordinateX, coordinateY);

		PointF edgePoint;
		if (isPointContainedOrOnBoundaryOfRect(coordinateX,
				coordinateY, containingRect)) {
			edgePoint = retVal;
		} else if (coordinateX >= containingRect.left
				&& coordinateX <= containingRect.right) {
			if (coordinateY < containingRect.top) {
				// point is above the top
				edgePoint = new PointF(coordinateX,
						containingRect.top);
			} else {
				// point is below the bottom
				edgePoint = new PointF(coordinateX,
						containingRect.bottom);
			}
		} else if (coordinateY >= containingRect.top
				&& coordinateY <= containingRect.bottom) {
			if (coordinateX < containingRect.left) {
				// point is left of the left edge
				edgePoint = new PointF(containingRect.left,
						coordinateY);
			} else {
				// point is right of the right edge
				edgePoint = new PointF(containingRect.right,
						coordinateY);
			}
		} else if (coordinateX < containingRect.left) {
			if (coordinateY < containingRect.top) {
				// point is upper left of containingRect
				edgePoint = new PointF(containingRect.left,
						containingRect.top);
			} else {
				// point is lower left of containingRect
				edgePoint = new PointF(containingRect.left,
						containingRect.bottom);
			}
		} else {
			if (coordinateY < containingRect.top) {
				// point is upper right of containingRect
				edgePoint = new PointF(containingRect.right,
						containingRect.top);
			} else {
				// point is lower right of containingRect
				edgePoint = new PointF(containingRect.right,
						containingRect.bottom);
			}
		}

		return edgePoint;
	}

	public static class LaunchScreenShareDialogFragment extends DialogFragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View view = inflater.inflate(
					R.layout.jgsdk_launch_screen_share_dialog_fragment,
					container, false);
			// Transparent window background, and touches outside do not cancel the dialog.
			getDialog().getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			getDialog().setCanceledOnTouchOutside(false);

			return view;
		}
	}

	private class DataViewScaleGestureListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
			mIsCurrentlyScaling = true;
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
			handleScaleGesture(scaleGestureDetector);
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
			mIsCurrentlyScaling = false;
		}
	}

	private class DataViewGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent ev) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent ev1, MotionEvent ev2,
				float distanceX, float distanceY) {
			boolean retVal = false;
			// Both the start and the current point must lie within the scaled view, and no pinch
			// may be in progress.
			if (motionEventInsideTextureView(ev1)
					&& motionEventInsideTextureView(ev2)
					&& !mIsCurrentlyScaling) {
				handleScrollGesture(ev1, ev2, distanceX, distanceY);
				retVal = true;
			}
			return retVal;
		}

		@Override
		public boolean onDoubleTap(MotionEvent ev) {
			boolean retVal = false;
			if (motionEventInsideTextureView(ev) && !mIsCurrentlyScaling) {
				handleDoubleTapGesture(ev);
				retVal = true;
			}
			return retVal;
		}
	}

	private class DataViewActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
			mIsAppInBackground = false;

			// A pending dismiss takes priority and cancels any pending show, so the dialog is not
			// left up after the share ended.
			if (mDeferDismissScreenShareDialog) {
				dismissScreenShareDialog();
			} else if (mDeferShowScreenShareDialog) {
				showScreenShareDialog();
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {
			// Set by the pause of any activity in the process, since the callbacks are
			// application-wide.
			mIsAppInBackground = true;
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
