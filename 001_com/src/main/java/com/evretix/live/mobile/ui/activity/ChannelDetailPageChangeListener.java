/*
 * Keeps the tab radio group in step with the view pager: selecting page 0, 1 or 2 checks the
 * function, EPG or comment tab, and any other position changes nothing.
 */
package com.evretix.live.mobile.ui.activity;

import android.support.v4.view.ViewPager;

import com.evretix.live.mobile.R;

class ChannelDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final ChannelDetailActivity activity;

    ChannelDetailPageChangeListener(ChannelDetailActivity activity) {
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
        // TabCheckedListener maps the same ids back to these page numbers.
        if (position == 0) {
            activity.tabGroup.check(R.id.radio_function);
        } else if (position == 1) {
            activity.tabGroup.check(R.id.radio_epg);
        } else if (position == 2) {
            activity.tabGroup.check(R.id.radio_comment);
        }
    }
}
