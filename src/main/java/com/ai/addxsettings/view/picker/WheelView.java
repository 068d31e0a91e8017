// A vertical wheel of items: the selected item sits in the middle row, two neighbours show above and
// below. Dragging scrolls the wheel and it settles on the nearest item; a tap above or below the middle
// moves one item. Each settle on another item is reported to the OnItemSelectedListener.
package com.ai.addxsettings.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * State is mCurrentItem plus a pixel drag in mOffset. Drawing places each row at its index
 * distance from the centre minus mOffset, and every settle folds the offset into mCurrentItem and
 * resets it to 0.
 */
public class WheelView extends View {
    /**
     * Rows shown at rest: the middle one and two on each side; the measured height is this count
     * times mItemHeight.
     */
    private static final int VISIBLE_ITEMS = 5;

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Height of one row in pixels, fixed at 40dp; it converts between pixel offsets and item
     * counts everywhere.
     */
    private final int mItemHeight;
    /**
     * How far the finger must move before a touch counts as a drag rather than a tap.
     */
    private final int mTouchSlop;
    private ArrayWheelAdapter<?> mAdapter;
    private OnItemSelectedListener mListener;
    private int mCurrentItem;
    /** Pixels the wheel is dragged away from mCurrentItem (positive = towards later items). */
    private float mOffset;
    /**
     * Where the finger went down, to tell taps from drags, and where it was at the previous move,
     * so only the new movement is added to mOffset.
     */
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        // Styles from attrs are not read; row height, text sizes and colours are fixed here.
        super(context, attrs);
        mItemHeight = dp(40);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(sp(16));
        mTextPaint.setColor(Color.GRAY);
        mSelectedPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedPaint.setTextSize(sp(18));
        mSelectedPaint.setColor(Color.BLACK);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(dp(1));
    }

    private int dp(float v) {
        // The cast drops the fraction: 40dp at density 2.625 is 105 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        // A new adapter starts at its first item with no drag, and the view is laid out and drawn
        // again.
        mCurrentItem = 0;
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    public ArrayWheelAdapter<?> getAdapter() {
        return mAdapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Selects the item without reporting it; out-of-range indexes are clamped. */
    public void setCurrentItem(int index) {
        mCurrentItem = clamp(index);
        mOffset = 0;
        invalidate();
    }

    private int count() {
        // No adapter counts as no items, so nothing is drawn and touches are not taken.
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int clamp(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        // The index is held in 0..count-1: with 5 items, -2 gives 0 and 9 gives 4. With no items,
        // every index becomes 0.
        return Math.max(0, Math.min(count - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows, 200px for 40px rows, but a fixed or smaller height from the parent
        // wins.
        int height = resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines frame the middle row, half a row above and half a row below the centre.
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        int count = count();
        // half is 3 for 5 visible rows, one more than is seen on each side, so rows sliding in
        // during a drag are drawn too.
        int half = VISIBLE_ITEMS / 2 + 1;
        // The drag shifts the window of drawn rows: with 40px rows and mOffset 90, shift is 2, so
        // offsets -1 to 5 from mCurrentItem are drawn.
        int shift = Math.round(mOffset / mItemHeight);
        for (int i = shift - half; i <= shift + half; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            // Each row sits i rows from the centre, moved up by mOffset: with mOffset 90 and 40px
            // rows, i = 2 lands 10px above the centre.
            float y = centerY + i * mItemHeight - mOffset;
            // Only the row inside the middle band gets the larger dark paint; in the example
            // above, i = 2 at 10px off is the selected row.
            boolean selected = Math.abs(y - centerY) < mItemHeight / 2f;
            Paint paint = selected ? mSelectedPaint : mTextPaint;
            // ascent is negative, so this puts the text's vertical middle on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(mAdapter.getItemText(index), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            // Returning false with no items lets the touch go to other views.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mDragging = false;
                // Keeps a scrolling parent from taking the gesture once the finger moves;
                // returning true asks for the rest of it.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Moving the finger up (y falling) raises mOffset and brings later items to
                    // the middle.
                    mOffset += mLastY - event.getY();
                    // keep the wheel within its items
                    float min = -mCurrentItem * mItemHeight;
                    float max = (count() - 1 - mCurrentItem) * mItemHeight;
                    // Example: mCurrentItem 2 of 5 with 40px rows limits mOffset to -80..80, so
                    // the first or last item can reach the middle but go no further.
                    mOffset = Math.max(min, Math.min(max, mOffset));
                    invalidate();
                }
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel settles like a release, so the wheel never stays between items.
            case MotionEvent.ACTION_CANCEL:
                int target;
                if (mDragging) {
                    // A drag settles on the nearest item: mOffset 50 with 40px rows rounds 1.25 to
                    // 1, one item later.
                    target = mCurrentItem + Math.round(mOffset / mItemHeight);
                } else {
                    // A tap moves by its distance from the centre in rows. With height 200, a tap
                    // at y 150 is 50 off, which rounds to 1 item later; a tap within the middle
                    // row rounds to 0 and changes nothing.
                    float fromCenter = event.getY() - getHeight() / 2f;
                    target = mCurrentItem + Math.round(fromCenter / mItemHeight);
                }
                mDragging = false;
                selectAndReport(clamp(target));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void selectAndReport(int index) {
        // The offset is always cleared so the wheel snaps to the row, but the listener hears only
        // of a different item.
        boolean changed = index != mCurrentItem;
        mCurrentItem = index;
        mOffset = 0;
        invalidate();
        if (changed && mListener != null) {
            mListener.onItemSelected(index);
        }
    }
}
