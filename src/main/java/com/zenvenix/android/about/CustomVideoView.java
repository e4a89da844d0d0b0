package com.zenvenix.android.about;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that measures itself to the size set by setDimensions instead of its own choice.
 */
public class CustomVideoView extends VideoView
{
	private int forcedWidth;
	private int forcedHeight;

	public CustomVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setDimensions(int width, int height)
	{
		forcedWidth = width;
		forcedHeight = height;
		requestLayout();
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(forcedWidth, forcedHeight);
	}
}
