/*
 * Switches the search pager when a tab is tapped.
 */
package com.evretix.live.mobile.ui.fragment;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	final SearchFragment searchFragment;
	
	TabClickListener(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}

	@Override
	public void onClick(View view) {
		// Tag "S" is the search tab, and any other tag is taken as history. The pager moves only
		// when the other page is showing.
		if (view.getTag().toString().equals("S")) {
			if (searchFragment.currentIndex == 1) {
				searchFragment.viewPager.setCurrentItem(0);
			}
		} else {
			if (searchFragment.currentIndex == 0) {
				searchFragment.viewPager.setCurrentItem(1);
			}
		}
	}
}
