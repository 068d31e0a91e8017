// The app's swipe-to-dismiss container: a FrameLayout
// that follows a rightward horizontal drag and, when dragged past a third of its width or flung,
// slides out and tells its callbacks it was dismissed.
package com.belvovia.common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Children keep their touches until onInterceptTouchEvent sees a rightward, mostly horizontal
 * drag; from then on onTouchEvent moves translationX with the finger, and on release the view
 * either slides out through dismiss or animates back to 0.
 */
public class SwipeDismissFrameLayout extends FrameLayout {

    public interface Callback {
        void onDismissed(SwipeDismissFrameLayout layout);
    }

    private static final long ANIMATION_MS = 200;

    /**
     * addCallback skips null and duplicates. dismiss iterates a copy, so a callback may add
     * callbacks without a ConcurrentModificationException.
     */
    private final List<Callback> mCallbacks = new ArrayList<>();
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private boolean mSwipeable = true;
    private boolean mSwiping;
    /**
     * Only dismiss sets this, and nothing here clears it. After a dismissal every touch falls
     * through to FrameLayout's default handling.
     */
    private boolean mDismissed;
    private float mDownX;
    private float mDownY;
    private VelocityTracker mVelocityTracker;

    public SwipeDismissFrameLayout(Context context) {
        this(context, null);
    }

    public SwipeDismissFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeDismissFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        // The fling threshold is eight times the system minimum, so only a fast flick dismisses on
        // speed alone. It is compared with velocity in px per second, because
        // computeCurrentVelocity is given 1000.
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 8;
    }

    public void addCallback(Callback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void setSwipeable(boolean swipeable) {
        mSwipeable = swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeable || mDismissed) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay put while translationX moves the view, whereas getX
                // would shift along with it.
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mSwiping = false;
                resetVelocityTracker();
                mVelocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                // A rightward drag that is mostly horizontal, over a child that cannot itself
                // scroll that way, starts the swipe.
                if (dx > mTouchSlop && Math.abs(dx) > Math.abs(dy) * 2
                        && !canChildScrollLeft(this, (int) ev.getX(), (int) ev.getY())) {
                    mSwiping = true;
                    // The start point resets to where the swipe begins, so the translation starts
                    // at 0 instead of jumping by the slop.
                    mDownX = ev.getRawX();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mSwiping = false;
                break;
        }
        // Returning true takes the rest of the gesture from the children, who get ACTION_CANCEL,
        // and sends it to onTouchEvent.
        return mSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeable || mDismissed) {
            return super.onTouchEvent(ev);
        }
        // The tracker can be null here, after an earlier release recycled it and no ACTION_DOWN
        // passed through the interceptor since.
        if (mVelocityTracker == null) {
            resetVelocityTracker();
        }
        float translationX = getTranslationX();
        // Event coordinates are local to the translated view, so adding translationX gives the
        // tracker positions in the parent's frame. For example, with the view moved 100px and the
        // finger at local x 50, the tracker sees 150. The next offset restores the event.
        ev.offsetLocation(translationX, 0);
        mVelocityTracker.addMovement(ev);
        ev.offsetLocation(-translationX, 0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                // Claiming ACTION_DOWN keeps the gesture coming here when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Here the swipe starts on rightward slop alone, with no check of the vertical
                // ratio.
                if (!mSwiping && ev.getRawX() - mDownX > mTouchSlop) {
                    mSwiping = true;
                    mDownX = ev.getRawX();
                }
                if (mSwiping) {
                    // The view never moves left of its rest position.
                    setTranslationX(Math.max(0, ev.getRawX() - mDownX));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mSwiping) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocityX = mVelocityTracker.getXVelocity();
                    // For a width of 900 the threshold is 300px, so a release at 301px dismisses,
                    // as does any rightward fling above mMinFlingVelocity.
                    if (getTranslationX() > getWidth() / 3f || velocityX > mMinFlingVelocity) {
                        dismiss();
                    } else {
                        // ViewPropertyAnimator is one per view, so passing null drops any listener
                        // left from an earlier animate() call.
                        animate().translationX(0).setDuration(ANIMATION_MS).setListener(null);
                    }
                }
                mSwiping = false;
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    animate().translationX(0).setDuration(ANIMATION_MS).setListener(null);
                }
                mSwiping = false;
                recycleVelocityTracker();
                return true;
        }
        return true;
    }

    private void dismiss() {
        // This is set before animating, so touches during the slide-out are no longer swiped.
        mDismissed = true;
        animate().translationX(getWidth()).setDuration(ANIMATION_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (Callback callback : new ArrayList<>(mCallbacks)) {
                    callback.onDismissed(SwipeDismissFrameLayout.this);
                }
            }
        });
    }

    /**
     * Hit-tests children topmost first, allowing for their translation, and recurses into view
     * groups using content coordinates. It returns true if any visible child under the point, at
     * any depth, can scroll toward its start, which a rightward drag would do.
     */
    private static boolean canChildScrollLeft(ViewGroup group, int x, int y) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            int left = child.getLeft() + (int) child.getTranslationX();
            int top = child.getTop() + (int) child.getTranslationY();
            if (x < left || x >= left + child.getWidth() || y < top || y >= top + child.getHeight()) {
                continue;
            }
            if (child.canScrollHorizontally(-1)) {
                return true;
            }
            if (child instanceof ViewGroup) {
                // These add the child's scroll offset to turn the point into the child's content
                // coordinates for the nested hit test.
                int cx = x - left + child.getScrollX();
                int cy = y - top + child.getScrollY();
                if (canChildScrollLeft((ViewGroup) child, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void resetVelocityTracker() {
        // A tracker left over from a gesture that ended without ACTION_UP or ACTION_CANCEL goes
        // back to the pool before a new one is obtained.
        recycleVelocityTracker();
        mVelocityTracker = VelocityTracker.obtain();
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
