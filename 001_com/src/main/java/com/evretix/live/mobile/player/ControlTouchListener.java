/*
 * Restarts the control view's hide timer on every touch it sees.
 */
package com.evretix.live.mobile.player;

import android.view.MotionEvent;
import android.view.View;

class ControlTouchListener implements View.OnTouchListener
{
    final PlayerFloatControlView view;
    
    ControlTouchListener(PlayerFloatControlView controlView){
    	view = controlView;
    }
    
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		view.resetHideTimer();
        // Returning false leaves the event unconsumed, so the touched view's own handling still
        // runs.
        return false;
	}

}
