// The "load more" row of the library lists (layout layout_customer_load_more): a spinner while the
// next page loads, a retry prompt after a failed load, and a "no more" line at the end of the data.
package com.ai.guard.vicohome.weiget.view;

import android.view.View;

import com.ai.addxbase.adapter.base.loadmore.LoadMoreView;
import com.ai.guard.vicohome.R;

public class CustomerLoadMoreView extends LoadMoreView {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_END = 3;

    public CustomerLoadMoreView() {
    }

    /**
     * Shows, in a row inflated from getLayoutId(), the part for the status (one of STATUS_*); the
     * end part stays gone when isLoadEndMoreGone().
     */
    public void convert(View row, int status) {
        row.findViewById(getLoadingViewId()).setVisibility(status == STATUS_LOADING ? View.VISIBLE : View.GONE);
        row.findViewById(getLoadFailViewId()).setVisibility(status == STATUS_FAIL ? View.VISIBLE : View.GONE);
        row.findViewById(getLoadEndViewId()).setVisibility(status == STATUS_END && !isLoadEndMoreGone() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_customer_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
