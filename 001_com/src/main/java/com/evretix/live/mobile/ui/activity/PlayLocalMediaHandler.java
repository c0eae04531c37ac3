/*
 * Turns numbered messages posted from timer tasks and background threads into view updates on the
 * handler's own thread for the local player screen. 100 refreshes the time labels and the seek
 * bar. 101 to 103 form the fade-out chain: the fade starts, a 500 ms timer runs, then both bars
 * are hidden. 104 shows the bars again, 105 shows a playback-failure toast, 106 hides the loading
 * bar and 107 shows the pause overlay.
 */
package com.evretix.live.mobile.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.evretix.live.mobile.util.ToastText;

import java.util.Timer;

class PlayLocalMediaHandler extends Handler {
    final PlayLocalMediaActivity activity;

    PlayLocalMediaHandler(PlayLocalMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            int total = activity.videoView.getDuration();
            int mediaPos = activity.videoView.getCurrentPosition();
            activity.currentTimeView.setText(activity.formatTime(mediaPos));
            activity.totalTimeView.setText(activity.formatTime(total));
            // The seek bar runs from 0 to 100: at 30000 of 120000 ms it shows (30000 * 100) /
            // 120000 = 25.
            activity.seekBar.setProgress((mediaPos * 100) / total);
        } else if (msg.what == 101) {
            if (activity.topMenu.getAlpha() == 1.0f) {
                activity.fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
                activity.fadeAnimation.setDuration(500);
                // Posting 102 as the animations start lets the 500 ms hide timer match the 500 ms
                // fade, after which the bars are set GONE.
                activity.handler.obtainMessage(102).sendToTarget();
                activity.topMenu.startAnimation(activity.fadeAnimation);
                activity.bottomMenu.startAnimation(activity.fadeAnimation);
            }
        } else if (msg.what == 102) {
            activity.hideTimer = new Timer();
            activity.hideTimer.schedule(new PlayLocalHideControlsTask(this), 500);
        } else if (msg.what == 103) {
            activity.topMenu.setVisibility(View.GONE);
            activity.bottomMenu.setVisibility(View.GONE);
        } else if (msg.what == 104) {
            activity.topMenu.setVisibility(View.VISIBLE);
            activity.bottomMenu.setVisibility(View.VISIBLE);
        } else if (msg.what == 105) {
            ToastText.toastBlack(activity, "视频地址失效\n播放失败", false);
        } else if (msg.what == 106) {
            activity.loadingBar.setVisibility(View.GONE);
        } else if (msg.what == 107) {
            activity.pauseLayout.setVisibility(View.VISIBLE);
        }
    }
}
