/*
 * Turns a finger on a circular pad into a direction for the camera head. onTouchEvent scales each
 * touch point into units of the ring's radius, and moveKnob clamps it onto the unit disc, keeps it
 * for onDraw and passes it on. A release puts the knob back at the centre before telling the
 * listener.
 */
package com.ai.addxvideo.addxvideoplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A joystick pad for turning the camera head: a ring with a knob that follows the finger. The
 * listener hears the touch start (canRotate: it began on the pad), each position (x right and
 * y down, each -1..1 from the centre) and the end, when the knob goes back to the centre.
 */
public class RockerView extends FrameLayout {

    public interface OnPositionChangeListener {
        void onStartTouch(boolean canRotate);

        void onEndTouch();

        void onPositionChange(float x, float y);
    }

    private final Paint mPadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mKnobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPositionChangeListener mListener;
    private float mKnobX;
    private float mKnobY;
    private boolean mTouching;

    public RockerView(Context context) {
        super(context);
        setup();
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        setWillNotDraw(false);
        mPadPaint.setStyle(Paint.Style.STROKE);
        mPadPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPadPaint.setColor(Color.LTGRAY);
        mKnobPaint.setColor(Color.GRAY);
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        mListener = listener;
    }

    /**
     * The ring's radius is 80% of half the shorter side: a 200 by 300 view gives 100 × 0.8 = 80
     * px, the unit for knob positions.
     */
    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        canvas.drawCircle(cx, cy, r, mPadPaint);
        // The knob is a disc a third of the ring's radius, so at full deflection it sticks out
        // past the ring by r/3.
        canvas.drawCircle(cx + mKnobX * r, cy + mKnobY * r, r / 3f, mKnobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        // Before layout the size is zero, so r is zero and the divisions below would give
        // infinities; such touches are left unconsumed.
        if (r <= 0) {
            return false;
        }
        float dx = (event.getX() - getWidth() / 2f) / r;
        float dy = (event.getY() - getHeight() / 2f) / r;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                if (mListener != null) {
                    // For canRotate, dx = 0.6 and dy = 0.8 give 1.0, which is still on the pad; a
                    // touch outside the pad still moves the knob, clamped to the edge.
                    mListener.onStartTouch(dx * dx + dy * dy <= 1f);
                }
                moveKnob(dx, dy);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves count only after this view took the down event.
                if (mTouching) {
                    moveKnob(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                mKnobX = 0;
                mKnobY = 0;
                invalidate();
                if (mListener != null) {
                    mListener.onEndTouch();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Keeps the knob on the pad: a point outside is pulled in along its direction. */
    private void moveKnob(float dx, float dy) {
        // A point at (3, 4) has length 5 and becomes (0.6, 0.8); points inside the pad pass
        // unchanged.
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        if (length > 1f) {
            dx /= length;
            dy /= length;
        }
        mKnobX = dx;
        mKnobY = dy;
        invalidate();
        if (mListener != null) {
            mListener.onPositionChange(dx, dy);
        }
    }
}
