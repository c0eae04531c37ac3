package com.evretix.live.mobile.player;

import android.view.View;

class ShowSurfaceTask implements Runnable {

    final PlayerView view;

    ShowSurfaceTask(PlayerView view) {
        this.view = view;
    }

    public void run() {
    	 // Shows the surface view again, so a new surface is made for the new engine; pairs with
    	 // HideSurfaceTask.
    	 view.surfaceView.setVisibility(View.VISIBLE);
    }
}
