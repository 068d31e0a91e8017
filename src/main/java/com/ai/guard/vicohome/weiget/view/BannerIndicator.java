/*
 * Draws a row of page dots and keeps it in step with a ViewPager. setUpWidthViewPager reads the
 * page count and current page once, then its page-change listener updates mCurrent and redraws.
 * onMeasure sizes the view to hold the dots plus padding, and onDraw centres the row in whatever
 * size the view got. The count is read only in setUpWidthViewPager, so a pager whose adapter
 * changes size needs that call again.
 */
package com.ai.guard.vicohome.weiget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The page dots under a ViewPager banner: one dot per page, the current page's dot drawn in the accent
 * colour. It follows the pager it is set up with.
 */
public class BannerIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and gap are pixels converted from dp by the screen density; at density 3 the radius
     * is 9 px and the gap 24 px.
     */
    private final float mRadius;
    private final float mGap;
    private int mCount;
    private int mCurrent;
    private int mNormalColor = 0xFFD8D8D8;
    private int mSelectedColor = 0xFF333333;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 8 * density;
    }

    public void setColors(int normalColor, int selectedColor) {
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
        invalidate();
    }

    /** Shows one dot per page of pager and follows its current page. */
    public void setUpWidthViewPager(ViewPager pager) {
        // A pager without an adapter gets zero dots, and onDraw then draws nothing.
        mCount = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        mCurrent = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrent = position;
                invalidate();
            }
        });
        // The width depends on mCount, so a new layout pass is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return mCount;
    }

    public int getCurrent() {
        return mCurrent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 4 dots at density 2 give 4*12 + 3*16 = 96 px before padding. The Math.max keeps
        // a zero count from subtracting a gap.
        int width = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount == 0) {
            return;
        }
        float total = mCount * 2 * mRadius + (mCount - 1) * mGap;
        // This is the first dot's centre: half the spare width in from the left edge, plus one
        // radius.
        float x = (getWidth() - total) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrent ? mSelectedColor : mNormalColor);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
