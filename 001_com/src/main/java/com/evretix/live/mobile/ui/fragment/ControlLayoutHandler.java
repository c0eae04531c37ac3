package com.evretix.live.mobile.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.evretix.live.mobile.util.DensityUtil;

/**
 * Sizes every control as a share of screen width and attaches the click listener. Runs once, after
 * the parent has a width.
 */
class ControlLayoutHandler extends Handler {

	final TouchControlFragment touchFragment;
	
	ControlLayoutHandler(TouchControlFragment touchFragment) {
		super();
		this.touchFragment = touchFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// For a 720 px wide screen: top buttons 112 px, direction buttons 123 px, OK button 135
		// px, pad 405 px (integer division).
		int _720 = DensityUtil.ScreenWidth(touchFragment.getActivity());
		RelativeLayout.LayoutParams tmpParams = null;
		for (int i = 0; i < touchFragment.topButtons.size(); i++) {
			touchFragment.topButtons.get(i).setOnClickListener(touchFragment.clickListener);
			// The cast assumes each button sits directly in a RelativeLayout. Any other parent
			// type throws ClassCastException.
			tmpParams = (RelativeLayout.LayoutParams) touchFragment.topButtons.get(i).getLayoutParams();
			tmpParams.width = _720 * 5 / 32;
			tmpParams.height = _720 * 5 / 32;
			touchFragment.topButtons.get(i).setLayoutParams(tmpParams);
		}

		for (int i = 0; i < touchFragment.directionButtons.size(); i++) {
			touchFragment.directionButtons.get(i).setOnClickListener(touchFragment.clickListener);
			tmpParams = (RelativeLayout.LayoutParams) touchFragment.directionButtons.get(i).getLayoutParams();
			tmpParams.width = _720 * 11 / 64;
			tmpParams.height = _720 * 11 / 64;
			touchFragment.directionButtons.get(i).setLayoutParams(tmpParams);
		}
		
		tmpParams = (RelativeLayout.LayoutParams) touchFragment.okButton.getLayoutParams();
		tmpParams.width = _720 * 3 / 16;
		tmpParams.height = _720 * 3 / 16;
		touchFragment.okButton.setLayoutParams(tmpParams);
		touchFragment.okButton.setOnClickListener(touchFragment.clickListener);

		touchFragment.controlLayoutParams = (RelativeLayout.LayoutParams) touchFragment.controlLayout.getLayoutParams();
		touchFragment.controlLayoutParams.width = _720 * 9 / 16;
		touchFragment.controlLayoutParams.height = _720 * 9 / 16;
		touchFragment.controlLayout.setLayoutParams(touchFragment.controlLayoutParams);
	}
}
