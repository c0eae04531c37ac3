/*
 * Scrolls ChannelListActivity's tab strip, taking each tab as a third of the screen width.
 */
package com.evretix.live.mobile.ui.activity;

import com.evretix.live.mobile.util.DensityUtil;

class ScrollToTabRunnable implements Runnable {
    private final ChannelListActivity activity;
    private final int index;

    ScrollToTabRunnable(ChannelListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        int width = DensityUtil.ScreenWidth(this.activity);
        // With width 1080, index 3 scrolls to 720 and index 0 to -360, which the scroll view
        // clamps to 0.
        this.activity.scrollView.scrollTo(width / 3 * (index - 1), 0);
    }
}
