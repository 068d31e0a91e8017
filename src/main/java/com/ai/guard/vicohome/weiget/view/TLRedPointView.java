/*
 * A LinearLayout that paints a red dot over its top-right corner when switched on.
 */
package com.ai.guard.vicohome.weiget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row (of tag icons) that can carry a small red point at its top-right corner, e.g. to mark something
 * new or unread.
 */
public class TLRedPointView extends LinearLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private boolean mRedPointVisible;

    public TLRedPointView(Context context) {
        this(context, null);
    }

    public TLRedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mPaint.setColor(0xFFFF3B30);
        setWillNotDraw(false);
    }

    public void setRedPointVisible(boolean visible) {
        // Repeated calls with the same value cause no redraw.
        if (mRedPointVisible != visible) {
            mRedPointVisible = visible;
            invalidate();
        }
    }

    public boolean isRedPointVisible() {
        return mRedPointVisible;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the dot on top of them.
        super.dispatchDraw(canvas);
        if (mRedPointVisible) {
            // The centre sits one radius in from the right and top edges, so the dot touches the
            // corner without leaving the view; at density 2 that is a 12 px dot centred at (width
            // - 6, 6).
            canvas.drawCircle(getWidth() - mRadius, mRadius, mRadius, mPaint);
        }
    }
}
