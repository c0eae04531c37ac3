package com.evretix.live.mobile.player;

import android.view.View;

class HideSurfaceTask implements Runnable {

    final PlayerView view;

    HideSurfaceTask(PlayerView view) {
        this.view = view;
    }

    public void run() {
    	
    	// INVISIBLE keeps the surface view's layout space, unlike GONE, and drops its surface.
    	view.surfaceView.setVisibility(View.INVISIBLE);
    }
}
