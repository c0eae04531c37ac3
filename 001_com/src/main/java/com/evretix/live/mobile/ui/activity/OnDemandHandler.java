/*
 * Handler for OnDemandActivity that turns loader results into grid adapters and chains the
 * category loads. OnDemandLoader sends 100, 101 or 102 after filling playList, movieList or
 * televList. Each of these cases builds an OnDemandAdapter over the first few non-null items and
 * sets it on the matching grid. Cases 100 and 101 then start the next category, so the three loads
 * run one after another. Message 105 shows msg.obj as a long toast.
 */
package com.evretix.live.mobile.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.evretix.live.mobile.adapter.OnDemandAdapter;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.bean.OnDemand;
import com.evretix.live.mobile.util.ToastText;

import java.util.ArrayList;

class OnDemandHandler extends Handler {
    final OnDemandActivity activity;

    OnDemandHandler(OnDemandActivity onDemandActivity) {
        this.activity = onDemandActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        ArrayList<OnDemand> items;
        switch (msg.what) {
            case 100:
                items = new ArrayList<>();
                // Takes at most 4 entries; the size check handles short lists and null entries are
                // skipped, so a list of a, null, b yields a and b.
                for (int i = 0; i < 4; i++) {
                    if (i < this.activity.playList.size() && this.activity.playList.get(i) != null) {
                        items.add(this.activity.playList.get(i));
                    }
                }
                // The fourth argument is the same category number the loader uses: 0 here, 1 for
                // movies, 2 for series.
                this.activity.playAdapter = new OnDemandAdapter(this.activity, this.activity, items, 0, false);
                this.activity.playGrid.setAdapter(this.activity.playAdapter);
                this.activity.loadCategory(1);
                return;
            case 101:
                items = new ArrayList<>();
                // Movies, and series below, show at most 3 entries each.
                for (int i = 0; i < 3; i++) {
                    if (i < this.activity.movieList.size() && this.activity.movieList.get(i) != null) {
                        items.add(this.activity.movieList.get(i));
                    }
                }
                this.activity.movieAdapter = new OnDemandAdapter(this.activity, this.activity, items, 1, false);
                this.activity.movieGrid.setAdapter(this.activity.movieAdapter);
                this.activity.loadCategory(2);
                return;
            case 102:
                items = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    if (i < this.activity.televList.size() && this.activity.televList.get(i) != null) {
                        items.add(this.activity.televList.get(i));
                    }
                }
                this.activity.televAdapter = new OnDemandAdapter(this.activity, this.activity, items, 2, false);
                this.activity.televGrid.setAdapter(this.activity.televAdapter);
                // Reached only after the last category is shown, so the play list is stored in
                // AppState once the chain has finished.
                AppState.getInstance().setOnDemandList(this.activity.playList);
                return;
            case 105:
                // The loader always sends a message string with what 105; a 105 message without
                // obj would throw NullPointerException here.
                ToastText.toastBlack(this.activity, msg.obj.toString(), true);
                return;
            default:
                return;
        }
    }
}
