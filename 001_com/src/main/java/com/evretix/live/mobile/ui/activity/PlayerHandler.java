/*
 * Runs each numeric message on the looper of the thread that created it and turns it into UI
 * changes on the shared activity. Menu hiding is a chain: 101 starts a 500 ms fade and posts 102,
 * 102 schedules a 500 ms timer whose task posts 103, and 103 hides both menus, while 104 shows
 * them again. 107 attaches the player listeners once the player is found, 100 refreshes the
 * progress display, and 108, 109, 110 and 105 act on the outcome of loading a URL.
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

class PlayerHandler extends Handler {
	final PlaysharedActivity activity;

	PlayerHandler(PlaysharedActivity act) {
		this.activity = act;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 104:
			activity.topMenu.setVisibility(View.VISIBLE);
			activity.bottomMenu.setVisibility(View.VISIBLE);
			break;
		case 103:
			activity.topMenu.setVisibility(View.GONE);
			activity.bottomMenu.setVisibility(View.GONE);
			break;
		case 102:
			// A new Timer is created each time, and its HideControlsTask fires once after 500 ms,
			// the same length as the fade.
			activity.hideTimer = new Timer();
			activity.hideTimer.schedule(new HideControlsTask(this), 500L);
			break;
		case 101:
			if (activity.topMenu.getAlpha() == 1.0F) {
				activity.fadeAnimation = new AlphaAnimation(1.0F, 0F);
				activity.fadeAnimation.setDuration(500L);
				activity.handler.obtainMessage(102).sendToTarget();
				activity.topMenu.startAnimation(activity.fadeAnimation);
				activity.bottomMenu.startAnimation(activity.fadeAnimation);
			}
			break;
		case 107:
			// Each listener gets this handler so it can reach the activity.
			activity.mediaPlayer.setOnCompletionListener(new CompletionListener(this));
			activity.mediaPlayer.setOnErrorListener(new ErrorListener(this));
			activity.mediaPlayer.setOnInfoListener(new InfoListener(this));
			break;
		// The two times and the percentage come from the positions array that ProgressUpdateTask
		// fills, position first and duration second.
		case 100:
			activity.currentTimeView.setText(activity
					.formatTime(activity.positions[0]));
			activity.totalTimeView.setText(activity
					.formatTime(activity.positions[1]));
			// A player without a known length reports 0, which keeps the bar at 0.
			activity.seekBar
					.setProgress(activity.positions[1] > 0 ? (int) (activity.positions[0] * 100 / activity.positions[1]) : 0);
			// videoSized makes the resize run once: the video fits the screen by aspect ratio, e.g.
			// 1920x1080 at 1.333 gives 1440x1080.
			if (!activity.videoSized) {
				activity.videoSized = true;
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.videoView
						.getLayoutParams();
				float ratio = activity.mediaPlayer.getVideoAspectRatio();
				if (activity.screenWidth > activity.screenHeight * ratio) {
					lp.width = (int) (activity.screenHeight * ratio);
					lp.height = activity.screenHeight;
				} else {
					lp.width = activity.screenWidth;
					lp.height = (int) (activity.screenWidth / ratio);
				}
				lp.gravity = Gravity.CENTER;
				activity.videoView.setLayoutParams(lp);
			}
			break;
		// 108 follows a successful resolve: it stores the Uri, sets it as the data source, creates
		// a new hide timer, rebuilds the views and starts the player thread.
		case 108:
			activity.uri = Uri.parse(activity.path);
			activity.playerController.setDataSource(activity.uri, null);
			activity.hideTimer = new Timer();
			activity.initViews();
			LogHdp.v("seturl", activity.path);
			activity.startPlayerThread();
			break;
		case 109:
			activity.playerController.setDataSource(Uri.parse(activity.path), null);
			break;
		// 110 follows a resolve that produced an empty path.
		case 110:
			ToastText.toastBlack(activity, "解析出错,播放失败！", false);
			activity.loadingBar.setVisibility(View.GONE);
			activity.initViews();
			break;
		case 105:
			ToastText.toastBlack(activity, "视频地址失效\n播放失败",false);
			break;
		}
	}
}
