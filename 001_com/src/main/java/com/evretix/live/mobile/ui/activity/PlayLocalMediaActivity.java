/*
 * Landscape player for the URI in the "path" extra, built on VideoView with overlay menus that
 * fade in and out, percent-step seeking and a rewind-on-resume flow. onCreate binds the video,
 * then initViews wires the controls and arms a 3 s auto-hide, then startProgressTimer starts a 1 s
 * repeating task and a background thread. Menu show and hide states reach the handler as messages
 * 104 and 103. savedPosition carries the resume point through onPause, onResume and saved instance
 * state, and playbackDone is set in onDestroy. Most fields are package-visible so the helper
 * listener and task classes, which receive this activity, can use them.
 */
package com.evretix.live.mobile.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppExitManager;
import com.evretix.live.mobile.util.LogHdp;

import java.util.Timer;

public class PlayLocalMediaActivity extends Activity implements View.OnClickListener {

	VideoView videoView;
	private Uri videoUri;
	private ImageButton backButton, previousButton;
	ImageButton playButton;
	private ImageButton nextButton;
	private TextView titleView;
	TextView currentTimeView, totalTimeView;
	SeekBar seekBar;
	LinearLayout topMenu, bottomMenu;
	Animation fadeAnimation;
	Timer hideTimer;
	ProgressBar loadingBar;
	private Thread progressThread;
	boolean playbackDone = false;

	RelativeLayout pauseLayout;

	/**
	 * Seek position as a percent of the duration, moved by seekStep per previous or next tap and
	 * kept within 0 to 95.
	 */
	int progress = 0;
	
	/**
	 * True when rebuilt from saved state; onResume then uses the saved position as stored, without
	 * stepping it back again.
	 */
	private boolean restored = false;

	private int seekStep = 5;

	SeekBar.OnSeekBarChangeListener seekListener = new PlayLocalSeekBarListener(this);

	@SuppressLint("HandlerLeak")
	Handler handler = new PlayLocalMediaHandler(this);

	@SuppressLint("NewApi")
	private void initViews() {

		backButton = (ImageButton) findViewById(R.id.play_back);
		backButton.setOnClickListener(this);

		previousButton = (ImageButton) findViewById(R.id.play_pro);
		previousButton.setOnClickListener(this);

		playButton = (ImageButton) findViewById(R.id.play_play);
		playButton.setOnClickListener(this);

		nextButton = (ImageButton) findViewById(R.id.play_next);
		nextButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.play_title);
		titleView.setText(getIntent().getStringExtra("title"));
		
		pauseLayout = (RelativeLayout) findViewById(R.id.play_pause);
		pauseLayout.setVisibility(View.GONE);
		pauseLayout.setOnClickListener(this);

		currentTimeView = (TextView) findViewById(R.id.play_currenttime);
		totalTimeView = (TextView) findViewById(R.id.play_totaltime);

		seekBar = (SeekBar) findViewById(R.id.play_seekbar);
		seekBar.setOnSeekBarChangeListener(seekListener);

		topMenu = (LinearLayout) findViewById(R.id.menu_top);
		bottomMenu = (LinearLayout) findViewById(R.id.menu_buttom);

		videoView.setOnCompletionListener(new PlayLocalCompletionListener(this));
		
		videoView.setOnInfoListener(new PlayLocalInfoListener(this));
		
		scheduleHide();

		findViewById(R.id.parentView).setOnClickListener(this);
	}

	/**
	 * The check task first runs after 1000 ms and then repeats every 1000 ms; neither this Timer
	 * nor the thread is stored for cancelling here.
	 */
	private void startProgressTimer() {

		new Timer().schedule(new PlayLocalPlayingCheckTask(this), 1000, 1000);

		progressThread = new Thread(new PlayLocalPlaybackRunnable (this));
		progressThread.start();
	}

	private void scheduleHide() {
		// Each call replaces hideTimer, so the cancel in onClick acts on the most recently armed
		// timer.
		hideTimer = new Timer();
		hideTimer.schedule(new PlayLocalFadeCheckTask(this), 3000);
	}

	/**
	 * Converts milliseconds to minutes:seconds with a zero-padded seconds part. For example,
	 * 125000 gives 125 s, so 2 minutes and 5 seconds, giving "2:05". Minutes do not roll into
	 * hours, so 3725000 gives "62:05".
	 */
	public String formatTime(int time) {

		String timeString;
		int totalSeconds = time / 1000;
		int wholeMinuteSeconds = totalSeconds - totalSeconds % 60;
		int minutes = wholeMinuteSeconds / 60;
		int seconds = totalSeconds - 60 * minutes;

		if (seconds < 10)
			timeString = minutes + ":0" + seconds;
		else
			timeString = minutes + ":" + seconds;
		return timeString;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.parentView:

			// Tapping the background toggles the menus: fading out cancels the pending auto-hide,
			// and fading in arms a new 3 s hide.
			if (topMenu.isShown()) {
				fadeAnimation = new AlphaAnimation(1, 0);
				fadeAnimation.setDuration(500);
				topMenu.startAnimation(fadeAnimation);
				bottomMenu.startAnimation(fadeAnimation);
				handler.obtainMessage(103).sendToTarget();
				hideTimer.cancel();
			} else {
				fadeAnimation = new AlphaAnimation(0, 1);
				fadeAnimation.setDuration(500);
				topMenu.startAnimation(fadeAnimation);
				bottomMenu.startAnimation(fadeAnimation);
				handler.obtainMessage(104).sendToTarget();
				scheduleHide();
			}
			break;
		case R.id.play_pause:{
			videoView.start();
			// Reset so that a later onResume does not seek back to the earlier paused spot.
			savedPosition = 0;
			pauseLayout.setVisibility(View.GONE);
			break;
		}
		case R.id.play_back:
			finish();
			break;
		case R.id.play_pro:
			if (videoView != null) {
				// Steps back one notch and undoes the step if it would go below zero; 3 - 5 = -2
				// is restored to 3. The seek target is progress times duration over 100, so 40 on
				// a 200000 ms clip seeks to 80000.
				progress-=seekStep;
				if(progress>=0){
					loadingBar.setProgress(progress);
					videoView.seekTo((progress * videoView.getDuration() / 100));
				}else{
					progress+=seekStep;
				}
			}
			break;
		case R.id.play_play:
			if (pauseLayout.isShown()) {
				pauseLayout.setVisibility(View.GONE);
			}
			if (videoView.isPlaying()) {
				videoView.pause();
				playButton.setImageResource(R.drawable.ic_player_play);
			} else {
				videoView.start();
				playButton.setImageResource(R.drawable.ic_player_pause);
			}
			break;
		case R.id.play_next:
			if (videoView != null) {
				progress+=seekStep;
				// Steps forward but keeps progress under 100; 95 + 5 = 100 is undone, so the last
				// reachable notch is 95.
				if (progress < 100) {
					loadingBar.setProgress(progress);
					videoView.seekTo((progress * videoView.getDuration() / 100));
				}else{
					progress-=seekStep;
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sensor landscape needs Gingerbread or later, so older devices keep the default
		// orientation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
		if (savedInstanceState != null) {
			restored = true;
			// Reads the value written by onSaveInstanceState under "current".
			savedPosition = savedInstanceState.getInt("current");
		}
		setContentView(R.layout.activity_play_media);
		AppExitManager.getInstance().pushActivity(this);
		videoView = (VideoView) findViewById(R.id.play_video);
		loadingBar = (ProgressBar) findViewById(R.id.play_loading);
		String path = getIntent().getStringExtra("path");
		LogHdp.v("path = ", path);
		videoUri = Uri.parse(path);
		videoView.setVideoURI(videoUri);
		hideTimer = new Timer();
		// videoView must already be assigned, because initViews attaches the completion and info
		// listeners to it.
		initViews();
		startProgressTimer();
	}

	@Override
	protected void onDestroy() {
		playbackDone = true;
		super.onDestroy();
	}

	int savedPosition = 0;

	@Override
	protected void onPause() {
		if (videoView != null) {
			videoView.pause();
			playButton.setImageResource(R.drawable.ic_player_play);
			// Steps back 5 s, floored at 0: 12000 becomes 7000, and 3000 becomes 0. The pause
			// overlay then waits for a tap.
			savedPosition = videoView.getCurrentPosition();
			if (savedPosition > 5000)
				savedPosition -= 5000;
			else
				savedPosition = 0;
			pauseLayout.setVisibility(View.VISIBLE);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (savedPosition > 0) {
			// On a plain pause and resume, the 5 s step is applied a second time, so a pause at
			// 12000 resumes at 2000. A restored instance seeks to the saved value unchanged.
			if (!restored) {
				if (savedPosition > 5000)
					savedPosition -= 5000;
				else
					savedPosition = 0;
			}
			videoView.seekTo(savedPosition);
			pauseLayout.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle state) {
		if (videoView != null) {
			// Positions of 5000 ms or less are saved as 0, so a restored player then shows no
			// resume seek, since onResume acts only on positive values.
			if (videoView.getCurrentPosition() > 5000) {
				state.putInt("current", videoView.getCurrentPosition());
			} else {
				state.putInt("current", 0);
			}
		}
		super.onSaveInstanceState(state);
	}

}
