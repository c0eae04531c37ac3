/*
 * Central message handler for the streaming player screen: background runnables, timer tasks and
 * listeners post numbered codes to it, so that view and player changes happen on the handler's
 * thread. 100 draws progress and sizes the surface once. 101 to 103 fade the menus and then hide
 * them, and 104 shows them again. 105 and 110 report failures. 106, 108 and 109 set a data source.
 * 107 attaches the player listeners once the player has been found.
 */
package com.evretix.live.mobile.ui.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.ToastText;

import java.util.Timer;

class PlayMediaHandler extends Handler {
    final PlayMediaActivity activity;

    PlayMediaHandler(PlayMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 100:
            // For a remote-head list the times cover all episodes together rather than just the
            // one playing.
            if (activity.isRemoteHead) {
                if (activity.episodes != null && activity.episodeIndex < activity.episodes.length) {
                    // A length of 0 means unknown, so the duration reported by the progress thread
                    // is stored for this episode the first time it is seen.
                    if (activity.trackLengths[activity.episodeIndex] == 0) {
                        activity.trackLengths[activity.episodeIndex] = activity.progressRange[1];
                    }
                    long total = activity.getTotalDuration();
                    long current;
                    // Adds the value getDurationThrough returns for the previous episode, giving a
                    // position across all episodes.
                    if (activity.episodeIndex > 0) {
                        current = activity.progressRange[0] + activity.getDurationThrough(activity.episodeIndex - 1);
                    } else {
                        current = activity.progressRange[0];
                    }
                    activity.currentTimeView.setText(activity.formatTime(current));
                    activity.totalTimeView.setText(activity.formatTime(total));
                    // Percent of the total: 900000 of 3600000 ms gives 25; 0 while no length is known.
                    activity.seekBar.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
                }
            } else {
                activity.currentTimeView.setText(activity.formatTime(activity.progressRange[0]));
                activity.totalTimeView.setText(activity.formatTime(activity.progressRange[1]));
                // A stream without a length (or a player not yet prepared) reports 0 and keeps the bar at 0.
                activity.seekBar.setProgress(activity.progressRange[1] > 0 ? (int) (activity.progressRange[0] * 100 / activity.progressRange[1]) : 0);
            }
            // videoSized marks that the surface has been sized, so the fit runs only once.
            if (!activity.videoSized) {
                activity.videoSized = true;
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.surfaceView.getLayoutParams();
                float ratio = activity.mediaPlayer.getVideoAspectRatio();
                // Fits the video inside the screen while keeping its aspect ratio. On a 1920x1080
                // screen a 4:3 video (ratio 1.333) passes 1920 > 1080 * 1.333 and gets width 1440
                // and full height. A 2.35 video fails that test and gets full width and height
                // 1920 / 2.35 = 817.
                if (activity.screenWidth > activity.screenHeight * ratio) {
                    lp.width = (int) (ratio * activity.screenHeight);
                    lp.height = activity.screenHeight;
                } else {
                    lp.width = activity.screenWidth;
                    lp.height = (int) (activity.screenWidth / ratio);
                }
                lp.gravity = Gravity.CENTER;
                activity.surfaceView.setLayoutParams(lp);
            }
            break;
        case 101:
            // Fades only when the menus are fully shown and neither the episode picker nor the
            // size picker is visible, so an open picker keeps the menus up.
            if (activity.menuTop.getAlpha() == 1.0f && !activity.episodeLinear.isShown() && !activity.sizeLinear.isShown()) {
                activity.fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
                activity.fadeAnimation.setDuration(500);
                activity.handler.obtainMessage(102).sendToTarget();
                activity.menuTop.startAnimation(activity.fadeAnimation);
                activity.menuBottom.startAnimation(activity.fadeAnimation);
            }
            break;
        case 102:
            activity.hideTimer = new Timer();
            activity.hideTimer.schedule(new PlayMediaHideControlsTask(this), 500);
            break;
        case 103:
            activity.menuTop.setVisibility(View.GONE);
            activity.menuBottom.setVisibility(View.GONE);
            break;
        case 104:
            activity.menuTop.setVisibility(View.VISIBLE);
            activity.menuBottom.setVisibility(View.VISIBLE);
            break;
        case 105:
            ToastText.toastBlack(activity, "视频地址失效\n播放失败", false);
            break;
        case 106:
            // 106 follows a successful episode fetch and plays the entry at episodeIndex, which
            // must lie within episodes.
            activity.uri = Uri.parse(activity.episodes[activity.episodeIndex]);
            LogHdp.v("~~~~~~", activity.episodes[activity.episodeIndex]);
            activity.playerController.setDataSource(activity.uri, null);
            activity.hideTimer = new Timer();
            activity.initViews();
            activity.startPlayback();
            break;
        case 107:
            // 107 arrives once PlayMediaPrepareRunnable has found the player; the listeners can
            // only be attached from then on.
            activity.mediaPlayer.setOnCompletionListener(new PlayMediaCompletionListener(this));
            activity.mediaPlayer.setOnErrorListener(new PlayMediaErrorListener(this));
            activity.mediaPlayer.setOnInfoListener(new PlayMediaInfoListener(this));
            break;
        case 108:
            // 108 plays from path. For television content it also shows the one-based episode
            // number (index 0 shows 1) and saves history for this title at position 0.
            activity.uri = Uri.parse(activity.path);
            activity.playerController.setDataSource(activity.uri, null);
            if (activity.isTelevision) {
                activity.changeButton.setText("" + (activity.episodeIndex + 1));
                activity.historyPrefs.savehistory(activity.title, activity.episodeIndex, 0L);
            }
            activity.hideTimer = new Timer();
            activity.initViews();
            activity.startPlayback();
            break;
        case 109:
            // 109 follows PlayMediaUrlResolver. It only swaps the data source to the resolved path
            // and updates the episode label and history, without rebuilding the views or calling
            // startPlayback as 108 does.
            activity.playerController.setDataSource(Uri.parse(activity.path), null);
            if (activity.isTelevision) {
                activity.changeButton.setText("" + (activity.episodeIndex + 1));
                activity.historyPrefs.savehistory(activity.title, activity.episodeIndex, 0L);
            }
            break;
        case 110:
            // 110 is a parse failure: it toasts, hides the loading bar and still rebuilds the
            // views.
            ToastText.toastBlack(activity, "解析出错,播放失败！", false);
            activity.loadingBar.setVisibility(View.GONE);
            activity.initViews();
            break;
        default:
            break;
        }
    }
}
