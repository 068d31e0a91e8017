// A RecyclerView that refreshes when pulled down from its top (getRefreshableView() is the list).
package com.ai.addxsettings.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class CustomerRecycleView extends PullToRefreshBase<RecyclerView> {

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
}
