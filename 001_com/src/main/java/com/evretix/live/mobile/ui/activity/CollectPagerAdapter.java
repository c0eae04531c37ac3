/*
 * Backs CollectActivity's pager with the activity's fragments list, which the constructor rebuilds
 * to hold only the favorite fragment, so the pager has one page.
 */
package com.evretix.live.mobile.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.evretix.live.mobile.ui.fragment.BaseFragment;

import java.util.ArrayList;

public class CollectPagerAdapter extends FragmentPagerAdapter {

    final CollectActivity activity;

    public CollectPagerAdapter(CollectActivity collectActivity,
            FragmentManager fragmentManager) {
        super(fragmentManager);
        activity = collectActivity;
        // Replaces any previous list on the activity; favoriteFragment must be set before this
        // constructor runs, or the list holds null.
        collectActivity.fragments = new ArrayList<>();
        collectActivity.fragments.add(activity.favoriteFragment);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /**
     * Indexes straight into the shared list, so a position at or past its size throws.
     */
    public BaseFragment getFragment(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

}
