package com.evretix.live.mobile.ui.activity;

import android.os.AsyncTask;

import com.evretix.live.mobile.bean.OnDemand;

import java.util.ArrayList;

/** Async task for loading more items into the grid view. */
class OnDemandListLoadTask extends AsyncTask<Void, Void, ArrayList<OnDemand>> {
    final OnDemandListActivity activity;

    OnDemandListLoadTask(OnDemandListActivity activity) {
        this.activity = activity;
    }

    protected ArrayList<OnDemand> loadItems(Void... params) {
        return null;
    }

    /**
     * Adds one page of 18 items to the end of the grid view, skipping missing entries.
     *
     * @param items The background result, passed on to the superclass.
     */
    protected void appendPage(ArrayList<OnDemand> items) {
        int offset;
        for (int i = 0; i < 18; i++) {
            // Page n covers dataList indices n*18 to n*18+17, so page 2 reads 36 to 53.
            offset = activity.page * 18 + i;
            // Out-of-range or null entries are skipped, so the last page may add fewer than 18
            // items; a list cleared by an earlier screen's onDestroy adds none.
            if (activity.dataList != null && activity.dataList.size() > offset && activity.dataList.get(offset) != null) {
                activity.pageItems.add(activity.dataList.get(offset));
            }
        }
        // The page advances even when nothing was added.
        activity.page++;

        activity.gridView.onRefreshComplete();
        // Runs on the UI thread through onPostExecute, once pageItems is fully updated.
        activity.adapter.notifyDataSetChanged();

        activity.handler.postDelayed(activity.scrollTask, 300);

        super.onPostExecute(items);
    }

    @Override
    protected ArrayList<OnDemand> doInBackground(Void... params) {
        return loadItems(params);
    }

    @Override
    protected void onPostExecute(ArrayList<OnDemand> items) {
        appendPage(items);
    }
}
