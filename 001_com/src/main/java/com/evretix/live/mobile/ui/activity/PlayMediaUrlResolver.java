/*
 * Background job that turns the current episode entry into a playable address through VodHelper,
 * stores it in path and sends 109 so the handler sets it as the data source.
 */
package com.evretix.live.mobile.ui.activity;

import com.evretix.live.mobile.util.VodHelper;

class PlayMediaUrlResolver implements Runnable {
    final PlayMediaActivity activity;

    PlayMediaUrlResolver(PlayMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.path = activity.episodes[activity.episodeIndex];
        activity.path = VodHelper.getInstance().getVideoUrl(activity.path);
        activity.handler.obtainMessage(109).sendToTarget();
    }
}
