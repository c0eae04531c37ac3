/*
 * Keeps ChannelListActivity's tabs in step with the pager. When a page is selected, the strip
 * scrolls to it, that tab is highlighted and the type name becomes the title, while the other tabs
 * get the plain style. Scroll progress callbacks are ignored.
 */
package com.evretix.live.mobile.ui.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    private final ChannelListActivity activity;

    TabPageChangeListener(ChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.scrollToTab(position);
        // The loop runs over channelTypes but indexes tabViews, so both lists must have the same
        // length and order.
        for (int i = 0; i < this.activity.channelTypes.size(); i++) {
            if (position == i) {
                this.activity.tabViews.get(i).setTextColor(Color.rgb(4, 146, 248));
                this.activity.tabViews.get(i).setTextSize(18f);
                this.activity.setTitleText(this.activity.channelTypes.get(i).getName());
            } else {
                this.activity.tabViews.get(i).setTextColor(Color.rgb(95, 95, 95));
                this.activity.tabViews.get(i).setTextSize(15.4f);
            }
        }
    }
}
