/*
 * Full-screen landscape video player that plays one stream, one file or a list of episodes through
 * a shared Vitamio-based controller drawn onto a surface view. onCreate picks a route from the
 * launch intent: a "head" extra fetches an episode list from a remote URL on a background thread,
 * while otherwise the "path" and "index" extras decide how the episode array is built and whether
 * stored history opens a resume dialog or goes straight to URL resolution. URL resolution,
 * preparation, seeking, retrying, menu hiding and message handling run in helper runnables,
 * listeners, a timer task and a Handler that are each built with this activity as their argument,
 * so the package-visible fields are the state they can share. The position is saved to preferences
 * in onDestroy and written into the launch intent in onPause; once the activity has been stopped,
 * the next onResume returns that intent as the result and finishes.
 */
package com.evretix.live.mobile.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppExitManager;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.player.PlayController;
import com.evretix.live.mobile.player.VitamioPlayerController;
import com.evretix.live.mobile.ui.widget.FixedSurfaceView;
import com.evretix.live.mobile.util.DensityUtil;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.SharePrefUtils;
import com.evretix.live.mobile.util.ToastText;
import com.sohu.cyan.android.sdk.api.CyanSdk;

import io.vov.vitamio.MediaPlayer;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Handles clicks for every control itself in onClick; only the generated episode labels use a
 * separate listener.
 */
public class PlayMediaActivity extends Activity implements View.OnClickListener {

	private SurfaceHolder surfaceHolder;
	/**
	 * Labels of the four picture-size options; setSizeMode colours the selected one themeblue and
	 * the rest write.
	 */
	private TextView sizeOriText, sizeFillText, size4Text, size16Text;
	private RelativeLayout pauseLayout;
	private TextView titleView;
	TextView totalTimeView, currentTimeView;
	SeekBar seekBar;
	private ImageButton playPreviousButton, playNextButton, playBackButton;
	ImageButton playButton;
	private ImageButton playSizeButton, playDeskButton;
	LinearLayout menuTop, menuBottom;
	/**
	 * Rebuilt on each tap of parentView, fading 1 to 0 to hide the menus or 0 to 1 to show them.
	 */
	Animation fadeAnimation;//渐变动画
	PlayController playerController;

	FixedSurfaceView surfaceView;
	VitamioPlayerController vitamioPlayer;
	MediaPlayer mediaPlayer;
	TextView changeButton;
	ProgressBar loadingBar;
	LinearLayout episodeLinear;
	LinearLayout sizeLinear;
	ArrayList<TextView> episodeViews;

	private Paint textPaint;
	/**
	 * Measured once in onCreate and used to size the surface and the episode labels.
	 */
	int screenWidth, screenHeight; 
	 /**
	  * Track lengths summed by getTotalDuration and getDurationThrough and walked in order by
	  * getEpisodeProgress.
	  */
	 long[] trackLengths; 

	String title, path;
	/**
	 * Sources to play: one element for play modes 0 and 1, or the '#'-separated parts of the path
	 * in mode 2.
	 */
	String[] episodes;
	Uri uri;

	Timer hideTimer;
	  private BroadcastReceiver screenOffReceiver;
	  private IntentFilter receiverFilter;
	/**
	 * Set by the back button and by onDestroy; while true, the play button will not restart
	 * playback.
	 */
	boolean finished = false;
	/**
	 * Cleared whenever an episode switch or a step seek starts; onPause writes the resume extras
	 * only while it is true.
	 */
	boolean reportingProgress = true;
	 boolean videoSized = false;
	boolean playerLookupDone = false;
	/**
	 * Episode-list mode (play mode 2): enables the episode strip and episode-aware history, and
	 * makes episode switches go through loadCurrentEpisode instead of a direct setDataSource.
	 */
	boolean isTelevision = false;
	/**
	 * Set when launched with a "head" extra; only then does onPause put pbackindex and
	 * pbackcurrent into the result intent.
	 */
	boolean isRemoteHead = false;
	boolean pendingSeek = false;
	/**
	 * Zero-based index into episodes; label i shows "第(i+1)集".
	 */
	int episodeIndex = 0;
	private int dividerColor = 0xFF3A3A3A;

	/**
	 * Element 0 is the position saved on destroy and passed back on pause; step seeking and the
	 * size menu respond only when both elements are above zero.
	 */
	long[] progressRange = new long[2];
	/**
	 * Kept within 0..100 by the step buttons, which undo a step that would leave that range.
	 */
	int progress = 0; //用来记录seekbar滑动百分比
	private long historyPosition = 0;
	Thread progressThread;
	SharePrefUtils historyPrefs; 

	boolean requestingUrl = false;


	boolean isSingleFile = false;

	long lastPosition = 0;
	private int playMode = 0;
	private String sourcePath = "";

	long backCurrent = 0;
	Intent intent;

	CyanSdk cyanSdk = null;

	/**  播放时，快进和后退需要变化的时间变量*/
	private int seekStep = 3;

	/**
	 * Reads the index stored in each label's tag to choose the episode.
	 */
	View.OnClickListener episodeClickListener = new PlayMediaEpisodeClickListener(this);

	// 定量改变seekbar
	Runnable seekRunnable = new PlayMediaResumeRunnable(this);

	/**
	 * True when no resume point exists: a zero "pbackcurrent" extra, or an empty stored history
	 * for the title.
	 */
	boolean noHistory = false;

	/**
	 * Receives message 103 after the menus start fading out and 104 after they start fading in.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new PlayMediaHandler(this);


	// 弹出dialog
	private void showResumeDialog(String history) {

		// History comes in two forms: "episode#position" for episode lists and a bare position
		// otherwise. For "2#90000" the dialog reads episode 3 at 1:30. A part that is not a number
		// throws NumberFormatException, which is not caught here.
		if (history.contains("#")) {
			String[] historyParts = history.split("#");
			historyPosition = Long.parseLong(historyParts[1]);


			// The timestamp is published before the user chooses, so it is set whichever button is
			// pressed.
			AppState.getInstance().setTimestamp(historyPosition);
			AlertDialog dialog = new AlertDialog.Builder(
					PlayMediaActivity.this)
					.setTitle("历史记录")
					.setMessage(
							"上次播放到第"
									+ (Integer.parseInt(historyParts[0]) + 1)
									+ "集"
									+ formatTime(historyPosition)
									+ ",\n是否继续播放")
									.setPositiveButton("取消",
											new SelectFirstUrlListener(this))
											.setNegativeButton("播放",
													new SelectUrlListener(this, historyParts)).create();
			// Not cancelable, so the dialog closes only through one of its two buttons, each of
			// which carries on the start-up.
			dialog.setCancelable(false);
			dialog.show();

		} else {
			// A bare position has no episode part, so the listeners chosen here take no parts.
			historyPosition = Long.parseLong(history);


			AppState.getInstance().setTimestamp(historyPosition);
			AlertDialog dialog = new AlertDialog.Builder(
					PlayMediaActivity.this)
					.setTitle("历史记录")
					.setMessage(
							"上次播放到"
									+ formatTime(historyPosition)
									+ ",\n是否继续播放")
									.setPositiveButton("取消", new PlayFromStartListener(this))
									.setNegativeButton("播放", new PlayFromHistoryListener(this)).create();

			dialog.setCancelable(false);
			dialog.show();

		}
	}



	// 设置屏幕比例
	@SuppressWarnings("deprecation")
	private void setSizeMode(int mode) {
		// Mode 0 fills the screen, 1 fits 4:3, 2 fits 16:9 and 3 fits the video's own ratio. For
		// 1920x1080 in mode 1, 1080*4/3 = 1440 is less than 1920, giving 1440x1080; in mode 2,
		// 1080*16/9 = 1920 is not greater, so the surface becomes 1920x1080. Integer division
		// rounds the result down.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView
				.getLayoutParams();
		if (mode == 0) {
			// 设置surfaceview的大小为全屏(充满父窗体)
			lp.width = screenWidth;
			lp.height = screenHeight;
			sizeOriText.setTextColor(getResources().getColor(
					R.color.write));
			sizeFillText.setTextColor(getResources().getColor(
					R.color.themeblue));
			size4Text.setTextColor(getResources().getColor(
					R.color.write));
			size16Text.setTextColor(getResources().getColor(
					R.color.write));

		} else if (mode == 1) {
			sizeOriText.setTextColor(getResources().getColor(
					R.color.write));
			sizeFillText.setTextColor(getResources().getColor(
					R.color.write));
			size4Text.setTextColor(getResources().getColor(
					R.color.themeblue));
			size16Text.setTextColor(getResources().getColor(
					R.color.write));

			if (screenWidth > screenHeight * 4 / 3) {
				lp.width = screenHeight * 4 / 3;
				lp.height = screenHeight;
			} else {
				lp.width = screenWidth;
				lp.height = screenWidth * 3 / 4;
			}

		} else if (mode == 2) {
			sizeOriText.setTextColor(getResources().getColor(
					R.color.write));
			sizeFillText.setTextColor(getResources().getColor(
					R.color.write));
			size4Text.setTextColor(getResources().getColor(
					R.color.write));
			size16Text.setTextColor(getResources().getColor(
					R.color.themeblue));

			if (screenWidth > screenHeight * 16 / 9) {
				lp.width = screenHeight * 16 / 9;
				lp.height = screenHeight;
			} else {
				lp.width = screenWidth;
				lp.height = screenWidth * 9 / 16;
			}

		} else if (mode == 3) {
			sizeOriText.setTextColor(getResources().getColor(
					R.color.themeblue));
			sizeFillText.setTextColor(getResources().getColor(
					R.color.write));
			size4Text.setTextColor(getResources().getColor(
					R.color.write));
			size16Text.setTextColor(getResources().getColor(
					R.color.write));

			// Mode 3 reads the ratio from mediaPlayer, so it needs the player from initPlayer.
			float videoRatio = mediaPlayer.getVideoAspectRatio();
			if (screenWidth > screenHeight * videoRatio) {
				lp.width = (int) (screenHeight * videoRatio);
				lp.height = screenHeight;
			} else {
				lp.width = screenWidth;
				lp.height = (int) (screenWidth / videoRatio);
			}

		}
		// After any choice the size panel closes, the surface is centred and the menu hide timer
		// is restarted.
		sizeLinear.setVisibility(View.GONE);
		lp.gravity = Gravity.CENTER;
		surfaceView.setLayoutParams(lp);
		scheduleHideMenu();

	}

	private void fetchEpisodeList(String url) {
		// The list is fetched off the main thread.
		new Thread(new PlayMediaFetchEpisodesRunnable(this, url)).start();
	}

	// 创建顶部的集数
	@SuppressWarnings("deprecation")
	private void createEpisodeButtons() {

		// The label list is rebuilt on each call, and labels are appended to episodeLinear.
		episodeViews = new ArrayList<TextView>();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Divider width and margins scale with screen height: at 1080 pixels the divider is 3
		// pixels wide with 27-pixel top and bottom margins.
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(screenHeight / 320,
				LinearLayout.LayoutParams.MATCH_PARENT);
		dividerParams.topMargin = screenHeight / 40;
		dividerParams.bottomMargin = screenHeight / 40;

		for (int i = 0; i < episodes.length; i++) {

			// 加载集
			TextView textView = new TextView(this);
			textView.setText("第" + (i + 1) + "集");
			// The tag holds the zero-based index that episodeClickListener uses to choose the episode.
			textView.setTag(i); // 索引
			textView.setTextSize(14);
			textView.setTextColor(getResources().getColor(R.color.write));
			if (episodeIndex == i) {
				textView.setTextColor(getResources().getColor(
						R.color.themeblue));
			}
			textView.setGravity(Gravity.CENTER_VERTICAL);

			textView.setPadding(screenWidth / 32, screenWidth / 64,
					screenWidth / 32, screenWidth / 64);
			textView.setOnClickListener(episodeClickListener);
			// One LayoutParams object is shared by every label, so all labels get the same width:
			// twice the measured sample width.
			lp.width = (int) (measureEpisodeWidth() * 2);
			lp.setMargins(0, 0, screenWidth * 3 / 320, 0);
			textView.setGravity(Gravity.CENTER);
			textView.setLayoutParams(lp);
			episodeLinear.addView(textView);
			// Dividers go only between labels, so n episodes give n-1 dividers.
			if (i < episodes.length - 1) {
				View divider = new View(PlayMediaActivity.this);
				divider.setBackgroundColor(dividerColor);
				divider.setLayoutParams(dividerParams);
				episodeLinear.addView(divider);
			}

			// Only labels are added to episodeViews, so list index i matches episode index i even
			// though dividers sit between them in the layout.
			episodeViews.add(textView);
		}

	}

	// 加载地址
	final void resolvePath(){
		// Resolution runs on a new background thread.
		new Thread(new ResolveUrlTask(this)).start();
	}

	// 在集数改变时,设置索引颜色
	@SuppressWarnings("deprecation")
	final void loadCurrentEpisode() {

		// Resetting loaded and retryCount first gives the new episode a fresh set of up to five
		// retries in advanceOnFailure.
		loaded = false;
		retryCount = 0;

		new Thread(new PlayMediaUrlResolver(this)).start();
		// Recolours every label so only the current episode shows themeblue.
		if (episodeViews != null && episodeViews.size() > 0) {
			for (int i = 0; i < episodeViews.size(); i++) {
				if (episodeIndex == i) {
					episodeViews.get(i).setTextColor(
							getResources().getColor(R.color.themeblue));
				} else {
					episodeViews.get(i).setTextColor(
							getResources().getColor(R.color.write));
				}
			}

		}

	}

	private void loadComments() {
		// Comment SDK set-up runs on a background thread.
		new Thread(new CommentSdkInitTask(this)).start();
	}

	// 初始化播放
	private void initPlayer() {
		// Guarded so repeated calls reuse the same controller; onDestroy clears playerController,
		// so a later call creates a new one. The media player is taken from the controller,
		// preparation starts on its own thread, and the surface holder is attached as the display.
		if (playerController == null) {
			vitamioPlayer = VitamioPlayerController.getInstance(this);
			playerController = vitamioPlayer;
			vitamioPlayer.setSeekFlag();
			mediaPlayer = vitamioPlayer.getMediaPlayer();
			new Thread(new PlayMediaPrepareRunnable(this)).start();
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.setFormat(PixelFormat.RGBX_8888);
			playerController.setDisplay(surfaceHolder);

			playerController.setEventHandler(null);
		}
	}

	// 监听锁屏和系统对话框
	private void registerScreenOffReceiver() {
		// Listens for the screen turning off and for system dialogs being closed; onDestroy
		// unregisters it.
		screenOffReceiver = new ScreenOffReceiver(this);
		receiverFilter = new IntentFilter();
		receiverFilter.addAction(Intent.ACTION_SCREEN_OFF);
		receiverFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(screenOffReceiver, receiverFilter);
	}

	// 初始化播放控制面板
	final void initViews() {
		// Binds the control panel, registers the screen receiver, starts the hide timer and starts
		// comment loading, so it needs setContentView to have run first.
		playBackButton = (ImageButton) findViewById(R.id.play_back);
		playBackButton.setOnClickListener(this);
		playPreviousButton = (ImageButton) findViewById(R.id.play_pro);
		playPreviousButton.setOnClickListener(this);
		playButton = (ImageButton) findViewById(R.id.play_play);
		playButton.setOnClickListener(this);
		playNextButton = (ImageButton) findViewById(R.id.play_next);
		playNextButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.play_title);
		titleView.setText(title);
		currentTimeView = (TextView) findViewById(R.id.play_currenttime);
		totalTimeView = (TextView) findViewById(R.id.play_totaltime);
		seekBar = (SeekBar) findViewById(R.id.play_seekbar);
		sizeLinear = (LinearLayout) findViewById(R.id.size_linear);
		sizeOriText = (TextView) findViewById(R.id.size_ori);
		sizeFillText = (TextView) findViewById(R.id.size_fill);
		size4Text = (TextView) findViewById(R.id.size_4);
		size16Text = (TextView) findViewById(R.id.size_16);
		sizeOriText.setOnClickListener(this);
		sizeFillText.setOnClickListener(this);
		size4Text.setOnClickListener(this);
		size16Text.setOnClickListener(this);
		pauseLayout = (RelativeLayout) findViewById(R.id.play_pause);
		pauseLayout.setVisibility(View.GONE);
		pauseLayout.setOnClickListener(this);
		registerScreenOffReceiver();
		seekBar.setOnSeekBarChangeListener(new PlayMediaSeekBarListener(this));
		menuTop = (LinearLayout) findViewById(R.id.menu_top);
		menuBottom = (LinearLayout) findViewById(R.id.menu_buttom);
		scheduleHideMenu();
		loadComments();
		findViewById(R.id.parentView).setOnClickListener(this);
	}

	// 播放失败
	final void advanceOnFailure() {
		// Logs the TV flag, load state, index and episode count before deciding what to do.
		LogHdp.v("istelevtion = " + isTelevision, loaded
				+ " = alreadyplay" + "/index = " + episodeIndex + "/length = "
				+ episodes.length);
		// 未加载成功时先重试,最多5次
		if (retryCount < 5 && !loaded && mediaPlayer != null) {
			// Retries are posted 500 ms apart through retryRunnable. After five retries, the sixth
			// failure falls through to the next episode.
			retryCount++;
			handler.postDelayed(retryRunnable, 500);

		} else if (episodeIndex < episodes.length - 1 && episodes.length > 1) {
			reportingProgress = false;
			loadingBar.setVisibility(View.VISIBLE);
			episodeIndex++;
			// The pause is wrapped in a try block so a player in a bad state cannot stop the
			// switch.
			try {

				if (mediaPlayer != null) {
					mediaPlayer.pause();
				}
			} catch (Exception e) {
			}

			// Direct sources are set straight away with fresh retry state; in episode-list mode
			// loadCurrentEpisode resolves the URL first and a toast reports the skip.
			if (!isTelevision) {
				loaded = false;
				retryCount = 0;
				playerController.setDataSource(Uri.parse(episodes[episodeIndex]),
						null);
			} else {

				loadCurrentEpisode();
				ToastText.toastBlack(PlayMediaActivity.this, "地址解析出错,跳转下一集", false);
			}

		} else {
			ToastText.toastBlack(PlayMediaActivity.this, "地址解析出错", false);

		}

	}

	final void startPlayback() {
		// Starts the controller and builds the progress thread object; in episode-list mode the
		// episode strip is built now.
		playerController.start();
		progressThread = new Thread(new PlayMediaProgressRunnable(this));
		if (isTelevision) {
			createEpisodeButtons();
		}

	}

	//定时隐藏面板
	final void scheduleHideMenu() {
		// A new Timer runs PlayMediaFadeCheckTask once after 3000 ms. The field keeps only the
		// newest timer, so cancel() stops only that one.
		hideTimer = new Timer();
		hideTimer.schedule(new PlayMediaFadeCheckTask(this), 3000);
	}

	// 计算集数标签的宽度
	private float measureEpisodeWidth() {
		// The Paint is created lazily and reused. Paint text size is in pixels, unlike
		// TextView.setTextSize(14), which is in sp.
		if (textPaint == null) {
			textPaint = new Paint();
		}
		textPaint.setTextSize(14);
		// Width of a three-character sample label plus a twentieth of the screen width.
		return textPaint.measureText("第一集") + screenWidth / 20;
	}

	final boolean isScreenOn() {
		return ((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn();

	}

	// 获取列表的总时长
	public long getTotalDuration() {
		// Only positive lengths are added, so unknown or negative entries do not lower the total.
		// A null trackLengths throws NullPointerException.
		long duration = 0;
		for (int i = 0; i < trackLengths.length; i++) {
			if (trackLengths[i] > 0) {
				duration += trackLengths[i];
			}
		}

		return duration;
	}

	// 到指定集为止(含)的累计时长
	public long getDurationThrough(int index) {
		// Unlike getTotalDuration this adds non-positive entries too. For lengths {100,200,300}
		// and index 1 the result is 300; an index past the end sums every entry.
		long duration = 0;
		for (int i = 0; i < trackLengths.length; i++) {
			if (i <= index) {
				duration += trackLengths[i];
			}
		}

		return duration;
	}

	// 转时间
	public String formatTime(long milliseconds) {

		// Minutes come from the whole-minute part and seconds are the remainder. For 90500 ms,
		// minutes = 1, totalSeconds = 90 and seconds = 30, giving "1:30"; 65000 gives "1:05".
		// There is no hour field, so 3900000 gives "65:00".
		long minutes = (milliseconds - milliseconds % 60000) / 60000;
		long totalSeconds = milliseconds / 1000;
		long seconds = totalSeconds - minutes * 60;
		String text;
		if (seconds < 10) {
			text = minutes + ":0" + seconds;
		} else {
			text = minutes + ":" + seconds;
		}

		return text;
	}

	// 根据进度百分比计算所在集数及集内时间
	public long[] getEpisodeProgress() {
		// Maps the seek percentage to a track and an offset. For lengths {100,200,300} at progress
		// 50, the target is 300: track 0 leaves 200 with result[0] = 1, track 1 leaves 0 with
		// result[0] = 2, and track 2 does not fit, giving {2,0}. Once one track does not fit,
		// counting stays off for the rest. At progress 100 the result is {3,0}.
		long[] result = new long[2];

		result[1] = getTotalDuration() * progress / 100;
		boolean counting = true;

		for (int i = 0; i < trackLengths.length; i++) {
			if (result[1] >= trackLengths[i] && counting) {
				result[1] -= trackLengths[i];
				result[0] = i + 1;
			} else {
				counting = false;
			}
		}

		return result;
	}

	//更改画面比例等处理
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// 显示或隐藏顶部和底部的菜单

		case R.id.parentView:

			// The menu's visibility decides the direction: hiding also closes the episode and size
			// panels and cancels the hide timer, while showing restarts it.
			if (menuTop.isShown()) {
				fadeAnimation = new AlphaAnimation(1, 0);
				fadeAnimation.setDuration(500);
				if (episodeLinear != null) {
					episodeLinear.setVisibility(View.GONE);
				}
				sizeLinear.setVisibility(View.GONE);

				menuTop.startAnimation(fadeAnimation);
				menuBottom.startAnimation(fadeAnimation);
				handler.obtainMessage(103)
				.sendToTarget();
				hideTimer.cancel();
			} else {

				fadeAnimation = new AlphaAnimation(0, 1);
				fadeAnimation.setDuration(500);
				menuTop.startAnimation(fadeAnimation);
				menuBottom.startAnimation(fadeAnimation);
				handler.obtainMessage(104).sendToTarget();
				scheduleHideMenu();

			}
			break;

		// 顶部返回
		case R.id.play_back:

			// Leaving by the back button clears the shared timestamp and marks the activity
			// finished before closing.
			AppState.getInstance().setTimestamp(0);
			finished = true;
			finish();
			break;
		// 上一集播放或者快退
		case R.id.play_pro:
			if (hideTimer != null) {
				hideTimer.cancel();
				scheduleHideMenu();
			}

			// Switches to the previous episode when one exists; otherwise the button steps the
			// seek position back.
			if (episodeIndex > 0 && episodes.length > 1) {
				reportingProgress = false;
				loadingBar.setVisibility(View.VISIBLE);
				episodeIndex--;
				if (mediaPlayer != null) {
					mediaPlayer.pause();
				}
				if (!isTelevision) {
					loaded = false;
					retryCount = 0;
					playerController.setDataSource(
							Uri.parse(episodes[episodeIndex]), null);
				} else {
					loadCurrentEpisode();
				}

			} else {
				if (mediaPlayer != null && progressRange[0] > 0 && progressRange[1] > 0) {
					// A step that would go below zero is undone: from 2, a step of 3 gives -1, so
					// progress returns to 2 and no seek is posted.
					progress -= seekStep;
					if (progress >= 0) {
						reportingProgress = false;
						mediaPlayer.pause();
						seekBar.setProgress(progress);
						// The seek bar is updated before seekRunnable is posted, and the player
						// stays paused with progress reporting off until then.
						handler.post(seekRunnable);
					} else {
						progress += seekStep;
					}
				}

			}

			break;
		// 播放或暂停
		case R.id.play_play:
			if (pauseLayout.isShown()) {
				pauseLayout.setVisibility(View.GONE);
			}
			if (hideTimer != null) {
				hideTimer.cancel();
				scheduleHideMenu();
			}
			// The try block catches any exception, including a NullPointerException when
			// mediaPlayer is null, so the tap then does nothing.
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					playButton
					.setImageResource(R.drawable.ic_player_play);
				} else {
					if (!finished) {
						mediaPlayer.start();
						playButton
						.setImageResource(R.drawable.ic_player_pause);
					}
				}
			} catch (Exception e) {
			}
			break;
		// 下一集播放或者快进
		case R.id.play_next:
			if (hideTimer != null) {
				hideTimer.cancel();
				scheduleHideMenu();
			}
			// Switches to the next episode when one exists; otherwise the button steps the seek
			// position forward.
			if (episodeIndex < episodes.length - 1 && episodes.length > 1) {
				reportingProgress = false;
				loadingBar.setVisibility(View.VISIBLE);
				episodeIndex++;
				if (mediaPlayer != null) {
					mediaPlayer.pause();
				}
				if (!isTelevision) {
					loaded = false;
					retryCount = 0;
					playerController.setDataSource(
							Uri.parse(episodes[episodeIndex]), null);
				} else {
					loadCurrentEpisode();
				}

			} else {
				if (mediaPlayer != null && progressRange[0] > 0 && progressRange[1] > 0) {

					progress += seekStep;
					// The upper bound is 100: from 99, a step of 3 gives 102, so progress returns
					// to 99.
					if (progress <= 100) {
						reportingProgress = false;
						mediaPlayer.pause();
						seekBar.setProgress(progress);
						handler.post(seekRunnable);
					} else {
						progress -= seekStep;
					}
				}

			}

			break;
		// 桌面快捷播放
		case R.id.play_desk:
			//点击桌面添加快捷方式
			Intent shortcutTarget = new Intent(HDPApplication.getInstance(),
					WelcomeActivity.class);
			// The target extras use the same names onCreate reads, and sourcePath keeps the path
			// before "==" was removed.
			shortcutTarget.putExtra("name", "HDP-ONDEMAND");
			shortcutTarget.putExtra("path", sourcePath);
			shortcutTarget.putExtra("title", title);
			shortcutTarget.putExtra("index", playMode);

			Intent installShortcut = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			installShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			// With "duplicate" set to true, the launcher may add another shortcut with the same
			// name.
			installShortcut.putExtra("duplicate", true);
			installShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutTarget);
			installShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(
							PlayMediaActivity.this, R.drawable.app_icon));
			sendBroadcast(installShortcut);
			break;
			// 选集
		case R.id.play_change:

			// Only episode-list mode with more than one episode opens the strip; the hide timer is
			// cancelled so the strip stays open until tapped again.
			if (isTelevision) {
				if (episodes != null && episodes.length > 1) {

					if (episodeLinear.isShown()) {
						episodeLinear.setVisibility(View.GONE);
						scheduleHideMenu();
					} else {
						if (hideTimer != null) {
							hideTimer.cancel();
						}
						episodeLinear.setVisibility(View.VISIBLE);
					}
				} else {
					ToastText.toastBlack(PlayMediaActivity.this, "该电视剧只有一集...", false);
				}
			}
			break;
			// 设置画面大小
		case R.id.play_size:
			// Uses the same readiness check on progressRange as step seeking.
			if (progressRange[0] > 0 && progressRange[1] > 0) {
				if (sizeLinear.isShown()) {
					sizeLinear.setVisibility(View.GONE);
					scheduleHideMenu();
				} else {
					sizeLinear.setVisibility(View.VISIBLE);
					hideTimer.cancel();
				}
			}
			break;
		// Ids map to modes out of order: original is 3, fill is 0, 4:3 is 1 and 16:9 is 2.
		case R.id.size_ori:
			setSizeMode(3);
			break;
		case R.id.size_fill:
			setSizeMode(0);
			break;
		case R.id.size_4:
			setSizeMode(1);
			break;
		case R.id.size_16:
			setSizeMode(2);
			break;
		default:
			break;

		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Landscape following the sensor is requested only on API 9 and above, where that constant
		// exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// 横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		setContentView(R.layout.activity_playlocal_media);

		playDeskButton = (ImageButton) findViewById(R.id.play_desk);
		surfaceView = (FixedSurfaceView) findViewById(R.id.play_video);
		changeButton = (TextView) findViewById(R.id.play_change);
		playSizeButton = (ImageButton) findViewById(R.id.play_size);
		playSizeButton.setOnClickListener(this);

		episodeLinear = (LinearLayout) findViewById(R.id.telev_linear);

		// Registers this activity with AppExitManager.
		AppExitManager.getInstance().pushActivity(this);

		screenWidth = DensityUtil.ScreenWidth(this);
		screenHeight = DensityUtil.ScreenHeight(this);
		loadingBar = (ProgressBar) findViewById(R.id.play_loading);

		// Kept so onPause can add the resume extras and onResume can return the same intent as the
		// result.
		intent = getIntent();

		historyPrefs = new SharePrefUtils(this);

		// A "head" extra selects the remote-list route; the list URL is head plus id, both
		// trimmed, and a missing "id" throws NullPointerException.
		if (getIntent().getStringExtra("head") != null) {
			// 1.需要加载数据
			isRemoteHead = true;
			title = getIntent().getStringExtra("title");

			Intent launchIntent = getIntent();
			episodeIndex = launchIntent.getIntExtra("pbackindex", 0);
			backCurrent = launchIntent.getLongExtra("pbackcurrent", 0);
			if (backCurrent == 0) {
				noHistory = true;
			}
			// The player is set up before the list fetch starts.
			initPlayer();
			String listUrl = launchIntent.getStringExtra("head").trim()+launchIntent.getStringExtra("id").trim();

			fetchEpisodeList(listUrl);

		} else {
			title = getIntent().getStringExtra("title");
			path = getIntent().getStringExtra("path");

			playDeskButton.setVisibility(View.VISIBLE);
			playDeskButton.setOnClickListener(this);
			initPlayer();
			// History is looked up by title, the same key onDestroy saves under.
			String history = historyPrefs.getHistory(title);
			if (TextUtils.isEmpty(history)) {
				noHistory = true;

			}

			playMode = getIntent().getIntExtra("index", 0);
			sourcePath = path;

			if (playMode == 0) {
				// Every "==" is removed: "abc==" becomes "abc".
				path = path.replace("==", "");
				episodes = new String[] { path };
				if (TextUtils.isEmpty(history)) {
					resolvePath();
				} else {
					showResumeDialog(history);
				}
			} else if (playMode == 1) {
				isSingleFile = true;
				episodes = new String[] { path };
				if (TextUtils.isEmpty(history)) {
					resolvePath();
				} else {
					showResumeDialog(history);
				}
			} else if (playMode == 2) {
				isTelevision = true;

				changeButton.setVisibility(View.VISIBLE);
				changeButton.setOnClickListener(this);
				// A path without '#' leaves episodes null, so the path itself is resolved.
				if (path.contains("#")) {
					episodes = path.split("#");
				}

				// A path such as "#" splits into an empty array, so the unchanged path is resolved
				// instead.
				if (episodes == null || episodes.length <= 0) {
					resolvePath();
				} else {
					if (TextUtils.isEmpty(history)) {
						// With no history, playback starts from the first episode.
						path = episodes[0];
						resolvePath();
					} else {
						showResumeDialog(history);
					}
				}

			}

		}
	
	}

	@Override
	protected void onDestroy() {
		// The shared player instance is released here. Clearing playerController lets
		// initPlayer create a new one.
		if (playerController != null) {
			playerController.release();
			VitamioPlayerController.destroyInstance();
			playerController = null;
		}
		// Marks the activity finished and sets playerLookupDone before saving history.
		finished = true;
		playerLookupDone = true;
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the call is wrapped in a try block.
		try {
			unregisterReceiver(screenOffReceiver);
		} catch (Exception e) {
		}
		// Episode-list mode saves the episode index with the position, and other modes save the
		// position only, both under the title.
		if (isTelevision) {
			historyPrefs.savehistory(title, episodeIndex,progressRange[0]);
			reportingProgress = false;
		} else {
			historyPrefs.savehistory(title, progressRange[0]);
			reportingProgress = false;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The controller is paused and then stopped.
		if (playerController != null) {
			playerController.pause();
			playerController.stop();
		}

		intent.putExtra("name", title);
		// Resume extras are written only while a source has loaded and no switch or seek is in
		// progress.
		if(mediaPlayer != null && reportingProgress && loaded){
			if(isRemoteHead){
				try {
					intent.putExtra("pbackindex", episodeIndex);
					intent.putExtra("pbackcurrent", progressRange[0]);
				} catch (Exception e) {
				}
			}
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		// stopped is set in onStop, so a return after the activity was stopped (for example after
		// the screen turned off) ends it and hands back the intent with the extras from onPause.
		if (stopped) {
			setResult(RESULT_OK, intent);
			finish();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {

		stopped = true;
		super.onStop();
	}

	/**
	 * Reset to zero and false on every new source; advanceOnFailure counts retries here and
	 * onPause checks loaded.
	 */
	int retryCount = 0;
	boolean loaded = false;
	boolean buffering = false;

	/**
	 * Posted by advanceOnFailure for each retry.
	 */
	Runnable retryRunnable = new PlayMediaUrlTask(this);

	// 已经停止
	private boolean stopped = false;
}
