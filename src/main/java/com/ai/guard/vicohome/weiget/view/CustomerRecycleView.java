package com.ai.guard.vicohome.weiget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A RecyclerView that can be pulled down from its top to refresh (the app's lists: cameras, device
 * manager, feedback history). Pulling can be switched off and on again without losing the mode.
 */
public class CustomerRecycleView extends PullToRefreshBase<RecyclerView> {

    private Mode mEnabledMode;

    public CustomerRecycleView(Context context) {
        super(context);
    }

    public CustomerRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        return recyclerView;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }

    /** Ends a refresh at once; the header here has no closing animation either way. */
    public void onRefreshCompleteNoAnim() {
        onRefreshComplete();
    }

    /**
     * false stops pulls (the mode becomes DISABLED); true gives back the mode set before.
     */
    public void setPullToRefreshEnabled(boolean enabled) {
        if (enabled) {
            if (getMode() == Mode.DISABLED) {
                setMode(mEnabledMode != null ? mEnabledMode : Mode.PULL_FROM_START);
            }
        } else if (getMode() != Mode.DISABLED) {
            mEnabledMode = getMode();
            setMode(Mode.DISABLED);
        }
    }
}
