/*
 * Maps the checked radio button to a ViewPager page: radio_touch to 0, radio_digital to 1, and any
 * other id to 0. This keeps the pager in step with the selector.
 */
package com.evretix.live.mobile.ui.fragment;

import android.widget.RadioGroup;

import com.evretix.live.mobile.R;

class ModeCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final CtrlPanelFragment fragment;

	ModeCheckedListener(CtrlPanelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = 0;
		switch (checkedId) {
		case R.id.radio_touch:
			index = 0;
			break;
		case R.id.radio_digital:
			index = 1;
			break;
		}
		fragment.viewPager.setCurrentItem(index);
	}
}
