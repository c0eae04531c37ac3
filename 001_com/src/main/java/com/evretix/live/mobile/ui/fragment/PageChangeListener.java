package com.evretix.live.mobile.ui.fragment;

import android.support.v4.view.ViewPager;

import com.evretix.live.mobile.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final CtrlPanelFragment fragment;

	PageChangeListener(CtrlPanelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Keeps the radio buttons in step with swipes. Page 0 is touch and page 1 is digital, matching
	 * the page order in initData.
	 */
	@Override
	public void onPageSelected(int arg0) {
		int id = 0;
		switch (arg0) {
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
