// Describes the "load more" row a BaseQuickAdapter can show after its last item: the row's layout
// and, inside it, the views shown while loading, after a failed load and at the end of the data.
// The end view is left out (gone) when the subclass has none or setLoadMoreEndGone(true) was set.
package com.ai.addxbase.adapter.base.loadmore;

public abstract class LoadMoreView {
    private boolean mLoadMoreEndGone;

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        mLoadMoreEndGone = loadMoreEndGone;
    }

    public boolean isLoadEndMoreGone() {
        return getLoadEndViewId() == 0 || mLoadMoreEndGone;
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
