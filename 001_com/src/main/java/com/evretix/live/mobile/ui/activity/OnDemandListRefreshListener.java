package com.evretix.live.mobile.ui.activity;

import android.widget.GridView;

/** Handles pull-to-refresh to load more items. */
class OnDemandListRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<GridView> {
    final OnDemandListActivity activity;

    OnDemandListRefreshListener(OnDemandListActivity activity) {
        this.activity = activity;
    }

    /**
     * Only acts when refreshView.isRefreshing() is true; each such call sets the footer labels and starts one
     * new OnDemandListLoadTask.
     */
    @Override
    public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<GridView> refreshView) {
        if (refreshView.isRefreshing()) {
            activity.gridView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
            activity.gridView.getLoadingLayoutProxy().setPullLabel("上拉记载更多");
            activity.gridView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
            new OnDemandListLoadTask(activity).execute();
        }
    }
}
