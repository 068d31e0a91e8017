/*
 * Zooms and pans the children of this frame together by setting their scale and translation.
 * Pinches go to the scale detector and single-finger moves go to apply as offsets, and apply
 * clamps every child's translation to the current zoom.
 */
package com.ai.addxvideo.addxvideoplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A container whose content can be pinched to zoom (1x to MAX_SCALE) and, while zoomed,
 * dragged within its bounds.
 */
public class ZoomView extends FrameLayout {
    public static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;
    private float mLastX;
    private float mLastY;

    public ZoomView(Context context) {
        this(context, null);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor multiplies the zoom and the result is clamped, so 3 × 1.5 = 4.5
                // becomes 4; apply(0, 0) then pulls translations back within the smaller bounds
                // after zooming out.
                mScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                apply(0, 0);
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children lose the gesture once a second finger lands or while zoomed, so at 1x single
        // touches still reach them.
        return ev.getPointerCount() > 1 || mScale > 1f || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    apply(event.getX() - mLastX, event.getY() - mLastY);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the last point comes from the other of the first two
                // pointers, so the next move does not jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(keep);
                mLastY = event.getY(keep);
                break;
            default:
                break;
        }
        return true;
    }

    /** Scales the content and moves it by dx, dy, keeping its edges outside the view's. */
    private void apply(float dx, float dy) {
        // Scaled about the default centre pivot, content overhangs each side by size × (scale − 1)
        // / 2: a width of 1000 at 2x allows ±500 px, and at 1x the translation is pinned to 0.
        float maxX = getWidth() * (mScale - 1f) / 2f;
        float maxY = getHeight() * (mScale - 1f) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(mScale);
            child.setScaleY(mScale);
            child.setTranslationX(Math.max(-maxX, Math.min(maxX, child.getTranslationX() + dx)));
            child.setTranslationY(Math.max(-maxY, Math.min(maxY, child.getTranslationY() + dy)));
        }
    }
}
