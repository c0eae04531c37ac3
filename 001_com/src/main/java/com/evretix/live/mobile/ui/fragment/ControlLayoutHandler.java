/*
 * Sizes the remote-control buttons as fractions of the screen width and gives each button the
 * fragment's click listener. ViewReadyPoller sends it one message once the control's parent view
 * has a width.
 */
package com.evretix.live.mobile.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.evretix.live.mobile.util.DensityUtil;

class ControlLayoutHandler extends Handler {

	final TouchControlFragment touchFragment;
	
	ControlLayoutHandler(TouchControlFragment touchFragment) {
		// A Handler binds to the Looper of the thread that creates it, which is the thread
		// constructing the fragment, so handleMessage runs there.
		super();
		this.touchFragment = touchFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		int screenWidth = DensityUtil.ScreenWidth(touchFragment.getActivity());
		RelativeLayout.LayoutParams params = null;
		for (int i = 0; i < touchFragment.topButtons.size(); i++) {
			touchFragment.topButtons.get(i).setOnClickListener(touchFragment.clickListener);
			params = (RelativeLayout.LayoutParams) touchFragment.topButtons.get(i).getLayoutParams();
			// Multiplying before dividing keeps precision. On a 1080 px screen this is 5400 / 32 =
			// 168 px.
			params.width = screenWidth * 5 / 32;
			params.height = screenWidth * 5 / 32;
			touchFragment.topButtons.get(i).setLayoutParams(params);
		}

		for (int i = 0; i < touchFragment.directionButtons.size(); i++) {
			touchFragment.directionButtons.get(i).setOnClickListener(touchFragment.clickListener);
			params = (RelativeLayout.LayoutParams) touchFragment.directionButtons.get(i).getLayoutParams();
			// On a 1080 px screen this gives 11880 / 64 = 185 px.
			params.width = screenWidth * 11 / 64;
			params.height = screenWidth * 11 / 64;
			touchFragment.directionButtons.get(i).setLayoutParams(params);
		}
		
		params = (RelativeLayout.LayoutParams) touchFragment.okButton.getLayoutParams();
		params.width = screenWidth * 3 / 16;
		params.height = screenWidth * 3 / 16;
		touchFragment.okButton.setLayoutParams(params);
		touchFragment.okButton.setOnClickListener(touchFragment.clickListener);

		touchFragment.controlLayoutParams = (RelativeLayout.LayoutParams) touchFragment.controlLayout.getLayoutParams();
		// The control pad is square. On a 1080 px screen it is 607 px on each side.
		touchFragment.controlLayoutParams.width = screenWidth * 9 / 16;
		touchFragment.controlLayoutParams.height = screenWidth * 9 / 16;
		touchFragment.controlLayout.setLayoutParams(touchFragment.controlLayoutParams);
	}
}
