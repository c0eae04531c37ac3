package com.evretix.live.mobile.adapter;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Pages are the given fragments in list order. The list is held, not copied, so changes by the
 * caller alter the pages.
 */
public class FragmentListPagerAdapter extends android.support.v4.app.ac {
  ArrayList<Fragment> fragments;

  public FragmentListPagerAdapter(android.support.v4.app.v fm, ArrayList<Fragment> fragments) {
    super(fm);
    this.fragments = fragments;
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }
}
