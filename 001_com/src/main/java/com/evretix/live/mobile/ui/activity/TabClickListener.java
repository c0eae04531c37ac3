/*
 * Handles a tap on one of ChannelListActivity's tab views. The tab whose tag equals the tapped
 * view's tag is highlighted, its tag text becomes the title, and the pager and tab strip move to
 * it. Every other tab gets the plain style.
 */
package com.evretix.live.mobile.ui.activity;

import android.graphics.Color;
import android.view.View;

class TabClickListener implements View.OnClickListener {
    private final ChannelListActivity activity;

    TabClickListener(ChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < this.activity.tabViews.size(); i++) {
            // Tags are compared with equals on the tapped view's tag, so each tab needs a
            // distinct, non-null tag.
            if (v.getTag().equals(this.activity.tabViews.get(i).getTag())) {
                this.activity.tabViews.get(i).setTextColor(Color.rgb(4, 146, 248));
                this.activity.tabViews.get(i).setTextSize(18f);
                this.activity.setTitleText(v.getTag().toString());
                this.activity.viewPager.setCurrentItem(i);
                this.activity.scrollToTab(i);
            } else {
                this.activity.tabViews.get(i).setTextColor(Color.rgb(95, 95, 95));
                this.activity.tabViews.get(i).setTextSize(15.4f);
            }
        }
    }
}
