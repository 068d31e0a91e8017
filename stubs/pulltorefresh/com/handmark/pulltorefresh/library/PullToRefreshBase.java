package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for handmark's Android-PullToRefresh, which no registry serves: a vertical LinearLayout holding a
 * header line and the refreshable view that a subclass creates. Dragging down from the top of the refreshable
 * view (when the mode allows it) past a threshold and letting go starts a refresh: the header shows the
 * refreshing label and the OnRefreshListener is called; onRefreshComplete() ends it. setRefreshing() starts one
 * from code, the way a pull does.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView header;
    private final T refreshableView;
    private final LoadingLayoutProxy loadingLayoutProxy = new LoadingLayoutProxy();
    private final int pullThreshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private float downY;
    private boolean pulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pullThreshold = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /** Starts a refresh as a pull does; the listener is called when doScroll is true. */
    public final void setRefreshing(boolean doScroll) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setText(loadingLayoutProxy.refreshingLabel);
        header.setVisibility(VISIBLE);
        if (doScroll && onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }

    /** The direction the refreshable view scrolls in; a subclass gives it, as in the library. */
    public abstract Orientation getPullToRefreshScrollDirection();

    /** True while the refreshable view shows its first item at the start: a pull may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True while the refreshable view shows its last item at the end. */
    protected abstract boolean isReadyForPullEnd();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullFromStart() || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPullStart() && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                header.setVisibility(VISIBLE);
                header.setText(event.getY() - downY > pullThreshold ? loadingLayoutProxy.releaseLabel : loadingLayoutProxy.pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (event.getY() - downY > pullThreshold) {
                    setRefreshing(true);
                } else {
                    header.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                header.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }

    private static final class LoadingLayoutProxy implements ILoadingLayout {
        CharSequence refreshingLabel = "…";
        CharSequence pullLabel = "↓";
        CharSequence releaseLabel = "↑";
        CharSequence lastUpdatedLabel;

        @Override
        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel = label;
        }
    }
}
