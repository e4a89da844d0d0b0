package com.zenvenix.android.odimain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Launcher-style pager: each child is one page the size of the pager, laid side by side, and a
 * swipe or fling snaps to a page.
 */
public class HorizontalPager extends ViewGroup
{
	/**
	 * Fling speed, in pixels per second, that turns the page however short the drag was.
	 */
	private static final int SNAP_VELOCITY = 1000;

	public interface OnScreenSwitchListener
	{
		void onScreenSwitched(int screen);
	}

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private OnScreenSwitchListener onScreenSwitchListener;
	private int currentScreen = 0;
	private float lastMotionX;
	private boolean dragging;

	/**
	 * Steps the scroll one frame at a time and reports the screen once it has stopped.
	 */
	private final Runnable scrollStep = new Runnable()
	{
		@Override public void run()
		{
			if (scroller.computeScrollOffset())
			{
				scrollTo(scroller.getCurrX(), 0);
				postOnAnimation(this);
			}
			else if (onScreenSwitchListener != null)
			{
				onScreenSwitchListener.onScreenSwitched(currentScreen);
			}
		}
	};

	public HorizontalPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener listener)
	{
		onScreenSwitchListener = listener;
	}

	/**
	 * Clamps screen to the pages. Animated, it scrolls there and then reports the screen; otherwise
	 * it jumps there without a report.
	 */
	public void setCurrentScreen(int screen, boolean animate)
	{
		currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		removeCallbacks(scrollStep);
		int targetX = currentScreen * getWidth();

		if (animate)
		{
			scroller.startScroll(getScrollX(), 0, targetX - getScrollX(), 0);
			post(scrollStep);
		}
		else
		{
			scroller.forceFinished(true);
			scrollTo(targetX, 0);
		}
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
	}

	@Override protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the current page in view when the page width changes, e.g. on rotation.
		scrollTo(currentScreen * w, 0);
	}

	/**
	 * Takes the gesture from the pages' buttons once it moves sideways past the touch slop.
	 */
	@Override public boolean onInterceptTouchEvent(MotionEvent event)
	{
		trackVelocity(event);

		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			lastMotionX = event.getX();
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - lastMotionX) > touchSlop)
			{
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tap a page's button took: the gesture ends here.
			releaseVelocityTracker();
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override public boolean onTouchEvent(MotionEvent event)
	{
		trackVelocity(event);
		float x = event.getX();

		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			// A touch stops a running scroll; the snap on release reports the page.
			removeCallbacks(scrollStep);
			scroller.forceFinished(true);
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			int newX = getScrollX() + (int)(lastMotionX - x);
			scrollTo(Math.max(0, Math.min(newX, maxX)), 0);
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int)velocityTracker.getXVelocity();
			releaseVelocityTracker();
			dragging = false;

			// A fling turns one page from the current one; otherwise the nearest page wins.
			if (velocity > SNAP_VELOCITY)
			{
				setCurrentScreen(currentScreen - 1, true);
			}
			else if (velocity < -SNAP_VELOCITY)
			{
				setCurrentScreen(currentScreen + 1, true);
			}
			else
			{
				setCurrentScreen((getScrollX() + getWidth() / 2) / getWidth(), true);
			}
			break;
		}
		return true;
	}

	private void trackVelocity(MotionEvent event)
	{
		if (velocityTracker == null)
		{
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	private void releaseVelocityTracker()
	{
		if (velocityTracker != null)
		{
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
