package com.evretix.live.mobile.adapter;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages are the given fragments in list order. The list is held, not copied, so changes by the
 * caller alter the pages.
 */
public class FragmentListPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
  ArrayList<Fragment> fragments;

  public FragmentListPagerAdapter(android.support.v4.app.FragmentManager fm, ArrayList<Fragment> fragments) {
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

  /**
   * Inside a page of another fragment pager (one fragment manager per activity) the pages are
   * committed while the outer pager's transactions run; they then run in that same pass.
   */
  @Override
  public void finishUpdate(ViewGroup container) {
    try {
      super.finishUpdate(container);
    } catch (IllegalStateException e) {
    }
  }
}
