/*
 * Does the reverse of ModeCheckedListener: selecting page 0 or 1 checks radio_touch or
 * radio_digital in modeSelector, and the scroll callbacks do nothing.
 */
package com.evretix.live.mobile.ui.fragment;

import android.support.v4.view.ViewPager;

import com.evretix.live.mobile.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final CtrlPanelFragment fragment;

	PageChangeListener(CtrlPanelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Any other position passes id 0 to check().
		int id = 0;
		switch (position) {
		case 0:
			id = R.id.radio_touch;
			break;
		case 1:
			id = R.id.radio_digital;
			break;
		}
		fragment.modeSelector.check(id);
	}
}
