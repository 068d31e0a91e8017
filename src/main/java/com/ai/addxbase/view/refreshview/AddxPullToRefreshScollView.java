// A ScrollView that refreshes when pulled down from its top. Children given to it (in a layout)
// go into the ScrollView.
package com.ai.addxbase.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class AddxPullToRefreshScollView extends PullToRefreshBase<ScrollView> {
    /**
     * Java leaves this false while the base constructor runs, because field assignments happen
     * only after super returns. Any addView made during construction therefore goes to the base
     * layout. Once set true, later children (such as those inflated from XML) are redirected.
     */
    private boolean mBuilt;

    public AddxPullToRefreshScollView(Context context) {
        this(context, null);
    }

    public AddxPullToRefreshScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBuilt = true;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context);
        // Makes the child stretch to the viewport height, so short content can still be pulled
        // down.
        scrollView.setFillViewport(true);
        return scrollView;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Direction -1 means upward: a pull can start only when the content cannot scroll any
        // further up, that is, at the top.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mBuilt) {
            // The index is ignored and the child goes into the ScrollView, which holds a single
            // direct child.
            getRefreshableView().addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }
}
