/*
 * Hosts a video surface, a floating control overlay, an image ad view and an error view, and
 * drives one playback controller chosen from the decode preference: soft decoding through
 * VitamioPlayerController, otherwise HardPlayerController. A channel comes in through setChannel,
 * passes the network checks in startChannelPlayback, and playCurrentChannel resolves its current
 * source URL, then posts EVENT_SWITCH_SOURCE and a delayed EVENT_PLAY_TIMEOUT on the shared
 * handler. Package-private fields such as url, channel, uri, headers, pendingUrl and adItem are
 * shared state for the helper runnables built with this view. Source changes go through
 * switchSource or switchNextSource, and decode changes go through setDecodeType, which tears down
 * and rebuilds the controller. The host activity must forward onResume, onPause and onDestroy.
 */
package com.evretix.live.mobile.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppConfig;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.base.NetworkState;
import com.evretix.live.mobile.bean.AdvItem;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.db.dao.ChannelInfoDao;
import com.evretix.live.mobile.db.dao.ChannelPlayHistoryDao;
import com.evretix.live.mobile.client.CmdActionKey;
import com.evretix.live.mobile.service.ServerManager;
import com.evretix.live.mobile.ui.activity.ChannelDetailActivity;
import com.evretix.live.mobile.ui.widget.FixedSurfaceView;
import com.evretix.live.mobile.ui.widget.ImageAdView;
import com.evretix.live.mobile.ui.widget.OnAdFinishListener;
import com.evretix.live.mobile.util.BootUtil;
import com.evretix.live.mobile.util.DialogUtil;
import com.evretix.live.mobile.util.HuiBoHelper;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.SharePrefUtils;
import com.evretix.live.mobile.util.SoMain;
import com.evretix.live.mobile.util.ToastText;
import com.evretix.live.mobile.util.Util;

import io.vov.vitamio.MediaPlayer;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements every listener interface itself, so the float control view, the ad view and position
 * callbacks all report back into this one object; initView registers it with each of them.
 */
public class PlayerView extends RelativeLayout
		implements CmdActionKey, ChannelChangeListener, PositionListener, SourceMenuClickListener, SourceClickListener,
		OnControlEventListener, OnAdFinishListener {
	private static final String TAG = "PlayerView";

	/**
	 * Minimum gap in milliseconds between accepted setChannel calls. A call that arrives sooner is
	 * dropped but still moves lastChannelTime forward.
	 */
	private static final long CHANNEL_SWITCH_INTERVAL = 800;

	/**
	 * Message codes on handler. playCurrentChannel sends EVENT_SWITCH_SOURCE at once and
	 * EVENT_PLAY_TIMEOUT after the configured timeout. When no URL is available, the timeout code
	 * is sent directly instead.
	 */
	static final int EVENT_SWITCH_SOURCE = 1000;
	static final int EVENT_PLAY_TIMEOUT = 1001;

	/**
	 * Debounce window for switchNextSource. A call within 1200 ms of the previous call is ignored
	 * and restarts the window, so calls that keep coming every 1000 ms are all ignored after the
	 * first.
	 */
	private static final int INTERVAL_SWITCH_SOURCE_CLICK = 1200;

	/**
	 * True when the current url starts with "p2p:". It selects the timeout passed to
	 * getPlayTimeout and makes prepareUrlForPlay route the url through SoMain.
	 */
	private boolean p2pSource;

	private long lastChannelTime;

	/**
	 * Set in prepareUrlForPlay for letv0 URLs, or for a channel whose name contains a fixed name
	 * fragment.
	 */
	private boolean letvSource;

	/**
	 * Assumed to be Wi-Fi until setNetworkState or onNetworkChanged reports otherwise.
	 * startChannelPlayback, openSource and onResume all branch on it.
	 */
	private NetworkState networkState = NetworkState.NET_WIFI_ON;
	private long lastClickTime = 0;

	private ChannelType channelType;

	/**
	 * Reset to 0 each time playCurrentChannel starts a channel.
	 */
	int retryCount = 0;
	/**
	 * Decodes stored source URLs and builds request headers. playCurrentChannel stops all its
	 * work, and prepareChannelUrl releases it for p2p URLs.
	 */
	UrlPluginResolver urlPluginResolver = new UrlPluginResolver();

	/**
	 * Updated only by checkShopUrl, and only when url is non-empty.
	 */
	private boolean shopSource = false;
	Context context;
	ImageAdView imageAdView;
	FixedSurfaceView surfaceView;
	PlayerFloatControlView floatControlView;
	PlayErrorView errorView;
	/**
	 * Two-thread pool; onDestroy shuts it down and sets the field to null.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(2);
	HuiBoHelper huiBoHelper = HuiBoHelper.get();
	/**
	 * Receives controller callbacks. initPlayer and onResume attach it; onPause detaches it during
	 * live play.
	 */
	final PlayerEventHandler playerEventHandler = new PlayerEventHandler(this, this);
	/**
	 * Carries EVENT_SWITCH_SOURCE and EVENT_PLAY_TIMEOUT. Every stop path removes both codes so
	 * that no stale switch or timeout fires later.
	 */
	final WeakPlayerHandler handler = new WeakPlayerHandler(this);

	PlayController playController;
	/**
	 * The user's chosen mode, which may be AUTO. activeDecodeType below holds the type initPlayer
	 * actually built, set to HARD or SOFT there.
	 */
	private DecodeType decodeType;
	private DecodeType activeDecodeType;

	/**
	 * Registered on the surface holder by initPlayer for either decoder.
	 */
	private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
	private SurfaceHolder surfaceHolder;
	SharePrefUtils prefUtils = null;

	/**
	 * Look-back state set by playBackUrl. The trimmed prefix joined with the trimmed suffix is the
	 * list path for fetchUrlList, and onResume fetches the same path again.
	 */
	int playIndex = 0;
	String playPrefix = "";
	private String playSuffix = "";
	String playExtra = "";
	String[] sourceList;
	/** JSON list [{"url":…}] of the look-back segments, fetched and read by UrlListParser. */
	String urlJson;

	/**
	 * Built lazily on first use, reused afterwards, and dismissed and dropped in onDestroy.
	 */
	private AlertDialog netTipDialog;

	ChannelInfo channel;

	/**
	 * uri and headers are stored by openUrl and read by openSource, which needs a non-null uri to
	 * do anything.
	 */
	Uri uri;

	Map<String, String> headers;

	/**
	 * Ad for the current channel, passed to setChannel. openSource clears it on each open while
	 * clearAdOnPlay is true.
	 */
	AdvItem adItem;

	String url;

	private SoMain soMain;

	/**
	 * Stored by onPause in look-back mode from the controller's current position.
	 */
	int savedPosition = 0;

	/**
	 * True after playBackUrl. setChannel resets it to false, even for a call the debounce drops.
	 */
	boolean playBack = false;

	/**
	 * Runnables posted by other code; each one wraps this view.
	 */
	Runnable parseFailedTask = new ParseFailedTask(this);

	Runnable startPlaybackTask = new StartPlaybackTask(this);

	Runnable seekResumeTask = new SeekResumeTask(this);

	Runnable setSourceTask = new SetSourceTask(this);

	Runnable urlResolveTask = new UrlResolveTask(this);

	/**
	 * Cleared by playCurrentChannel. resumeAfterAd reopens it after an ad, and setDecodeType sends
	 * a timeout instead of reopening when it is empty.
	 */
	String pendingUrl;

	boolean pendingFlag = false;

	/** 自动换源顺序 上一次切换顺序 */
	private int lastSwitchDirection = 1;

	Runnable autoSourceSwitchTask = new AutoSourceSwitchTask(this);

	/**
	 * Remembered when a channel starts and on each manual switch, but not on automatic switches.
	 */
	int lastSourceIndex;

	/**
	 * Both values are read once from preferences. On a mobile network the dialog takes priority;
	 * without the dialog, playback starts only if playOnMobileNet is set, and otherwise a prompt
	 * to connect to Wi-Fi is shown.
	 */
	boolean showDialogOnMobileNet = true;

	boolean playOnMobileNet = false;

	/**
	 * showAdIfNeeded sets this to false so that opening a video ad's own URL does not drop adItem
	 * in openSource; resumeAfterAd sets it back to true.
	 */
	boolean clearAdOnPlay = true;

	/**
	 * Taken from the soft-decode controller in playBackUrl and reset before the list is fetched,
	 * and reset again on resume in look-back mode.
	 */
	MediaPlayer mediaPlayer;

	/**
	 * Cleared by setChannel and by the live branch of onResume.
	 */
	boolean pendingSwitch = false;

	/**
	 * Starts at 0 until setOrientation is called. TOGGLE_SIZE compares it with
	 * ORIENTATION_PORTRAIT.
	 */
	private int orientation = 0;

	/**
	 * Each constructor finishes in initView, so every instance is fully wired no matter how it was
	 * inflated.
	 */
	public PlayerView(Context context) {
		super(context);
		initView(context, null);
	}

	public PlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	/**
	 * Order matters: the layout is inflated before findViewById, and the listeners are wired
	 * before initPlayer builds the controller from the stored decode preference.
	 */
	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		decodeType = AppPreferences.getInstance().getDecodeType();
		LayoutInflater.from(context).inflate(R.layout.player_view_layout, this);

		// Gives the helper the context and a "shop" caller; shoppingUrl later delegates to it.
		huiBoHelper.insertContext(context);
		huiBoHelper.createCaller("shop");
		surfaceView = (FixedSurfaceView) findViewById(R.id.player_surface_view);
		floatControlView = (PlayerFloatControlView) findViewById(R.id.player_float_control_view);
		imageAdView = (ImageAdView) findViewById(R.id.image_ad_view);

		imageAdView.setOnAdEndListener(this);
		soMain = SoMain.get(HDPApplication.getInstance());

		floatControlView.setBottomFunctionBtnClickListener(this);
		floatControlView.setSourceClickListener(this);
		floatControlView.setOnChannelClickListener(this);
		floatControlView.setOnFlingtoChangeSourceListener(this);
		floatControlView.setSourceOnMenuClicklistener(this);

		showDialogOnMobileNet = AppPreferences.getInstance().isShowDialogOnMobileNet();
		playOnMobileNet = AppPreferences.getInstance().isPlayOnMobileNet();

		DecodeType dt = AppPreferences.getInstance().getDecodeType();
		if (dt == DecodeType.HARD) {
			surfaceView.setVisibility(View.VISIBLE);
		} else if (dt == DecodeType.SOFT) {
			surfaceView.setVisibility(View.VISIBLE);
		} else if (dt == DecodeType.AUTO) {
			surfaceView.setVisibility(View.VISIBLE);
		}

		errorView = (PlayErrorView) findViewById(R.id.play_error_view);
		errorView.setOnClickListener(new ViewClickListener(this));
		initPlayer(dt);
	}

	/**
	 * A null info is ignored. On a mobile network the rules described for showDialogOnMobileNet
	 * apply. Any other state, NET_DISABLE included, goes straight to playCurrentChannel.
	 */
	private void startChannelPlayback(ChannelInfo info) {
		if (info != null) {
			channel = info;
			lastSourceIndex = channel.getLastSource();
			if (NetworkState.NET_MOBILE_ON == networkState) {
				if (showDialogOnMobileNet) {
					showMobileNetDialog();
				} else {
					if (playOnMobileNet) {
						playCurrentChannel();
					} else {
						postShowError("请连接WIFI播放");
					}
				}
			} else {
				playCurrentChannel();
			}
		}
	}

	/**
	 * Does nothing while a controller exists, so setDecodeType and releasePlayer must set
	 * playController to null before a rebuild. SOFT gets Vitamio with an RGBX_8888 surface; HARD
	 * and AUTO both get the hard controller with push buffers. The holder is handed over through
	 * setDisplay before the event handler is attached.
	 */
	private void initPlayer(DecodeType dt) {
		if (playController == null) {
			if (dt == DecodeType.SOFT) {
				playController = VitamioPlayerController.getInstance(getContext());
				surfaceHolder = surfaceView.getHolder();
				surfaceHolder.addCallback(surfaceCallback);
				surfaceHolder.setFormat(PixelFormat.RGBX_8888);
				playController.setDisplay(surfaceHolder);
				activeDecodeType = DecodeType.SOFT;
			} else {
				playController = HardPlayerController.getInstance();
				surfaceHolder = surfaceView.getHolder();
				surfaceHolder.addCallback(surfaceCallback);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				playController.setDisplay(surfaceHolder);
				activeDecodeType = DecodeType.HARD;
			}
			playController.setEventHandler(playerEventHandler);
		}
	}

	/**
	 * When proxy headers were set for this URL (AppState ready), it is routed through ServerManager's
	 * m3u8 address. The final URI is stored as the last played URL before it is opened.
	 */
	void openUrl(String url, Map<String, String> headers) {
		// Only AppState readiness picks the branch: when ready, the URL is passed through
		// ServerManager.getM3u8Url before parsing, and headers play no part in that choice.
		final Uri uri = AppState.getInstance().isReady() ? Uri.parse(ServerManager.getInstance().getM3u8Url(url))
				: Uri.parse(url);
		// Preferences helper created on the first call and reused after that.
		if (prefUtils == null) {
			prefUtils = new SharePrefUtils(HDPApplication.getInstance());
		}
		if (uri != null) {
			System.out.println("save---dlna--url-->" + uri.toString());
			prefUtils.saveKeyValue("KEY_LAST_URL_PLAY", uri.toString());
		}

		this.uri = uri;
		this.headers = headers;
		// false selects the setDataSource path in openSource.
		openSource(false);
	}

	/**
	 * With openChannel set, only the surface view is hidden and shown again. The data source is set only when
	 * openChannel is false.
	 */
	void openSource(boolean openChannel) {
		// Does nothing without a uri or a controller. When the network is disabled, the controller
		// is stopped and an error is shown instead of opening.
		if (uri != null && playController != null) {
			if (NetworkState.NET_DISABLE == networkState) {
				playController.stop();
				postShowError("网络异常");
			} else {
				// With clearAdOnPlay false, adItem survives while a video ad's own URL is being
				// opened.
				if (clearAdOnPlay) {
					adItem = null;
				}
				// 发广播暂停后台音乐播放
				Intent commandIntent = new Intent("com.android.music.musicservicecommand");
				commandIntent.putExtra("command", "pause");
				getContext().sendBroadcast(commandIntent);

				// 恢复字符串0
				AppConfig.separator = "-";
				AppConfig.zeroValue = "0";
				AppConfig.headerValueX = "-";
				AppConfig.nullMarker = "0";
				AppConfig.nullMarkerA = AppConfig.emptyText;
				LogHdp.debug(TAG, "set data source");
				// true only hides and reshows the surface through prepareSource; no data source is
				// set on that path.
				if (openChannel) {
					prepareSource();
				} else {
					// The headers map is null when called for an ad video or for pendingUrl after
					// an ad.
					playController.setDataSource(uri, urlPluginResolver.buildRequestHeaders(uri.toString(), headers));
				}
			}
		}
	}

	/**
	 * Each call starts its own thread running UrlListParser against this view.
	 */
	private void fetchUrlList(final String pathStr) {
		new Thread(new UrlListParser(this, pathStr)).start();
	}

	/**
	 * Posted to the view's UI thread so that worker threads such as the list parser can call it.
	 */
	void showToast(final String message) {
		post(new ShowToastTask(this, message));
	}

	private void resolveLetvUrl(String url) {
		try {
			if (url.contains("letv0")) {
				url = url.replace("letv0", "");
			}
			if (url.contains("hasTime")) {
				url = url.replace("&hasTime=false", "");
				if (url.contains("&hasTime=true")) {
					url = url.replace("&hasTime=true", "");
				}
			}
			url = url.replace("http://", "letv://?");
			this.url = soMain.getUrl(url);
		} catch (Exception e) {
			LogHdp.printExcep(e);
		}
	}

	final String shoppingUrl(String url) {
		return huiBoHelper.getShoppingUrl(url);
	}

	/**
	 * Both post helpers hand the message to a task on the UI thread, so they can be called from
	 * any thread.
	 */
	final void postShowMessage(String message) {
		post(new ShowMessageTask(this, message));
	}

	final void postShowError(String message) {
		post(new ShowErrorTask(this, message));
	}

	/**
	 * Runs only when history recording is enabled and a channel is set. It updates the channel row
	 * first, then records the play.
	 */
	final void saveChannelHistory() {
		if (AppPreferences.getInstance().isPlayHistoryRecord() && channel != null) {// 保存播放历史
			ChannelInfoDao.getInstance(HDPApplication.getInstance()).updateChannel(channel);
			ChannelPlayHistoryDao.getInstance(HDPApplication.getInstance()).recordPlayTrimmed(channel, true);
		}
	}

	/**
	 * The debounce runs first and also updates the time on calls it rejects. A hidden window stops
	 * here. While a video ad is showing, the call ends the ad instead of switching sources.
	 */
	final void switchNextSource() {
		long elapsed = System.currentTimeMillis() - lastClickTime;
		/**
		 * 控制播放快速多次点击的时间 处理连击BUG
		 */
		if (lastClickTime > 0 && elapsed < INTERVAL_SWITCH_SOURCE_CLICK) {
			lastClickTime = System.currentTimeMillis();
			return;
		} else {
			lastClickTime = System.currentTimeMillis();
		}
		if (getWindowVisibility() != View.VISIBLE) {
			return;
		}
		if (adItem != null && "video".equals(adItem.getType())) {
			resumeAfterAd();
		} else {
			if (AppState.getInstance().isEnabled()) {
				// Increments by one with no modulo applied here; if getLastSourceUrl then returns
				// an empty URL, playLastSourceUrl does nothing.
				channel.setLastSource(channel.getLastSource() + 1);
				playLastSourceUrl();
			} else {
				// 不是超级换源返回URL为空
				if (!handler.hasMessages(EVENT_PLAY_TIMEOUT)) {
					url = null;
					handler.removeMessages(EVENT_PLAY_TIMEOUT);
					handler.sendEmptyMessage(EVENT_PLAY_TIMEOUT);
				}
			}
		}
	}

	/**
	 * Does nothing while decodeType is null. Otherwise it posts a surface hide at once and a show
	 * 100 ms later.
	 */
	private void prepareSource() {
		if (decodeType != null) {
			DecodeType final_decode = decodeType == DecodeType.AUTO ? activeDecodeType : decodeType;
			post(new HideSurfaceTask(this));
			postDelayed(new ShowSurfaceTask(this), 100);
		}
	}

	/**
	 * The checkbox is passed to WifiPromptListener along with the dialog buttons. Touching outside
	 * the dialog does not cancel it.
	 */
	private void showMobileNetDialog() {
		if (netTipDialog == null) {
			View contentView = LayoutInflater.from(getContext()).inflate(R.layout.net_tip_dialog_content_layout, null);
			TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
			txtContent.setText("当前使用手机网络，是否要继续播放？");
			CheckBox checkbox = (CheckBox) contentView.findViewById(R.id.checkbox);
			AlertDialog.Builder builder = DialogUtil.createDialog(getContext(), "警告", null, "继续播放", "退出播放",
					new WifiPromptListener(this, checkbox));
			builder.setView(contentView);
			netTipDialog = builder.create();
			netTipDialog.setCanceledOnTouchOutside(false);
		}
		netTipDialog.show();
	}

	/**
	 * Image ads use AppState's show time. Video ads are given -1 and their own URL is opened
	 * through openUrl, with clearAdOnPlay false so that openSource keeps adItem.
	 */
	private void showAdIfNeeded() {
		if (adItem != null) {
			postHideErrorView();
			clearAdOnPlay = false;
			if ("image".equals(adItem.getType())) {
				imageAdView.setAd(adItem, AppState.getInstance().getShowTime());
			} else if ("video".equals(adItem.getType())) {
				imageAdView.setAd(adItem, -1);
				postShowMessage(null);
				openUrl(adItem.getUrl(), null);
			}
			LogHdp.debug(TAG, "ad type " + adItem);
		}
	}

	/**
	 * A temporary switch: it flips the active decoder to the opposite of activeDecodeType without
	 * changing the stored decodeType.
	 */
	final void toggleDecodeType() {
		DecodeType dt = activeDecodeType == DecodeType.SOFT ? DecodeType.HARD : DecodeType.SOFT;
		setDecodeType(dt, true);
	}

	/**
	 * Requires non-null url and channel. For a stop channel inside its stop time region, url is
	 * replaced by a fixed letv0 stream URL, which prepareUrlForPlay then resolves through
	 * resolveLetvUrl. Every branch ends in prepareUrlForPlay.
	 */
	final void prepareChannelUrl() {
		p2pSource = url.startsWith("p2p:");
		if (p2pSource) {
			urlPluginResolver.release();
		}
		if (BootUtil.isBelongsStopChannel(channel.getNum())) {
			if (BootUtil.isBelongsStopTimeRegion(channel.getNum())// 判断是否为暂停时间
			) {
				url = "letv0http://stream_id=cctv1HD_1800&splatid=10&tag=live&hasTime=true";
				prepareUrlForPlay();
			} else {
				prepareUrlForPlay();
			}
		} else {
			prepareUrlForPlay();
		}
	}

	private void prepareUrlForPlay() {
		// letv0未被处理
		boolean letv0 = url.startsWith("letv0");
		if (letv0) {
			resolveLetvUrl(url);
		}

		// p2pSource was computed from the URL before any letv0 rewrite.
		if (p2pSource) {
			url = SoMain.get(HDPApplication.getInstance()).getUrl(url);
		}
		/******************* 保存最后一次观看的节目 ***************/
		AppPreferences.getInstance().saveLastChannel(channel);
		if ((channel != null && channel.getName().contains("乐视")) || letv0) {
			letvSource = true;
		} else {
			letvSource = false;
		}
	}

	/**
	 * A null or empty url returns false and leaves shopSource as it was.
	 */
	final boolean checkShopUrl() {
		boolean shop = false;
		if (url != null && !TextUtils.isEmpty(url)) {
			shopSource = url.startsWith("shop");
			shop = shopSource;
		}
		return shop;
	}

	/**
	 * Ends an ad: restores clearAdOnPlay, hides the ad, clears the message and reopens pendingUrl
	 * when one is waiting.
	 */
	private void resumeAfterAd() {
		clearAdOnPlay = true;
		imageAdView.hideAd();
		postShowMessage(null);
		if (pendingUrl != null) {
			openUrl(pendingUrl, null);
		}
	}

	final void postHideErrorView() {
		post(new HideErrorViewTask(this));
	}

	/**
	 * Treated as a manual switch, so the direction and index are remembered.
	 */
	@Override
	public void onPositionChanged(int direction) {
		switchSourceBy(direction);
	}

	/**
	 * Wraps the index. With 3 sources, index 2 and direction +1 gives 3 % 3 = 0; index 0 and
	 * direction -1 gives -1, so the last source, 2. The enabled branch needs at least one source
	 * because it divides by sourceCount. In the other branch the toast shows a 1-based number:
	 * next 3 of 3 shows "1". Automatic switches leave lastSwitchDirection and lastSourceIndex on
	 * the user's last choice.
	 */
	public void switchSource(int direction, boolean isAuto) {
		int sourceCount = channel.getSourceNum();
		// 超级换源
		if (AppState.getInstance().isEnabled()) {
			int next = channel.getLastSource() + direction;
			if (next < 0) {
				channel.setLastSource(sourceCount - 1);
			} else {
				channel.setLastSource(next % sourceCount);
			}

			if (!isAuto) {
				lastSwitchDirection = direction;
				lastSourceIndex = channel.getLastSource();
			}
			playLastSourceUrl();
		} else {
			if (sourceCount > 1) {
				int next = channel.getLastSource() + direction;
				if (next < 0) {
					showToast("正在切换到源" + sourceCount);
					channel.setLastSource(sourceCount - 1);
				} else {
					showToast("正在切换到源" + (next + 1 <= sourceCount ? (next + 1) : 1));
					channel.setLastSource(next % sourceCount);
				}

				if (!isAuto) {
					lastSwitchDirection = direction;
					lastSourceIndex = channel.getLastSource();
				}
				playCurrentChannel();
			} else if (sourceCount == 1) {
				showToast("当前节目仅一个源！");
			}
		}
		// Runs on every path, including the single-source case, with the final index.
		floatControlView.setBottomMode(channel.getLastSource());
	}

	@Override
	public void onControlEvent(View view, PlayerEvent controlEventKey) {
		switch (controlEventKey) {
		case LOCK_SCREEN:// 锁屏
			break;
		case VIDEO_SIZE:// 视频大小
			adjustVideoSize();
			break;
		case TOGGLE_SIZE:// 全屏切换
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				((ChannelDetailActivity) getContext()).changeTab(0);
			} else {
				((ChannelDetailActivity) getContext()).changeTab(1);
			}
			break;
		case DECODE_TYPE:// 硬解软解切换
			setDecodeType(AppPreferences.getInstance().getDecodeType(), false);
			break;
		default:
			floatControlView.disableBottomAutoHide();
			break;
		}
		floatControlView.scheduleHideControls();
	}

	/**
	 * Only records the state; unlike onNetworkChanged, it takes no playback action.
	 */
	public void setNetworkState(NetworkState networkState) {
		this.networkState = networkState;
	}

	@Override
	public void onChannelSelected(ChannelInfo channel, ChannelType channelType) {
		setChannel(channel, channelType, null);
	}

	/**
	 * The look-back fields are reset before the debounce check. Calls at 0 ms and 500 ms: the
	 * second is dropped and moves lastChannelTime to 500, so a call at 1200 ms, only 700 ms later,
	 * is dropped as well.
	 */
	public void setChannel(ChannelInfo channel, ChannelType channelType, AdvItem adItem) {
		playExtra = "";
		floatControlView.clearPlaybackTitle();
		playBack = false;
		if (System.currentTimeMillis() - lastChannelTime < CHANNEL_SWITCH_INTERVAL) {
			lastChannelTime = System.currentTimeMillis();
			return;
		}
		pendingSwitch = false;
		this.channelType = channelType;
		this.channel = channel;
		if (floatControlView != null) {
			floatControlView.setChannel(this.channel, channelType);
		}
		this.adItem = adItem;
		startChannelPlayback(channel);
		lastChannelTime = System.currentTimeMillis();
	}

	/**
	 * A non-temporary request for the current type returns at once. AUTO only records the previous
	 * choice as activeDecodeType and leaves the controller alone. Any other type destroys the
	 * singleton of the active decoder, builds a new one, and then either sends a timeout (no
	 * pendingUrl) or calls openSource(true), which only cycles the surface.
	 */
	public void setDecodeType(DecodeType decodeType, boolean isTemp) {
		if (!isTemp && this.decodeType == decodeType) {
			return;
		}

		DecodeType activeDt;
		if (decodeType == DecodeType.AUTO) {
			activeDt = this.decodeType;
			activeDecodeType = activeDt;

			this.decodeType = decodeType;
			return;
		}
		activeDt = activeDecodeType;

		// release old
		if (activeDt == DecodeType.HARD) {
			HardPlayerController.destroyInstance();
			playController = null;
		} else if (activeDt == DecodeType.SOFT) {
			VitamioPlayerController.destroyInstance();
			playController = null;
		} else {
			activeDt = DecodeType.AUTO;
		}

		// create new
		initPlayer(decodeType);
		if (!isTemp) {
			this.decodeType = decodeType;
		}

		postShowMessage(null);

		// start new
		if (TextUtils.isEmpty(pendingUrl)) {
			handler.removeMessages(EVENT_SWITCH_SOURCE);
			handler.removeMessages(EVENT_PLAY_TIMEOUT);
			handler.sendEmptyMessage(EVENT_PLAY_TIMEOUT);
		} else {
			openSource(true);
		}
	}

	/**
	 * An empty URL triggers an immediate timeout; any other URL is handed to RecordUrlTask on a
	 * new thread.
	 */
	public void playUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			handler.removeMessages(EVENT_PLAY_TIMEOUT);
			handler.sendEmptyMessage(EVENT_PLAY_TIMEOUT);
		} else {
			new Thread(new RecordUrlTask(this, url)).start();
		}
	}

	/**
	 * prefix and suffix must be non-null because both are trimmed. The Vitamio player is reset and
	 * a loading message is shown before the list is fetched.
	 */
	public void playBackUrl(String prefix, String suffix, String start) {
		playIndex = 0;
		playBack = true;
		playPrefix = prefix;
		playSuffix = suffix;
		playExtra = start;
		errorView.showMessage("加载中...");
		mediaPlayer = VitamioPlayerController.getInstance(HDPApplication.getInstance()).getMediaPlayer();
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
		fetchUrlList(prefix.trim() + suffix.trim());
	}

	/**
	 * Reports false when there is no control view.
	 */
	public boolean isScreenLocked() {
		return floatControlView == null ? false : floatControlView.isScreenLocked();
	}

	/**
	 * A null channel is ignored. It resets retry and pending state, cancels queued messages and
	 * resolver work, and turns AppState switching off before reading the source. With a play
	 * timeout of 15 seconds the timeout message arrives after 15000 ms; an empty URL times out
	 * after 100 ms.
	 */
	public void playCurrentChannel() {

		if (channel != null) {
			AppPreferences.getInstance().saveLastChannel(channel);
			showAdIfNeeded();
			retryCount = 0;
			pendingUrl = null;
			handler.removeMessages(EVENT_SWITCH_SOURCE);
			handler.removeMessages(EVENT_PLAY_TIMEOUT);
			urlPluginResolver.stopAll();
			if (AppState.getInstance().isEnabled()) {
				AppState.getInstance().setEnabled(false);
			}

			int num = channel.getId();

			// IDs 4701 to 4799 are only logged as radio; playback is the same.
			if (num > 4700 && num < 4800) {
				LogHdp.i(TAG, "current is live radio");
			} else {
				LogHdp.i(TAG, "current is live video!");
			}
			url = channel.getLastSourceUrl();
			url = urlPluginResolver.decodeUrl(url);
			LogHdp.v("liveUrl = ", url);
			if (TextUtils.isEmpty(url)) {
				handler.sendEmptyMessageDelayed(EVENT_PLAY_TIMEOUT, 100);
			} else {
				p2pSource = url.startsWith("p2p:");
				handler.sendEmptyMessage(EVENT_SWITCH_SOURCE);
				handler.sendEmptyMessageDelayed(EVENT_PLAY_TIMEOUT,
						AppPreferences.getInstance().getPlayTimeout(p2pSource) * 1000);
			}

			com.b.a.e.a(getContext(), "event_channel_switch", channel.getName());
		}
	}

	/**
	 * Public entry for a manual switch.
	 */
	public void switchSourceBy(int direction) {
		switchSource(direction, false);
	}

	/**
	 * On a mobile network the dialog is always shown here, whatever showDialogOnMobileNet says.
	 * Any other working network replays the channel. A lost network shows an error, stops playback
	 * and cancels both messages.
	 */
	public void onNetworkChanged(NetworkState state) {
		this.networkState = state;
		if (NetworkState.NET_DISABLE != state) {
			if (NetworkState.NET_MOBILE_ON == state) {
				showMobileNetDialog();
			} else {
				playCurrentChannel();
			}
		} else {
			postShowError("网络异常");
			stopPlayback();
			handler.removeMessages(EVENT_SWITCH_SOURCE);
			handler.removeMessages(EVENT_PLAY_TIMEOUT);
		}
	}

	/**
	 * Requires a channel. An empty URL is skipped silently, without the timeout that playUrl would
	 * send.
	 */
	public void playLastSourceUrl() {
		url = channel.getLastSourceUrl();
		if (!TextUtils.isEmpty(url)) {
			playUrl(url);
		}
	}

	/**
	 * Repeating the current orientation does nothing.
	 */
	public void setOrientation(int orientation) {
		if (this.orientation != orientation) {
			this.orientation = orientation;
			floatControlView.setOrientation(orientation);
			// The video size is re-applied 200 ms later.
			postDelayed(new AdjustVideoSizeTask(this), 200);
		}
	}

	/**
	 * In playback mode the player is reset and the list is fetched again. For live play the event
	 * handler detached in onPause is reattached first. A playing controller is started after the
	 * error view is hidden; otherwise the channel is replayed under the same network rules as
	 * startChannelPlayback.
	 */
	public void onResume() {
		LogHdp.v("current = ", savedPosition + "--");
		// In look-back mode playback is paused and reloaded from the list, not restarted.
		if (playBack) {
			if (mediaPlayer != null) {
				mediaPlayer.reset();
			}
			if (playController != null) {
				playController.pause();
				fetchUrlList(playPrefix.trim() + playSuffix.trim());
			}
		} else {
			pendingSwitch = false;
			if (playController != null) {
				// Reattaches the handler that onPause removed during live play.
				playController.setEventHandler(playerEventHandler);
			}
			// A controller that is still playing is resumed under the same network rules;
			// otherwise the channel is started again.
			if (playController != null && playController.isPlaying()) {
				if (NetworkState.NET_DISABLE != networkState) {
					LogHdp.d(TAG, "continue play....");
					if (NetworkState.NET_MOBILE_ON == networkState) {
						if (showDialogOnMobileNet) {
							showMobileNetDialog();
						} else {
							if (playOnMobileNet) {
								postHideErrorView();
								playController.start();
							} else {
								postShowError("请连接WIFI播放");
							}
						}
					} else {
						postHideErrorView();
						playController.start();
					}
				} else {
					postShowError("网络异常");
				}
			} else {
				LogHdp.d(TAG, "on resume, replay current channel.");
				if (NetworkState.NET_DISABLE != networkState) {
					if (NetworkState.NET_MOBILE_ON == networkState) {
						if (showDialogOnMobileNet) {
							showMobileNetDialog();
						} else {
							if (playOnMobileNet) {
								LogHdp.v("isPlayBack = " + playBack, "current = " + savedPosition);
								if (!playBack || (playBack && savedPosition <= 0)) {
									playCurrentChannel();
								}
							} else {
								postShowError("请连接WIFI播放");
							}
						}
					} else {
						LogHdp.v("isPlayBack = " + playBack, "current = " + savedPosition);
						if (!playBack || (playBack && savedPosition <= 0)) {
							playCurrentChannel();
						}
					}
				} else {
					postShowError("网络异常");
				}
			}
		}
	}

	/**
	 * The position becomes the channel's source index directly and the channel is replayed. A null
	 * channel is ignored after the hide is scheduled.
	 */
	@Override
	public void onSourceClick(int position) {
		floatControlView.scheduleHideControls();
		if (channel == null)
			return;
		channel.setLastSource(position);
		playCurrentChannel();
	}

	public void stopPlayback() {
		if (playController != null) {
			playController.stop();
		}
	}

	/**
	 * In playback mode, getCurrentPosition is kept in savedPosition for onResume. For live play, the
	 * handler is detached so player events stop arriving while paused.
	 */
	public void onPause() {
		// Look-back mode keeps the controller paused so onResume can reload it.
		if (playBack) {
			if (playController != null) {
				savedPosition = playController.getCurrentPosition();
				playController.pause();
			}
		} else {
			// Both codes are removed so that no switch or timeout fires while paused.
			handler.removeMessages(EVENT_SWITCH_SOURCE);
			handler.removeMessages(EVENT_PLAY_TIMEOUT);
			if (playController != null) {
				playController.setEventHandler(null);
				playController.stop();
				playController.release();
				playController.release();
			}
		}
	}

	/**
	 * Order: queued messages, the executor, the toast and the dialog are cleared before
	 * releasePlayer drops the controller.
	 */
	public void onDestroy() {
		if (handler != null) {
			handler.removeMessages(EVENT_PLAY_TIMEOUT);
			handler.removeMessages(EVENT_SWITCH_SOURCE);
		}

		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
		ToastText.cancle();

		if (netTipDialog != null) {
			if (netTipDialog.isShowing()) {
				netTipDialog.dismiss();
			}
			netTipDialog = null;
		}
		releasePlayer();
	}

	/**
	 * Returns the next index without changing the channel. With 3 sources, index 2 gives 0; with 0
	 * sources, index 0 gives 1, which is at least 0, so 0.
	 */
	public int getAutoChangeSourceId() {
		int sourceCount = channel.getSourceNum();
		// 自动换源
		int next = channel.getLastSource() + 1;
		if (next >= sourceCount) {
			next = 0;
		} else if (next < 0) {
			next = sourceCount - 1;
		}
		return next;
	}

	public ChannelInfo getCurrentChannel() {
		return channel;
	}

	public ChannelType getCurrentType() {
		return channelType;
	}

	/**
	 * The ad countdown ending resumes normal playback.
	 */
	@Override
	public void onCountdownFinished() {
		resumeAfterAd();
	}

	/**
	 * Releases the controller, then destroys the active decoder's singleton. The soft singleton is
	 * kept while its seek flag equals 1. The field is set to null so that initPlayer builds a new
	 * controller.
	 */
	public void releasePlayer() {
		if (playController != null) {
			playController.release();
			if (activeDecodeType == DecodeType.HARD) {
				HardPlayerController.destroyInstance();
			} else {
				if (VitamioPlayerController.getInstance(getContext()).getSeekFlag() != 1) {
					VitamioPlayerController.destroyInstance();
				}
			}
			playController = null;
		}
	}

	/**
	 * Returns early while the view or the video has no size or there is no controller. Example for
	 * S_ORIGIN: a 1920x1080 view and a 640x480 video give a ratio of 1.78 against 1.33, so the
	 * height is 1080 and the width 640*1080/480 = 1440. Example for S_16X9 in a 1080x1920 view:
	 * the ratio 0.56 is below 1.78, so the width is 1080 and the height 607. Any other mode keeps
	 * the current params.
	 */
	public void adjustVideoSize() {
		Rect frame = Util.viewToRect(this);
		LogHdp.i(TAG, frame.toString());
		float screenHeight = frame.bottom - frame.top;
		float screenWidth = frame.right - frame.left;
		if (screenHeight <= 0 || screenWidth <= 0 || playController == null || playController.getVideoHeight() <= 0
				|| playController.getVideoWidth() <= 0) {
			return;
		}

		float videoWidth = playController.getVideoWidth();
		float videoHeight = playController.getVideoHeight();

		LogHdp.d(TAG, "Screen = " + screenWidth + ": " + screenHeight);
		LogHdp.d(TAG, "Video = " + videoWidth + ": " + videoHeight);

		View childView = surfaceView;
		ViewGroup.LayoutParams params = childView.getLayoutParams();
		ScreenMode mode = AppPreferences.getInstance().getPlaySize();

		switch (mode) {
		case S_ORIGIN:
			if (screenWidth / screenHeight >= videoWidth / videoHeight) {
				params.height = (int) screenHeight;
				params.width = (int) (videoWidth * screenHeight / videoHeight);
			} else {
				params.width = (int) screenWidth;
				params.height = (int) (screenWidth * videoHeight / videoWidth);
			}
			LogHdp.i(TAG, "A_DEFALT === " + params.width + ":" + params.height);
			break;
		case S_FULLSCREEN:
			params.height = (int) screenHeight;
			params.width = (int) screenWidth;
			break;
		case S_16X9:
			if (screenWidth / screenHeight >= 16.0 / 9) {
				params.height = (int) screenHeight;
				params.width = (int) (16.0f * screenHeight / 9.0f);
			} else {
				params.width = (int) screenWidth;
				params.height = (int) (screenWidth * 9.0f / 16.0f);
			}
			LogHdp.i(TAG, "A_16X9 === " + params.width + ":" + params.height);
			break;
		case S_4X3:
			if (screenWidth / screenHeight >= 4.0 / 3) {
				params.height = (int) screenHeight;
				params.width = (int) (4.0f * screenHeight / 3.0f);
			} else {
				params.width = (int) screenWidth;
				params.height = (int) (screenWidth * 3.0f / 4.0f);
			}
			LogHdp.i(TAG, "A_4X3 === " + params.width + ":" + params.height);
			break;
		default:
			break;
		}
		childView.setLayoutParams(params);
	}

	/**
	 * Persists the preference first, then applies it as a non-temporary change.
	 */
	public void switchToSoftDecode() {
		AppPreferences.getInstance().setDecodeType(DecodeType.SOFT);
		setDecodeType(DecodeType.SOFT, false);
	}

}
