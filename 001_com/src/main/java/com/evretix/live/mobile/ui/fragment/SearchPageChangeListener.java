/*
 * Keeps SearchFragment in step with swipes. Each selected page updates currentIndex and swaps the
 * tab colours, and only onPageSelected acts.
 */
package com.evretix.live.mobile.ui.fragment;

import android.support.v4.view.ViewPager;

class SearchPageChangeListener implements ViewPager.OnPageChangeListener {

	final SearchFragment searchFragment;
	
	SearchPageChangeListener(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		searchFragment.currentIndex = index;

		// Page 0 is the search page. Any other index highlights the history tab.
		if (index == 0) {
			searchFragment.searchTab.setTextColor(searchFragment.selectedColor);
			searchFragment.historyTab.setTextColor(searchFragment.unselectedColor);
		} else {
			searchFragment.searchTab.setTextColor(searchFragment.unselectedColor);
			searchFragment.historyTab.setTextColor(searchFragment.selectedColor);
		}
	}
}
