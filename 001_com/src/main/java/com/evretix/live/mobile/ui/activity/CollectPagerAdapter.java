package com.evretix.live.mobile.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.ae;
import android.support.v4.app.v;

import com.evretix.live.mobile.ui.fragment.BaseFragment;

import java.util.ArrayList;

public class CollectPagerAdapter extends ae {

    final CollectActivity activity;

    public CollectPagerAdapter(CollectActivity collectActivity,
            v fragmentManager) {
        super(fragmentManager);
        activity = collectActivity;
        collectActivity.fragments = new ArrayList<>();
        collectActivity.fragments.add(activity.collectFragment);
    }

    @Override
    public Fragment a(int position) {
        return getFragment(position);
    }

    public BaseFragment getFragment(int position) {
        return (BaseFragment) activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

}
