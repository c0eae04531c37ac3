package com.evretix.live.mobile.player;

import android.view.View;

class ShowLoadingTask implements Runnable {

    final PlayerView view;

    ShowLoadingTask(PlayerView view) {
        this.view = view;
    }

    public void run() {
    	 // Makes the loading view visible again; pairs with HideLoadingTask.
    	 view.loadingView.setVisibility(View.VISIBLE);
    }
}
