/*
 * Overlay drawn over the video: a title bar, a bottom control bar, sliding channel-type and
 * channel lists, a lock button and a volume/brightness bar. onTouch routes each touch by state:
 * portrait toggles the bars, locked only reveals the lock button, open lists stay open or close,
 * and anything else goes to a gesture detector. Timed hiding uses delayed messages 100 to 103 on a
 * WeakHandler, each removed before being re-sent, so only the latest delay counts. setChannel must
 * run with a channel before setName or showTitle, because it looks up epgTitle and stores
 * channelInfo.
 */
package com.evretix.live.mobile.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.adapter.ChannelTypeAdapter;
import com.evretix.live.mobile.adapter.PlayerChannelAdapter;
import com.evretix.live.mobile.base.AppExitManager;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.client.CmdActionKey;
import com.evretix.live.mobile.listener.ModelListener;
import com.evretix.live.mobile.model.ChannelController;
import com.evretix.live.mobile.ui.widget.StatusImageButton;
import com.evretix.live.mobile.util.AsyncEpgLoader;
import com.evretix.live.mobile.util.DensityUtil;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.Util;
import com.evretix.live.mobile.util.WeakHandler;

import java.util.List;
import java.util.Timer;

public class PlayerFloatControlView extends RelativeLayout implements
		View.OnClickListener, View.OnTouchListener, CmdActionKey {

	private static String TAG = "PlayerFloatControlView";

	// view
	private LinearLayout titleLayout;
	PlayerBottomControlView bottomControl;

	private ListView typeListView;
	private ListView channelListView;

	private LinearLayout typeContainer;

	TextView epgTitle;
	Button typeButton;
	private StatusImageButton lockButton;

	private LinearLayout brightVolumeLayout;

	private ProgressBar volumeBrightProgress;

	// params

	private float typeWidth;
	/**
	 * Dimensions come from resources in pixels and give the starting positions for the sliding
	 * parts.
	 */
	private float listWidth;
	private float titleHeight;
	private float functionHeight;

	/**
	 * When false, hideBottomBar leaves the bar on screen. Only disableBottomAutoHide changes it
	 * here, and nothing sets it back.
	 */
	boolean bottomAutoHide = true;

	// data
	private Timer hideTimer = new Timer();
	ChannelChangeListener channelClickListener;
	/**
	 * Prefix for the title that EpgTitleListener writes.
	 */
	String channelName = "";

	private ChannelInfo channelInfo;
	ChannelType channelType;
	/**
	 * While true, onTouch only reveals the lock button and restarts its 5-second hide.
	 */
	boolean screenLocked = false;

	// adapter
	PlayerChannelAdapter channelAdapter;
	ChannelTypeAdapter channelTypeAdapter;

	ChannelController commandSender;

	private GestureDetector gestureDetector;
	private Context context;
	PositionListener flingListener;
	private AudioManager audioManager;
	/**
	 * Volume is kept at 100 times the stream index, so the progress bar moves smoothly. A stream
	 * maximum of 15 gives a bar range of 1500.
	 */
	int maxVolume = 0;
	int currentVolume = 0;
	/**
	 * Brightness is kept at 10 times the 0–255 system scale, giving a range of 0 to 2550 (see
	 * maxBrightness).
	 */
	int brightness = 0;
	private ImageButton danmuLockButton;
	private ImageButton backButton;
	private boolean landscape;

	/**
	 * Delivers the delayed hide messages: 100 after the lists are shown or touched (5 s), 101
	 * after showControls (3 s), 102 after a volume or brightness change (3 s) and 103 after a
	 * touch while locked (5 s).
	 */
	private WeakHandler handler = new WeakHandler(
			new FloatControlHandlerCallback(this));

	// listener
	private ModelListener channelListListener = new ChannelTypeListListener(this);

	private AdapterView.OnItemClickListener channelItemClickListener = new ChannelItemClickListener(
			this);
	private AdapterView.OnItemClickListener typeItemClickListener = new ChannelTypeClickListener(
			this);

	private View.OnTouchListener listTouchListener = new ControlTouchListener(this);

	int maxBrightness = 255 * 10;

	public void setOnFlingtoChangeSourceListener(PositionListener l) {
		flingListener = l;
	}

	public PlayerFloatControlView(Context context) {
		super(context);
		initView(context, null);
	}

	public PlayerFloatControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public PlayerFloatControlView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	/**
	 * Takes a value on the scaled range of the bar. Volume is divided by 100 back to a stream
	 * index, so 730 sets index 7. Brightness is turned into a window fraction, so 1275 / 10 / 255
	 * gives 0.5.
	 */
	void adjustVolumeOrBrightness(int volume, boolean isGestureVoice) {
		if (isGestureVoice) {
			volumeBrightProgress.setProgress(volume);
			currentVolume = volume;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume / 100, AudioManager.FLAG_PLAY_SOUND);
		} else {
			volumeBrightProgress.setProgress(volume);
			brightness = volume;
			// The cast requires the view to sit in an Activity context.
			Window window = ((Activity) getContext()).getWindow();
			WindowManager.LayoutParams layoutParams = window
					.getAttributes();
			layoutParams.screenBrightness = brightness / 10F / 255.0F;
			window.setAttributes(layoutParams);
		}

		// Each adjustment pushes the bar's 3-second hide back.
		scheduleVolumeHide();
	}

	/**
	 * The layout must be inflated first, because every findViewById below looks inside it.
	 */
	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(
				R.layout.player_control_float_layout, this);
		this.context = context;
		gestureDetector = new GestureDetector(getContext(),
				new GestureListener(this));

		backButton = (ImageButton) findViewById(R.id.player_title_back);
		backButton.setOnClickListener(this);

		danmuLockButton = (ImageButton) findViewById(R.id.danmu_lock);
		danmuLockButton.setOnClickListener(this);

		brightVolumeLayout = (LinearLayout) findViewById(R.id.player_bright_volume_layout);
		brightVolumeLayout.setVisibility(View.INVISIBLE);
		volumeBrightProgress = (ProgressBar) findViewById(R.id.player_volume_bright_progress);

		titleLayout = (LinearLayout) findViewById(R.id.player_title_layout);
		bottomControl = (PlayerBottomControlView) findViewById(R.id.player_function_bar);

		typeContainer = (LinearLayout) findViewById(R.id.player_channel_type_container);
		typeListView = (ListView) findViewById(R.id.player_channel_type_list);
		channelListView = (ListView) findViewById(R.id.player_channel_list);

		typeListView.setOnItemClickListener(typeItemClickListener);
		channelListView.setOnItemClickListener(channelItemClickListener);

		typeListView.setOnTouchListener(listTouchListener);
		channelListView.setOnTouchListener(listTouchListener);

		findViewById(R.id.player_btn_type_back).setOnClickListener(this);

		typeButton = (Button) findViewById(R.id.player_btn_channel_type);
		lockButton = (StatusImageButton) findViewById(R.id.player_btn_lock_screen);
		lockButton.addStatusImages(R.drawable.player_icon_lock_open_nor,
				R.drawable.player_icon_lock_locked_nor);

		typeButton.setOnClickListener(this);
		lockButton.setStatusChangeListener(new StatusButtonListener(this));

		// The type button starts fully transparent and appears only through showControls.
		typeButton.setAlpha(0);

		// params
		typeWidth = getResources().getDimension(
				R.dimen.player_channel_type_width);
		listWidth = getResources().getDimension(
				R.dimen.player_channel_list_width);
		titleHeight = getResources().getDimension(
				R.dimen.player_title_layout_height);
		functionHeight = getResources().getDimension(
				R.dimen.player_function_layout_height);
		// init ui

		typeContainer.setX(-typeWidth);
		// The lists, title and bottom bar start pushed off screen, past its longer side in either
		// orientation, so the show methods can slide them in.
		int offScreen = Math.max(DensityUtil.ScreenWidth(context), DensityUtil.ScreenHeight(context));
		channelListView.setX(offScreen);

		// The title starts one title height above the top edge.
		titleLayout.setY(-titleHeight);
		bottomControl.setY(offScreen);

		// listener
		setLongClickable(true);
		// Every touch on the overlay goes through onTouch below.
		setOnTouchListener(this);

		// data
		channelTypeAdapter = new ChannelTypeAdapter(getContext());
		channelAdapter = new PlayerChannelAdapter(getContext());
		typeListView.setAdapter(channelTypeAdapter);
		channelListView.setAdapter(channelAdapter);

		commandSender = ChannelController.create();
		// The listener is added before dispatch(100), so any result of that dispatch can reach it.
		commandSender.addListener(channelListListener);
		commandSender.dispatch(100);

		audioManager = (AudioManager) getContext().getSystemService(
				Context.AUDIO_SERVICE);
		// Both values are scaled by 100 to match the bar range that showAdjustBar sets.
		maxVolume = 100 * audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = 100 * audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// If the system setting is missing, brightness falls back to 1500, which is 150 on the
		// 0–255 scale.
		try {
			brightness = Settings.System.getInt(
					getContext().getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			brightness *= 10;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			brightness = 1500;
		}
	}

	void logInfo(String msg) {
		LogHdp.i(TAG, msg);
	}

	/**
	 * One progress bar serves both uses, so this swaps its icon and maximum. The caller must then
	 * pass values on that same scale to adjustVolumeOrBrightness.
	 */
	void showAdjustBar(boolean showVolume) {
		if (brightVolumeLayout != null) {
			if (brightVolumeLayout.getVisibility() != View.VISIBLE) {
				brightVolumeLayout.setVisibility(View.VISIBLE);
			}
			ImageView iconView = (ImageView) findViewById(R.id.icon_volume_bright);
			if (showVolume) {
				iconView.setImageResource(R.drawable.icon_volume);
				volumeBrightProgress.setMax(maxVolume);
			} else {
				iconView.setImageResource(R.drawable.icon_brightness);
				volumeBrightProgress.setMax(maxBrightness);
			}
		}
	}

	/**
	 * Fades only the buttons that are not already transparent, then slides the title and the
	 * bottom bar away.
	 */
	final void hideControls() {
		if (this.typeButton.getAlpha() > 0.0F)
			this.typeButton.animate().alpha(0).setDuration(200L).start();
		if (this.lockButton.getAlpha() > 0.0F)
			this.lockButton.animate().alpha(0).setDuration(200L).start();
		hideTitle();
		hideBottomBar();
	}

	/**
	 * Also arms message 101 so the controls hide after 3 seconds unless that delay is restarted.
	 */
	final void showControls() {
		this.typeButton.animate().alpha(1).setDuration(300L).start();
		showTitle();
		showBottomBar();
		scheduleHideControls();
		showLockButton();
		this.lockButton.setVisibility(View.VISIBLE);
	}

	/**
	 * A non-empty playbackTitle wins. Otherwise the current EPG entry is loaded, which needs
	 * channelInfo from setChannel.
	 */
	private void showTitle() {
		titleLayout.animate().y(0).setDuration(300L).start();
		if (TextUtils.isEmpty(playbackTitle)) {
			AsyncEpgLoader.instance().loadCurrentEpg(
					HDPApplication.getInstance(), channelInfo.getEpgid(),
					new CurrentEpgListener(this));
		} else {
			epgTitle.setText(playbackTitle);
		}
	}

	/**
	 * Uses the laid-out height rather than the resource dimension, so the whole bar leaves the
	 * screen.
	 */
	final void hideTitle() {
		int curHeight = titleLayout.getHeight();

		titleLayout.animate().y(-curHeight).setDuration(500L).start();
	}

	/**
	 * Places the bar flush with the bottom edge. With a parent 720 px tall and a bar 120 px tall,
	 * y becomes 600. In portrait the bar shows only the size control.
	 */
	private void showBottomBar() {
		bottomControl.hideSourceView();
		bottomControl.setShowOnlySizeChange(!landscape);

		bottomControl.animate()
				.y(getHeight() - bottomControl.getHeight())
				.setDuration(300).start();
	}

	/**
	 * Either suppressAutoHide or a cleared bottomAutoHide keeps the bar where it is.
	 */
	final void hideBottomBar() {
		if (suppressAutoHide)
			return;

		if (bottomAutoHide) {
			bottomControl.hideSourceView();
			bottomControl.animate().y(getHeight())
					.setDuration(500).start();
		}
	}

	final void hideBrightnessLayout() {

		brightVolumeLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Falls back to a resource width when the container has not been laid out yet and reports
	 * width 0. The channel list slides to x = parent width, just past the right edge.
	 */
	final void hideChannelLists() {
		float lastWidth = this.typeContainer.getWidth();

		if (lastWidth <= 0) {
			lastWidth = listWidth;
		}
		this.typeContainer.animate().x(-lastWidth).setDuration(300)
				.setListener(new FadeOutListener(this)).start();
		int parentWidth = getWidth();
		logInfo("hide " + parentWidth);
		this.channelListView.animate().x(parentWidth).setDuration(300)
				.setListener(new FadeInListener(this)).start();
	}

	/**
	 * Slides the channel list in so its right edge meets the parent's right edge: a parent 1920 px
	 * wide with a 600 px list gives x 1320. It then arms the 5-second message 100.
	 */
	private void showChannelLists() {
		int parentWidth = getWidth();
		logInfo("show " + parentWidth);

		float curWidth = this.channelListView.getWidth();
		if (curWidth <= 0) {
			curWidth = typeWidth;
		}
		this.channelListView.animate().x(parentWidth - curWidth).setDuration(300).start();
		this.typeContainer.animate().x(0).setDuration(300)
				.start();
		resetHideTimer();
	}

	/**
	 * Removing the pending message first means repeated calls restart the 5 seconds instead of
	 * stacking.
	 */
	final void resetHideTimer() {
		this.handler.removeMessages(100);
		this.handler.sendEmptyMessageDelayed(100, 5000L);
	}

	private void scheduleVolumeHide() {
		handler.removeMessages(102);
		handler.sendEmptyMessageDelayed(102, 3000L);
	}

	private void scheduleLockHide() {
		handler.removeMessages(103);
		handler.sendEmptyMessageDelayed(103, 5000);
	}

	private void showLockButton() {
		this.lockButton.animate().alpha(1).setDuration(200).start();
	}

	final void hideLockButton() {
		this.lockButton.animate().alpha(0).setDuration(200).start();
	}

	/**
	 * Matches by id. With ids [3, 7, 9] and a current id of 7 it returns 1. It returns 0 when no
	 * type is set or nothing matches, including an empty list.
	 */
	public int indexOfChannelType(List<ChannelType> all) {
		if (channelType != null) {
			int count = all.size();
			for (int i = 0; i < count; i++) {
				if (all.get(i).getId() == channelType.getId()) {
					return i;
				}
			}
			return 0;
		} else {
			return 0;
		}
	}

	/**
	 * When non-empty, showTitle shows this text instead of loading the EPG. setName sets it and
	 * clearPlaybackTitle clears it.
	 */
	String playbackTitle = "";

	public void clearPlaybackTitle() {
		playbackTitle = "";
	}

	public void setBottomMode(int index) {
		bottomControl.onSourceIndexChanged(index);
	}

	/**
	 * A null channel is stored but leaves the title and the source bar unchanged. epgTitle is
	 * looked up only here, and its tag holds the EPG id the load is made for.
	 */
	public void setChannel(ChannelInfo channel, ChannelType channelType) {
		this.channelInfo = channel;
		this.channelType = channelType;
		if (channel != null) {
			bottomControl.updateSourceSelection(channel.getSourceNum(),
					channel.getLastSource());
			channelName = channel.getName();
			epgTitle = (TextView) findViewById(R.id.player_title_epg);
			epgTitle.setTag(channel.getEpgid());

			AsyncEpgLoader.instance().loadCurrentEpg(
					HDPApplication.getInstance(), channel.getEpgid(),
					new EpgTitleListener(this));
		}
	}

	public void setOrientation(int orientation) {
		// Orientation 1 counts as landscape. Leaving landscape hides the lists, the controls and
		// the source view, and removes the lock button from the layout.
		this.landscape = 1 == orientation;

		if (!landscape) {
			lockButton.setVisibility(View.GONE);
			hideChannelLists();
			hideControls();
			bottomControl.hideSourceView();
		}
		bottomControl.setFullscreenState(landscape);
	}

	public boolean isScreenLocked() {
		return screenLocked;
	}

	public void disableBottomAutoHide() {
		bottomAutoHide = false;
	}

	/**
	 * Restarts the 3-second message 101.
	 */
	public void scheduleHideControls() {
		this.handler.removeMessages(101);
		this.handler.sendEmptyMessageDelayed(101, 3000L);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Swaps the controls for the channel lists.
		case R.id.player_btn_channel_type:
			hideControls();
			showChannelLists();
			break;
		case R.id.player_btn_type_back:
			commandSender.dispatch(100);
			break;

		case R.id.player_title_back:
			// In landscape the back button toggles the size state instead of closing the activity.
			if (landscape) {
				bottomControl.notifySizeToggle();
			} else {
				AppExitManager.getInstance().finishTopActivity();
			}
			break;
		case R.id.danmu_lock:
			Intent danmuLock = new Intent();
			// Flips the flag, swaps the icon and broadcasts the matching on or off action.
			if (danmuOn) {
				danmuOn = false;
				danmuLockButton
						.setBackgroundResource(R.drawable.player_icon_lock_locked_nor);
				danmuLock.setAction(DANMU_OFF);
			} else {
				danmuOn = true;
				danmuLockButton
						.setBackgroundResource(R.drawable.player_icon_lock_open_nor);
				danmuLock.setAction(DANMU_ON);
			}
			HDPApplication.getInstance().sendBroadcast(danmuLock);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// In portrait, a bar sitting exactly at its shown y is hidden. Otherwise the bars are
		// shown, and a timer task posts message 100 to hideHandler after 3 seconds.
		if (!landscape) {
			if (bottomControl.getY() == getHeight()
					- this.bottomControl.getHeight()) {
				hideBottomBar();
			} else {
				showBottomBar();
				showTitle();
				hideTimer.schedule(new ControlHideTask(this), 3000);
			}
			return super.onTouchEvent(event);
		}

		if (screenLocked) {
			showLockButton();
			scheduleLockHide();
			return super.onTouchEvent(event);
		}

		// The lists count as open when the type container sits at x 0 or the channel list sits at
		// its shown x.
		if (typeContainer.getX() == 0
				|| channelListView.getX() == (getWidth() - channelListView
						.getWidth())) {
			final Rect typeRect = Util.viewToRect(typeContainer);
			final Rect listRect = Util.viewToRect(channelListView);

			// A touch inside either list restarts the 5-second hide, and a touch outside closes
			// both lists.
			if (typeRect.contains((int) event.getX(), (int) event.getY())
					|| listRect.contains((int) event.getX(),
							(int) event.getY())) {
				resetHideTimer();
			} else {
				hideChannelLists();
			}

			return super.onTouchEvent(event);
		} else {
			// The gesture detector sees touches only when the view is in landscape, unlocked, and
			// no list is open.
			return gestureDetector.onTouchEvent(event);
		}
	}

	public void setBottomFunctionBtnClickListener(OnControlEventListener listener) {
		this.bottomControl.setOnButtonClickListener(listener);
	}

	/**
	 * Stores the same prefixed text in playbackTitle, so later showTitle calls keep it instead of
	 * loading the EPG.
	 */
	public void setName(String name) {
		epgTitle.setText("回看 : " + name);
		playbackTitle = "回看 : " + name;
	}

	public void setOnChannelClickListener(ChannelChangeListener channelClickListener) {
		this.channelClickListener = channelClickListener;
	}

	public void setSourceClickListener(SourceClickListener listener) {
		bottomControl.setSourceClickListener(listener);
	}

	public void setSourceOnMenuClicklistener(SourceMenuClickListener listener) {
		bottomControl.setSourceOnMenuClickListener(listener);
	}

	private boolean suppressAutoHide = false;

	private boolean danmuOn = true;

	/**
	 * Receives message 100 from ControlHideTask's timer thread.
	 */
	Handler hideHandler = new ControlHideHandler(this);
}
