/*
 * Reacts to ChannelListActivity's channel-type load. It reads the cached type list for
 * requestType, builds the tabs and a fresh pager adapter, then picks the starting page from the
 * activity's channelType. Only the two-argument onUpdate does any work.
 */
package com.evretix.live.mobile.ui.activity;

import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.listener.ModelListener;

import java.util.ArrayList;

/**
 * Builds the tabs and pager once channel types load, then selects the tab that matches
 * channelType.
 */
class ChannelTypeCallback implements ModelListener {
    private final ChannelListActivity activity;

    ChannelTypeCallback(ChannelListActivity activity) {
        this.activity = activity;
    }

    /**
     * The three-argument update is deliberately empty; this callback ignores it.
     */
    @Override
    public void onUpdate(int what, int arg, Object data) {

    }

    @Override
    public void onUpdate(int what, Object data) {
        // init ChannelType;
        this.activity.channelTypes = (ArrayList<ChannelType>) this.activity.channelTypeModel
                .getCache(this.activity.requestType);
        // Tabs and pages are both built from the list just read, so tab index i and page index i
        // refer to the same type.
        this.activity.addTabs(this.activity.channelTypeLayout, this.activity.channelTypes);
        // The adapter must be created after channelTypes is assigned, because its constructor
        // builds one panel per type.
        this.activity.viewPager.setAdapter(new ChannelListPagerAdapter(this.activity));
        // The page defaults to 0, which is also the result for "地方台" and for any type that finds
        // no match below.
        int pos = 0;
        if (!this.activity.channelType.getName().equals("地方台")) {
            if (this.activity.channelType.getName().equals("自定义")) {
                for (int i = 0; i < this.activity.channelTypes.size(); i++) {
                    // pos doubles as a found flag: matches at 2 and 5 give 2, because later types
                    // are skipped once pos is non-zero. A match at index 0 leaves pos at 0, so the
                    // search continues.
                    if (pos == 0) {
                        if (this.activity.channelTypes.get(i).getName().contains("自定义")) {
                            pos = i;
                        }
                    }
                }
            } else if (this.activity.channelType.getName().equals("轮播")) {
                for (int i = 0; i < this.activity.channelTypes.size(); i++) {
                    if (pos == 0) {
                        if (this.activity.channelTypes.get(i).getName().contains("轮播")) {
                            pos = i;
                        }
                    }
                }
            } else {
                // Exact name match with no guard on pos, so the last matching type wins.
                for (int i = 0; i < this.activity.channelTypes.size(); i++) {
                    if (this.activity.channelType.getName().equals(this.activity.channelTypes.get(i).getName())) {
                        pos = i;
                    }
                }
            }
        }
        // Runs after setAdapter so that pos indexes pages built from the same list.
        this.activity.viewPager.setCurrentItem(pos);
    }
}
