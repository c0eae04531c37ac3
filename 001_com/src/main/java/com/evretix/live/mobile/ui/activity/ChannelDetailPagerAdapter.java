/*
 * Supplies the three pages of the channel detail pager: the function, EPG and comment fragments.
 * Each fragment is built on first request and stored in a field of ChannelDetailActivity, so later
 * getItem calls and the two helpers reuse that instance. The activity's currentChannel must be set
 * before a page is first requested. refreshFragment and updateFragment act only on the EPG
 * fragment and do nothing until it exists.
 */
package com.evretix.live.mobile.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evretix.live.mobile.ui.fragment.ChannelCommentFragment;
import com.evretix.live.mobile.ui.fragment.EpgFragment;
import com.evretix.live.mobile.ui.fragment.FunctionFragment;

class ChannelDetailPagerAdapter extends FragmentPagerAdapter {
    private final ChannelDetailActivity activity;

    public ChannelDetailPagerAdapter(ChannelDetailActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position == 0) {
            // 直播有功能
            if (this.activity.functionFragment == null) {
                activity.functionFragment = new FunctionFragment();
                activity.functionFragment.setChannel(activity.currentChannel);
                activity.functionFragment.setChannelType(activity.channelType);
            }
            fragment = activity.functionFragment;
        } else if (position == 1) {
            // EPG
            if (activity.epgFragment == null) {
                // The EPG page gets the channel's EPG id as "data" and the "from" extra of the
                // activity's launching intent, which may be absent and so null.
                Bundle b = new Bundle();
                b.putString("data", activity.currentChannel.getEpgid());
                b.putString("from", activity.getIntent().getStringExtra("from"));
                activity.epgFragment = EpgFragment.newInstance(b);
                ((EpgFragment) activity.epgFragment).setChannel(activity.currentChannel);
            }
            fragment = activity.epgFragment;
        } else if (position == 2) {
            if (activity.commentFragment == null) {
                // The comment page receives the whole channel twice: as a serialized "vo" argument
                // and through setChannelInfo.
                Bundle args = new Bundle();
                args.putSerializable("vo", activity.currentChannel);
                activity.commentFragment = ChannelCommentFragment.newInstance(args);
                ((ChannelCommentFragment) activity.commentFragment)
                        .setChannelInfo(activity.currentChannel);
            }
            fragment = activity.commentFragment;

        }
        // Positions outside 0 to 2 return null; getCount keeps the pager inside that range.
        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of position branches in getItem.
        return 3;
    }

    /**
     * Empties the EPG list, or does nothing if the EPG page was never built.
     */
    public void refreshFragment() {
        if (activity.epgFragment != null) {
            EpgFragment epgFragment = (EpgFragment) activity.epgFragment;
            epgFragment.clearAdapter();
        }
    }

    /**
     * Asks the EPG page to reload for the given date string; ignored while that page does not
     * exist.
     */
    public void updateFragment(String date) {
        if (activity.epgFragment != null) {
            EpgFragment epgFragment = (EpgFragment) activity.epgFragment;
            epgFragment.reloadData(date);
        }
    }
}
