/*
 * Listens for info events from the local video player; its only effect is hiding loadingBar for
 * the rendering-start and buffering-end codes, and every other code is ignored.
 */
package com.evretix.live.mobile.ui.activity;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Handles media player info events. Hides the loading indicator once video rendering
 * starts or buffering ends.
 */
class PlayLocalInfoListener implements android.media.MediaPlayer.OnInfoListener {
    final PlayLocalMediaActivity activity;

    PlayLocalInfoListener(PlayLocalMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
        switch (what) {
        case android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
            activity.loadingBar.setVisibility(View.GONE);
            break;
        case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END:
            activity.loadingBar.setVisibility(View.GONE);
            break;
        default:
            break;
        }
        // Returns false for every event, reporting it as not handled to the player.
        return false;
    }
}
