/*
 * Handles message 100 by hiding both the float control view's bottom bar and its title, and
 * ignores every other message.
 */
package com.evretix.live.mobile.player;

import android.os.Handler;
import android.os.Message;

class ControlHideHandler extends Handler
{
	final PlayerFloatControlView view;
	
	ControlHideHandler(PlayerFloatControlView controlView){
		view = controlView;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100)
		{
			view.hideBottomBar();
			view.hideTitle();
		}
	}
}
