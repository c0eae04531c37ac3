package com.evretix.live.mobile.player;

import android.view.View;

class ViewClickListener implements View.OnClickListener {

    final PlayerView view;

    ViewClickListener(PlayerView playerView) {
        view = playerView;
    }

    /**
     * Any click on the attached view calls playCurrentChannel().
     */
    public void onClick(View clickedView) {
        view.playCurrentChannel();
    }
}
