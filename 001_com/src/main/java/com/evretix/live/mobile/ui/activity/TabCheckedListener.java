/*
 * Counterpart of ChannelDetailPageChangeListener: checking the EPG, comment or function tab moves
 * the pager to page 1, 2 or 0. It also enlarges that tab's text to 18 while the other two tabs
 * drop to 16.
 */
package com.evretix.live.mobile.ui.activity;

import android.widget.RadioGroup;

import com.evretix.live.mobile.R;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final ChannelDetailActivity activity;

    TabCheckedListener(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_epg) {
            // Moving the pager calls back onPageSelected, which checks this same tab again.
            // RadioGroup returns early when the id is already checked, so the two listeners do not
            // loop.
            activity.viewPager.setCurrentItem(1);
            activity.radioEpg.setTextSize(18F);
            activity.radioComment.setTextSize(16F);
            activity.radioFunction.setTextSize(16F);
        } else if (checkedId == R.id.radio_comment) {
            activity.viewPager.setCurrentItem(2);
            activity.radioEpg.setTextSize(16F);
            activity.radioComment.setTextSize(18F);
            activity.radioFunction.setTextSize(16F);
        } else if (checkedId == R.id.radio_function) {
            activity.viewPager.setCurrentItem(0);
            activity.radioEpg.setTextSize(16F);
            activity.radioComment.setTextSize(16F);
            activity.radioFunction.setTextSize(18F);
        }
    }
}
