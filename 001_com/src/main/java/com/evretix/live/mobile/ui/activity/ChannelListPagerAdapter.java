package com.evretix.live.mobile.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.evretix.live.mobile.base.MainTab;
import com.evretix.live.mobile.base.WidgetPagerAdapter;
import com.evretix.live.mobile.ui.widget.ChannelListPanel;
import com.evretix.live.mobile.ui.widget.OnPopupActionListener;

import java.util.ArrayList;

/**
 * Pages one ChannelListPanel per channel type.
 */
public class ChannelListPagerAdapter extends WidgetPagerAdapter {

    public ChannelListPagerAdapter(ChannelListActivity activity) {
        // channelTypes must already be set.
        pages = new ArrayList<OnPopupActionListener>();
        for (int i = 0; i < activity.channelTypes.size(); i++) {
            Bundle b = new Bundle();
            // Each page gets the TYPE list mode and its own ChannelType.
            b.putInt("channel_list_type", MainTab.TYPE.ordinal());
            b.putSerializable("channel_type", activity.channelTypes.get(i));
            pages.add(ChannelListPanel.newInstance(activity, b));
        }
    }

    /**
     * A page loads its channels when the pager first builds it, and refreshes when it is built
     * again.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        pages.get(position).onToggle(true);
        return super.instantiateItem(container, position);
    }
}
