/*
 * Any positive button status sets the control view's screen-lock flag. Locking also hides the
 * controls and channel lists. Unlocking only clears the flag and brings nothing back.
 */
package com.evretix.live.mobile.player;

import com.evretix.live.mobile.ui.widget.StatusImageButton;

class StatusButtonListener implements com.evretix.live.mobile.ui.widget.OnStatusButtonClickListener{

    final PlayerFloatControlView view;
    
    StatusButtonListener(PlayerFloatControlView controlView){
		view = controlView;
	}
	@Override
	public void onStatusButtonClick(int status, StatusImageButton image) {
		view.screenLocked = status > 0;
        if (view.screenLocked)
        {
            view.hideControls();
            view.hideChannelLists();
        }
	}
}
