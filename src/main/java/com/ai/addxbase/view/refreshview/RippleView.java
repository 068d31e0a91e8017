// The ripple behind the pull-to-refresh spinner: rings in the theme colour that grow from the
// centre and fade out, repeating while shown.
package com.ai.addxbase.view.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ai.addxbase.R;

public class RippleView extends View {
    /**
     * Rings are spaced evenly through the cycle; with 2, one ring is always half a cycle behind
     * the other.
     */
    private static final int RINGS = 2;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private float mFraction;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
        mPaint.setColor(getResources().getColor(R.color.theme_color));
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 48 dp, resolved against the parent's measure specs the same way as
        // the spinner.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The largest ring stays one stroke width inside the smaller side, so it is not clipped.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f - mPaint.getStrokeWidth();
        int color = mPaint.getColor();
        for (int i = 0; i < RINGS; i++) {
            // The phase is offset by i/RINGS and wrapped into [0,1). With mFraction 0.7, ring 0 is
            // at 0.7 and ring 1 at (0.7+0.5)%1 = 0.2.
            float fraction = (mFraction + (float) i / RINGS) % 1f;
            // Alpha falls as the ring grows: at fraction 0.7 it is (int) 76.5 = 76, and a ring at
            // fraction 0 has zero radius and full alpha.
            mPaint.setAlpha((int) (255 * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, mPaint);
        }
        // setAlpha changes the paint's colour, so the colour saved before the loop is put back and
        // the next frame reads the original.
        mPaint.setColor(color);
    }
}
