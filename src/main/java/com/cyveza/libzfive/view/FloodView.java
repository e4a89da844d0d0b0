/*
 * Arranges child views in a grid of equal cells, with returnCount cells per row when vertical or
 * per column when horizontal. The constructors that take attributes call setup, which reads
 * orientation, count and fill mode from the view's XML attributes. onMeasure trims the view's size
 * to a whole number of cells and measures each child at exactly one cell. onLayout then places
 * each child by its index and, when fillLast is set, widens the cells of an incomplete last line
 * to span it.
 */
package com.cyveza.libzfive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cyveza.libzfive.R;

public final class FloodView extends ViewGroup {

    View[] Buttons;
    /**
     * These are per view, set from each view's own attributes in setup.
     */
    private int returnCount = 3;
    private boolean isVertical = true;
    private boolean fillLast = false;

    public FloodView(Context context) {
        // setup is not called here, so the default values stay as they are.
        super(context);
    }
    public FloodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public FloodView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context, attrs);
    }

    public void setup(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloodView);
        // An orientation value of 0 means vertical; any other value gives horizontal.
        isVertical = (a.getInt(R.styleable.FloodView_defaultOrientation, 0) == 0) ? true : false;
        returnCount = a.getInt(R.styleable.FloodView_itemCount, 3);
        fillLast = a.getBoolean(R.styleable.FloodView_fillLastRow, false);
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // This is the number of lines, rows when vertical and columns when horizontal: 7 children
        // with returnCount 3 give ceil(7/3) = 3.
        int numberOfCells = (int) Math.ceil((double) this.getChildCount() / returnCount);
        int itemWidth = (int) ((float) (r - l) / ((isVertical ? returnCount : numberOfCells)));
        int itemHeight = (int) ((float) (b - t) / ((isVertical ? numberOfCells : returnCount)));
        int numberOfRemainingCells = this.getChildCount() % returnCount;

        for (int i = 0; i < this.getChildCount(); i++)
        {
            // Items in the incomplete last row stretch to fill it when fillLast is set
            if ((!(this.getChildCount()- numberOfRemainingCells <= i)) || fillLast == false)
            {

            }
            else
            {
                // With 7 children and returnCount 3 in a vertical 300-wide view, the single
                // leftover child gets the full 300 width. Later indices are all in that last line,
                // so keeping the changed size for them is correct.
                itemWidth = (int) ((float) (r - l) / ((isVertical ? numberOfRemainingCells : numberOfCells)));
                itemHeight = (int) ((float) (b - t) / ((isVertical ? numberOfCells : numberOfRemainingCells)));
            }

            int xOffset = 0;
            int yOffset = 0;

            // Vertical calculation
            if (isVertical)
            {
                // Column is index mod returnCount and row is index divided by it, so i = 4 with
                // returnCount 3 lands in column 1, row 1.
                xOffset = (int) (((double) i) % ((double) returnCount));
                yOffset = (int) (((double) i) / ((double) returnCount));
            }
            // Horizontal calculations
            else
            {
                // Horizontal fills each column top to bottom before moving right.
                xOffset = (int) (((double) i) / ((double) returnCount));
                yOffset = (int) (((double) i) % ((double) returnCount));
            }
            // Coordinates start at 0 relative to this view, with no padding applied.
            this.getChildAt(i).layout(xOffset*itemWidth, yOffset*itemHeight, (xOffset+1)*itemWidth, (yOffset+1)*itemHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        //This is the calculated default
        int numberOfCells = Math.max(1, (int) Math.ceil((double) this.getChildCount() / returnCount));
        int itemWidth = MeasureSpec.getSize(widthMeasureSpec) / (isVertical ? returnCount : numberOfCells);
        int itemHeight = MeasureSpec.getSize(heightMeasureSpec) / (isVertical ? numberOfCells : returnCount);

        // Round the own size down to a whole multiple of the cell size
        double widthFloor = Math.floor((float) MeasureSpec.getSize(widthMeasureSpec) / (isVertical ? (returnCount) : (numberOfCells)));
        // A 301-pixel width with 3 columns floors to 100 per cell and gives an exact width of 300,
        // whatever the incoming spec mode.
        int widthMeasuredSpec = MeasureSpec.makeMeasureSpec((int) (widthFloor * (isVertical ? returnCount : numberOfCells)), MeasureSpec.EXACTLY);
        double heightFloor = Math.floor((float) MeasureSpec.getSize(heightMeasureSpec) / (isVertical ? (numberOfCells) : (returnCount)));
        int heightMeasuredSpec = MeasureSpec.makeMeasureSpec((int) (heightFloor * (isVertical ? (numberOfCells) : (returnCount))), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasuredSpec, heightMeasuredSpec);

        // Set each child to correct measurements
        for (int i = 0; i < this.getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
    }
}
