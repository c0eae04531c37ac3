package com.evretix.live.mobile.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ae;

import com.evretix.live.mobile.base.MainTab;
import com.evretix.live.mobile.ui.fragment.BaseFragment;
import com.evretix.live.mobile.ui.fragment.ChannelListFragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Pages one ChannelListFragment per channel type.
 */
public class ChannelListPagerAdapter extends ae {
    private final ChannelListActivity activity;

    public ChannelListPagerAdapter(ChannelListActivity activity, FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        this.activity = activity;
        // Replaces the activity's fragment list on every construction. channelTypes must already
        // be set.
        this.activity.fragments = new ArrayList<ChannelListFragment>();
        for (int i = 0; i < this.activity.channelTypes.size(); i++) {
            Bundle b = new Bundle();
            // Each page gets the TYPE list mode and its own ChannelType.
            b.putInt("channel_list_type", MainTab.TYPE.ordinal());
            b.putSerializable("channel_type", (Serializable) this.activity.channelTypes.get(i));
            this.activity.fragments.add((ChannelListFragment) ChannelListFragment.newInstance(b));
        }
    }

    @Override
    public Fragment a(int position) {
        return getChannelFragment(position);
    }

    public BaseFragment getChannelFragment(int position) {
        return this.activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count follows the fragments built in the constructor, not later changes to
        // channelTypes.
        return this.activity.fragments.size();
    }
}
