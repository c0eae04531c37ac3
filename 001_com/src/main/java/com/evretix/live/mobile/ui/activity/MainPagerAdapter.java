/*
 * Pager adapter for MainActivity that creates the three pages and stores them in the activity's
 * fragments list. The pages are CtrlPanelFragment, HomeFragment and CenterFragment, in that order.
 * getItem and getCount read that list, and the selection helpers pass visibility changes to each
 * fragment's onFragmentVisible.
 */
package com.evretix.live.mobile.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.evretix.live.mobile.ui.fragment.BaseFragment;
import com.evretix.live.mobile.ui.fragment.CenterFragment;
import com.evretix.live.mobile.ui.fragment.CtrlPanelFragment;
import com.evretix.live.mobile.ui.fragment.HomeFragment;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter{
	
	final MainActivity activity;
	
	public MainPagerAdapter(MainActivity activity, FragmentManager fm){
		super(fm);
        this.activity = activity;
        
		// Each new adapter replaces the activity's list; the order of the add calls fixes the page
		// positions 0, 1 and 2.
		activity.fragments = new ArrayList<BaseFragment>();
		activity.fragments.add(new CtrlPanelFragment());
		activity.fragments.add(new HomeFragment());
		activity.fragments.add(new CenterFragment());
	}
	
	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}
	
	public void setFragmentSelected(int index, boolean selected){
		if(activity.fragments != null){
			// index must lie in 0 to 2; any other value makes get throw IndexOutOfBoundsException.
			BaseFragment fragment = activity.fragments.get(index);
			if(fragment != null){
				fragment.onFragmentVisible(selected);
			}
		}
	}
	
	/** Tells the page at index that it is shown and the others that they are hidden. */
	public void selectPage(int index) {
		// For index 1, pages 0 and 2 get onFragmentVisible(false) and page 1 gets true.
		for (int i = 0; i < getCount(); i++) {
			setFragmentSelected(i, i == index);
		}
	}

	public void clearFragmentSelected(int index) {
		setFragmentSelected(index, false);
	}
	
	public BaseFragment getFragment(int index) {
		return activity.fragments.get(index);
		
	}
}
