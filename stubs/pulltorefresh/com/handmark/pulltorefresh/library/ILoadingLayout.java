package com.handmark.pulltorefresh.library;

/** Stand-in for handmark PullToRefresh's loading-layout labels (see PullToRefreshBase). */
public interface ILoadingLayout {
    void setRefreshingLabel(CharSequence label);

    void setLastUpdatedLabel(CharSequence label);
}
