package com.evretix.live.mobile.player;

import android.view.View;

class ShowLoadingTask implements Runnable {

    final PlayerView view;

    ShowLoadingTask(PlayerView view) {
        this.view = view;
    }

    public void run() {
    	 // Shows the surface view again, so a new surface is made for the new engine; pairs with
    	 // HideLoadingTask.
    	 view.surfaceView.setVisibility(View.VISIBLE);
    }
}
