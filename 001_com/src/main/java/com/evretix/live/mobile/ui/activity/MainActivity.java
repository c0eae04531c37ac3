/*
 * Main screen activity. It sets up a left sliding menu, a title bar, a bottom navigation bar and a
 * view pager whose page follows the selected panel. A PC upload callback hands channel files to
 * importChannelFile, which detects the text encoding, splits each line into a name and an address
 * list, and replaces the matching custom channel type in the database. Progress and results go to
 * messageHandler as messages 101, 103 and 105. On resume the activity sends an ONRESUME broadcast
 * and opens a saved on-demand program or channel by name; onPause sends ONPAUSE, and onDestroy
 * unregisters both receivers and stops the scan service.
 */
package com.evretix.live.mobile.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.g.a.a.b_2;
import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.bean.MenuItemInfo;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.db.dao.ChannelInfoDao;
import com.evretix.live.mobile.db.dao.ChannelTypeDao;
import com.evretix.live.mobile.service.ScanServices;
import com.evretix.live.mobile.service.ServerManager;
import com.evretix.live.mobile.ui.fragment.BaseFragment;
import com.evretix.live.mobile.ui.fragment.CtrlPanelFragment;
import com.evretix.live.mobile.ui.widget.BottomNavigationView;
import com.evretix.live.mobile.ui.widget.OnPanelSelectedListener;
import com.evretix.live.mobile.ui.widget.PanelType;
import com.evretix.live.mobile.util.DensityUtil;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.NetUtils;
import com.evretix.live.mobile.util.ToastText;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.mozilla.universalchardet.UniversalDetector;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 应用主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, OnPanelSelectedListener {

	/**
	 * Static reference to the latest created instance, assigned in onCreate and used there as the
	 * context for the debug-only type cleanup.
	 */
	public static Activity currentActivity = null;

	private RelativeLayout titleBarLayout;// 标题栏

	/**
	 * Pager fragments; updateCtrlPanel treats index 0 as the control panel fragment.
	 */
	ArrayList<BaseFragment> fragments;

	// navigation buttons root
	// 导航按钮所属的Layout
	BottomNavigationView bottomNavigation;

	// page content container
	// 内容容器
	ViewPager viewPager;
	/**
	 * Set to null in onDestroy, so refreshFragments checks it before use.
	 */
	MainPagerAdapter pagerAdapter;

	// loading layout
	private RelativeLayout loadLayout; // 加载中…… 的界面

	/**
	 * Looked up in onCreate but not read again in this class.
	 */
	private View statusBarPlaceholder; // 状态栏下的自适应空间

	ConnectivityManager connectivityManager;
	NetworkInfo networkInfo;

	/**
	 * One reused intent whose action is switched between ONPAUSE and ONRESUME before each
	 * broadcast.
	 */
	private Intent actionIntent;

	ProgressDialog progressDialog;

	/**
	 * Created and registered in registerMainReceiver and unregistered in onDestroy.
	 */
	private BroadcastReceiver mainReceiver;
	private IntentFilter mainFilter;
	/**
	 * Together with resumePending, selects the delayed-start branch at the end of onResume.
	 */
	Intent pendingIntent;

	// Handler
	private Handler uiHandler = new Handler();

	/**
	 * Starts at 1 and becomes the ordinal of the last selected panel; onCreate shows this page in
	 * the pager.
	 */
	int currentPageIndex = 1;

	// Image loader
	b_2 imageLoader = null;

	// Message manager
	Handler messageHandler = new MainMessageHandler(this);

	boolean resumePending = false;
	/**
	 * Runs DelayedStartTask 500 ms after onResume, on the timer's own thread rather than the UI
	 * thread.
	 */
	Timer timer = new Timer();

	// Exit Widgets
	private AlertDialog exitDialog;
	/**
	 * Inflated once in setupExitDialog and reused as the exit dialog's content.
	 */
	View exitDialogView = null;
	private ImageView exitBgImage;

	/**
	 * Cached by updateCtrlPanel and refreshed when the PANEL item is selected; it stays null until
	 * updateCtrlPanel finds the fragment.
	 */
	CtrlPanelFragment ctrlPanelFragment = null;

	/**
	 * 按BOM或探测到的编码读取频道文件，每行拆成频道名和地址
	 */

	private ArrayList<String[]> parseChannelFile(File file) {
		// Entries are {name, address} pairs; on a read error the pairs collected so far are
		// returned, so an unreadable file gives an empty list.
		ArrayList<String[]> entries = new ArrayList<String[]>();
		FileInputStream inStream = null;
		try {
			inStream = new FileInputStream(file);
			BufferedInputStream buffIS = new BufferedInputStream(inStream);
			// Marking before the 3-byte peek and resetting afterwards rewinds the stream, so the
			// reader chosen below decodes the file from its first byte, past a UTF-8 or UTF-16BE
			// byte-order mark. If the file is shorter than 3 bytes, the unread slots stay zero.
			buffIS.mark(4);
			byte[] first3bytes = new byte[3];
			buffIS.read(first3bytes);
			buffIS.reset();
			BufferedReader bufferedReader = null;
			// Check the bytes from most to least specific: a UTF-8 mark is skipped by hand, FF FE
			// is handed to the "unicode" reader as it stands, and FE FF is skipped before decoding
			// as UTF-16BE.
			if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB
					&& first3bytes[2] == (byte) 0xBF) {// utf-8
				buffIS.skip(3);
				bufferedReader = new BufferedReader(new InputStreamReader(buffIS, "utf-8"));
			} else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFE) {
				bufferedReader = new BufferedReader(new InputStreamReader(buffIS, "unicode"));
			} else if (first3bytes[0] == (byte) 0xFE && first3bytes[1] == (byte) 0xFF) {
				buffIS.skip(2);
				bufferedReader = new BufferedReader(new InputStreamReader(buffIS, "utf-16be"));
			} else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFF) {
				bufferedReader = new BufferedReader(new InputStreamReader(buffIS, "utf-16le"));
			} else {
				// With no byte-order mark, the whole file is scanned a second time through a
				// separate stream to guess its charset.
				String encodeType = detectFileEncoding(file);

				// A null result or any name without "UTF-8" (including the value returned after a
				// detector error) falls back to GBK.
				if ((encodeType != null) && (encodeType.contains("UTF-8"))) {
					bufferedReader = new BufferedReader(new InputStreamReader(buffIS, "utf-8"));
				} else {
					bufferedReader = new BufferedReader(new InputStreamReader(buffIS, "GBK"));
				}

			}

			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				LogHdp.i("DIY", "line=" + line);

				// 跳过空行
				if (line.equals("\n") || line.isEmpty())
					continue;
				// Separators are tried in turn: full-width comma, ASCII comma, pipe, then space.
				// The first one that yields exactly two parts with a supported address wins.
				String[] entry = splitChannelLine("，", line);

				if (TextUtils.isEmpty(entry[1])) {
					entry = splitChannelLine(",", line);
				}
				if (TextUtils.isEmpty(entry[1])) {
					entry = splitChannelLine("\\|", line);
				}
				if (TextUtils.isEmpty(entry[1])) {
					entry = splitChannelLine(" ", line);
				}
				// Lines that no separator splits into a valid pair are dropped without notice.
				if (!TextUtils.isEmpty(entry[1])) {
					entries.add(entry);
				}

			}
			bufferedReader.close();

		} catch (FileNotFoundException e) {
			LogHdp.e("error", e.getMessage());
		} catch (IOException e) {
			LogHdp.e("error", e.getMessage());
		}
		return entries;
	}

	/**
	 * A channel file uploaded from a PC (MainDownloadCallback, on a worker thread): imported into
	 * custom slot type (1 to 3).
	 */
	void handleUploadedFile(int type, File file) {
		// Runs on the caller's thread, so the file parsing and database work below happen off the
		// UI thread.
		importChannelFile(type, file);
	}

	/**
	 * Slot 1, 2 or 3 maps to type 2001, 2002 or 2003, and any other value goes to 2001. Handler
	 * messages are 101 when work starts, 105 with a text on a skip or failure, and 103 after
	 * saving.
	 */
	private void importChannelFile(int sourceId, File file) {
		ArrayList<String[]> entries = null;
		int typeId;
		if (sourceId == 1) {
			typeId = 2001;
		} else if (sourceId == 2) {
			typeId = 2002;
		} else if (sourceId == 3) {
			typeId = 2003;
		} else {
			typeId = 2001;
		}

		// A missing file reports lastModified as 0. The saved time is one preference value shared
		// by all three slots, so a file whose time matches the last import into any slot is
		// reported as already imported.
		long nowModifyTime = file.lastModified();
		long saveModifyTime = AppPreferences.getInstance().getCustomChannelSaveTime();
		// 时间改变或者文件变化才重新解析
		if (file.exists() && nowModifyTime != saveModifyTime) {
			messageHandler.sendEmptyMessage(101);
		} else {
			messageHandler.obtainMessage(105, "已导入过该节目源").sendToTarget();

			return;
		}

		// Message 101 has already been sent before this point, even when parsing then fails with
		// 105.
		entries = parseChannelFile(file);

		if ((entries == null) || (entries.size() == 0)) {// 是不是解析成功了
			messageHandler.obtainMessage(105, "文件解析异常").sendToTarget();
			return;
		}

		ArrayList<ChannelInfo> channels = new ArrayList<ChannelInfo>();
		for (int i = 0, size = entries.size(); i < size; i++) {
			String channelName = entries.get(i)[0];
			// Semicolon-separated alternatives become '#'-separated, the same joiner used when
			// merging duplicates below.
			String sourceUrls = entries.get(i)[1].replace(";", "#");
			// 已经存在
			boolean isExist = false;
			for (ChannelInfo channel : channels) {
				if (channelName.equals(channel.getName())) {
					String urlList = channel.getUrllist();
					urlList = urlList + "#" + sourceUrls;
					channel.setUrllist(urlList);
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				ChannelInfo channel = new ChannelInfo();
				// Number and id both come from the entry index, so they stay within 20001 and
				// above and are unique within one import.
				channel.setNum(String.valueOf(20001 + i));
				channel.setId(20001 + i);
				channel.setName(channelName);
				channel.setUrllist(sourceUrls);
				channel.setItemid(typeId);
				channel.setEpgid("");

				channels.add(channel);
			}
		}
		// 保存数据库前，把刚才相应的type的频道节目源全都删了
		ChannelInfoDao.getInstance(HDPApplication.getInstance()).deleteByItemId(typeId);
		// Because the type's old rows were deleted just before, each import replaces that slot's
		// channels instead of adding to them.
		ChannelInfoDao.getInstance(HDPApplication.getInstance()).saveChannels(channels);

		ChannelType channelType = new ChannelType();
		channelType.setId(typeId);
		channelType.setMain(1);
		channelType.setName(channelTypeName(typeId));
		// The type row is only written if absent, so its name and main flag from the first import
		// stay in place.
		ChannelTypeDao.getInstance(HDPApplication.getInstance()).saveTypeIfAbsent(channelType);

		// 所有信息保存完毕存下文件更改时间。
		AppPreferences.getInstance().setCustomChannelSaveTime(nowModifyTime);
		// The modify time is saved only after both DAO writes, so a failed parse leaves the file
		// eligible for another import.
		messageHandler.sendEmptyMessage(103);

	}

	// 按分隔符拆成频道名和地址，地址协议不支持时置空
	private String[] splitChannelLine(String regex, String sourceStr) {
		// Returns {"", ""} unless the split gives exactly two parts; an empty address tells
		// parseChannelFile to try the next separator.
		String[] parts;
		String[] entry;
		boolean isUrlError;

		// The separator is a regex, which is why the caller escapes the pipe. Trailing empty parts
		// are dropped, so "Name," gives one part and is rejected.
		parts = sourceStr.split(regex);

		if (parts.length != 2) {
			entry = new String[] { "", "" };
		} else {
			entry = new String[] { "", "" };
			LogHdp.i("DIY", "strs[0]=" + parts[0] + "strs[1]=" + parts[1]);
			entry[0] = parts[0].trim();
			entry[1] = parts[1].trim();
			isUrlError = !entry[1].startsWith("http");
			isUrlError = isUrlError & !entry[1].startsWith("rtmp://");
			isUrlError = isUrlError & !entry[1].startsWith("p2p://");
			isUrlError = isUrlError & !entry[1].startsWith("cctv://");
			isUrlError = isUrlError & !entry[1].startsWith("cdtv://");
			isUrlError = isUrlError & !entry[1].startsWith("sdtv://");
			isUrlError = isUrlError & !entry[1].startsWith("qqtv://");
			isUrlError = isUrlError & !entry[1].startsWith("sohu://");
			isUrlError = isUrlError & !entry[1].startsWith("qq://");
			isUrlError = isUrlError & !entry[1].startsWith("sohutv://");
			isUrlError = isUrlError & !entry[1].startsWith("rtsp://");
			isUrlError = isUrlError & !entry[1].startsWith("letv0http://");
			isUrlError = isUrlError & !entry[1].startsWith("letv://");
			isUrlError = isUrlError & !entry[1].startsWith("mms://");
			isUrlError = isUrlError & !entry[1].startsWith("shop://");

			if (isUrlError) {
				// 这里直接就过滤了
				LogHdp.e("DIY", "strs_b[1] start error");
				entry[1] = "";
			}
		}
		return entry;
	}

	/**
	 * Feeds the file to UniversalDetector in 4096-byte chunks and returns its charset name. The
	 * result can be null when nothing is detected; on an exception the initial value is returned
	 * instead.
	 */
	private String detectFileEncoding(File file) throws IOException {
		String charset = "xxx";
		FileInputStream fis = null;

		try {
			byte[] buf = new byte[4096];
			fis = new FileInputStream(file);
			UniversalDetector detector = new UniversalDetector(null);

			int nread;
			// Reading stops at end of file or as soon as detector.isDone() returns true. The buffer
			// holds 4096 bytes per read.
			while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
				detector.handleData(buf, 0, nread);
			}
			// dataEnd must come before getDetectedCharset so the detector can settle on a result
			// from partial input.
			detector.dataEnd();
			charset = detector.getDetectedCharset();
			return charset;
		} catch (Exception e) {
			LogHdp.e("error", e.getMessage());
		} finally {
			if (fis != null)
				fis.close();
		}
		return charset;
	}

	/**
	 * Display name of a custom type: 2002 and 2003 get their own names, and 2001 or any other id
	 * gets the first one.
	 */
	private String channelTypeName(int sourceId) {
		String sourceName = "自定义01";
		if (sourceId == 2001)
			sourceName = "自定义01";
		else if (sourceId == 2002)
			sourceName = "自定义02";

		else if (sourceId == 2003)
			sourceName = "自定义03";
		return sourceName;
	}

	/**
	 * 注册广播接收
	 */
	private void registerMainReceiver() {
		// Listens for the replay, main-change and channel-change actions; onResume itself sends
		// READYREPLAY_MAIN, which this receiver also matches.
		mainReceiver = new MainActionReceiver(this);
		mainFilter = new IntentFilter();

		mainFilter.addAction("READYREPLAY_MAIN");
		mainFilter.addAction("changeMain");

		mainFilter.addAction("changeChannelMain");

		mainFilter.addAction("changeToFalseMain");
		registerReceiver(mainReceiver, mainFilter);
	}

	/**
	 * 初始化httpserver和downloadmap相关
	 */
	private void initHttpServerListener() {
		// Any failure while reaching the HTTP server is swallowed, so uploads are not delivered to
		// this activity, and nothing is logged.
		try {
			ServerManager.getInstance().getHttpServer().setDownloadCallback(new MainDownloadCallback(this));
		} catch (Exception e) {
		}
	}

	/**
	 * 创建退出对话框并加载退出图片
	 */
	private void setupExitDialog() {
		// The dialog is built only once; later calls just reload the picture into the existing
		// image view.
		if (exitDialog == null) {
			// exitDialogView is inflated only while exitBgImage is null, so both are created
			// together.
			if (exitBgImage == null) {
				exitDialogView = getLayoutInflater().inflate(R.layout.exit_lay,
						null);
				exitBgImage = (ImageView) exitDialogView
						.findViewById(R.id.bgexit);
			}
			exitDialog = new AlertDialog.Builder(this)
					.setView(exitDialogView)
					.setPositiveButton(R.string.dialog_exit_ok,
							new ExitConfirmListener(this))
					.setNegativeButton(R.string.dialog_exit_cancel, null)
					.create();
			exitDialog.setCanceledOnTouchOutside(false);
			exitBgImage.setOnClickListener(new ExitImageClickListener(this));
		}
		if (imageLoader == null) {
			imageLoader = new b_2(this);
		}

		// Passes the exit picture URL preference, the dialog's image view and the screen width
		// less 20 dp, e.g. 1080 - 60 = 1020 px at density 3.
		imageLoader.a(AppPreferences.getInstance().getExitPicUrl(),
				exitBgImage, DensityUtil.ScreenWidth(this) - DensityUtil.dip2px(this, 20));

	}

	/**
	 * Opens the exit picture's link preference with ACTION_VIEW. A bad or missing link, or no app
	 * to handle it, is caught and only printed.
	 */
	final void openUrlInBrowser() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(AppPreferences.getInstance()
					.getExitPicHref()));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Hide title right button */
	public void hideTitleRightButton() {
		Button btnRight = (Button) titleBarLayout.findViewById(R.id.title_btn_right);
		btnRight.setVisibility(View.GONE);
	}

	/** Show title right button */
	public void showTitleRightButton(int resIdBg) {
		Button btnRight = (Button) titleBarLayout.findViewById(R.id.title_btn_right);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setBackgroundResource(resIdBg);
		// A new listener is attached each time the button is shown.
		btnRight.setOnClickListener(new MainRightBtnListener(this));
	}

	/**
	 * called when any of bottom buttons clicked 响应下方导航按钮的点击监听器
	 */
	@Override
	public void onPanelSelected(View view, PanelType item) {
		// The page index is the enum ordinal, so the pager's page order must match the order of
		// the PanelType constants.
		currentPageIndex = item.ordinal();
		setMenuTitle(bottomNavigation.getMenuInfo());

		switch (item) {


		// The control panel hides the title bar and, from KitKat on, tints the status bar with the
		// control colour. The isShown check makes a repeated selection do nothing to the bar.
		case PANEL:
			if (titleBarLayout != null && titleBarLayout.isShown()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					SystemBarTintManager tintManager = new SystemBarTintManager(this);
					tintManager.setStatusBarTintEnabled(true);
					tintManager.setStatusBarTintColor(getResources().getColor(R.color.title_bar_ctrl));
				}
				titleBarLayout.setVisibility(View.GONE);
			}
			viewPager.setCurrentItem(item.ordinal());
			if (ctrlPanelFragment != null) {
				ctrlPanelFragment.refreshPanel();
			}
			break;

		// HOME and CENTER bring the title bar back with the normal title colour if the panel had
		// hidden it.
		case HOME:
			if (titleBarLayout != null && !titleBarLayout.isShown()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					SystemBarTintManager tintManager = new SystemBarTintManager(this);
					tintManager.setStatusBarTintEnabled(true);
					tintManager.setStatusBarTintColor(getResources().getColor(R.color.title_bar_bg));
				}
				titleBarLayout.setVisibility(View.VISIBLE);
			}
			viewPager.setCurrentItem(item.ordinal());
			break;
		case CENTER:
			if (titleBarLayout != null && !titleBarLayout.isShown()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					SystemBarTintManager tintManager = new SystemBarTintManager(this);
					tintManager.setStatusBarTintEnabled(true);
					tintManager.setStatusBarTintColor(getResources().getColor(R.color.title_bar_bg));
				}
				titleBarLayout.setVisibility(View.VISIBLE);
			}
			viewPager.setCurrentItem(item.ordinal());
			break;

		default:
			break;
		}
	}

	/** Set the title of menu item */
	public void setMenuTitle(MenuItemInfo menuItemInfo) {
		// Goes through setTitle(CharSequence) below, which also resets the title layout and
		// buttons.
		setTitle(menuItemInfo.title);
	}

	/**
	 * Refresh all fragments content 刷新布局
	 */
	public void refreshFragments(boolean keepState) {
		// The keepState flag is not read; the adapter is always told page 0 is selected.
		if (null != pagerAdapter) {
			pagerAdapter.setFragmentSelected(0, true);
		}
	}

	/** 弹出提示框 */
	void showAlert(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(R.string.ok, null).create().show();
	}

	/**
	 * Open back activity 打开BackActy页面
	 */
	public void openBackActivity() {
		startActivity(new Intent(this, BackActy.class));
	}

	/**
	 * 控制面板
	 */
	void updateCtrlPanel(boolean isOnlineContent) {
		// The control panel is fragment index 0. The state is only pushed once that fragment is
		// added.
		if (fragments != null && fragments.size() > 0) {
			// Only the first fragment is checked. If it is not a CtrlPanelFragment,
			// ctrlPanelFragment keeps its old value.
			BaseFragment fragment = fragments.get(0);
			if (fragment != null && fragment instanceof CtrlPanelFragment) {
				ctrlPanelFragment = (CtrlPanelFragment) fragment;
				// Before the fragment is attached the call does nothing, and the state is not
				// queued for later.
				if (ctrlPanelFragment.isAdded()) {
					if (isOnlineContent) {
						ctrlPanelFragment.showOnlineState();
					} else
						ctrlPanelFragment.showOfflineState();
				}
			}
		}
	}

	/**
	 * regeist the action for checking network 注册网络检测
	 */

	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(
			this);

	/**
	 * Registration errors are swallowed, so a failed registration only means no network change
	 * events arrive.
	 */
	public void registerNetworkReceiver() {

		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

			registerReceiver(networkReceiver, intentFilter);
		} catch (Exception e) {
		}

	}

	/**
	 * Unregistering a receiver that was never registered throws; the catch makes this safe to call
	 * from onDestroy in any case.
	 */
	public void unregisterNetworkReceiver() {
		try {
			unregisterReceiver(networkReceiver);
		} catch (Exception e) {

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result from a started activity refreshes the pager; the request code is not
		// checked.
		if (RESULT_OK == resultCode) {
			this.refreshFragments(true);
		}
	}

	/**
	 * 调用父类方法，点击Home键时会调用onStop，当点击返回键时会既调用OnStop，又调用OnDestroy
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Clears the loading view that onResume shows while opening a channel, so it is not left
		// showing when the user returns.
		loadLayout.setVisibility(View.GONE);

	}

	/**
	 * Operation for views 应用点击事件 点击退出按钮时触发
	 */
	@Override
	public void onBackPressed() {
		// Back never finishes this activity directly; it opens BackActy instead.
		this.openBackActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		/* Special functions */
		case R.id.title_btn_right:
			this.startActivity(new Intent(MainActivity.this, SearchActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * Order matters here: the sliding menu's behind view is set before its options, and
	 * setContentView comes before every findViewById.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionIntent = new Intent();
		imageLoader = new b_2(this);

		currentActivity = this;

		setBehindContentView(R.layout.menu_frame);
		progressDialog = new ProgressDialog(MainActivity.this);

		initHttpServerListener();

		// Slide menu
		SlidingMenu menu = getSlidingMenu();
		menu.setMode(SlidingMenu.LEFT);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f); // 0-1.0f
		// Behind width is 70% of the stored screen width, e.g. 1080 * 0.7 = 756 px.
		menu.setBehindWidth((int) (AppState.getInstance().getScreenWidth() * 0.7));
		menu.setTouchModeAbove(2);

		// Main page
		setContentView(R.layout.activity_main);
		statusBarPlaceholder = this.findViewById(R.id.fix_status_bar_height);
		titleBarLayout = (RelativeLayout) findViewById(R.id.title_bar_layout);

		// Menu button
		this.findViewById(R.id.title_btn_left).setOnClickListener(this);

		bottomNavigation = (BottomNavigationView) findViewById(R.id.bottomNavigationView);
		// Posting defers the menu refresh until the navigation view has been attached and laid
		// out.
		bottomNavigation.post(new MenuRefreshRunnable(this));
		bottomNavigation.setMenuButtonClickListener(this);

		loadLayout = (RelativeLayout) findViewById(R.id.loadlay);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// A limit of 2 keeps up to two pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(2);
		pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);
		// The pager listener is attached after HOME is selected, so that selection does not go
		// through MainPageChangeListener.
		bottomNavigation.setSelectedItem(PanelType.HOME);

		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
		viewPager.setCurrentItem(currentPageIndex);

		registerNetworkReceiver();
		setupExitDialog();

		// In debug builds, channel types in the 3000 range are deleted on each start.
		if (HDPApplication.debugEnabled) {
			ChannelTypeDao.getInstance(currentActivity).deleteType3000Range();
		}
		registerMainReceiver();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pagerAdapter = null;
		viewPager = null;
		// Assumes registerMainReceiver ran in onCreate; unregistering a receiver that was never
		// registered would throw here.
		unregisterReceiver(mainReceiver);
		ServerManager.destroy();
		unregisterNetworkReceiver();
		Intent intent = new Intent(MainActivity.this, ScanServices.class);

		// The scan service is stopped only if it is found running, so no stop request is sent
		// otherwise.
		if (NetUtils.isExistService(MainActivity.this,
				ScanServices.class.getName())) {
			System.out.println("stop service");
			stopService(intent);
		}
	}

	/**
	 * 发送ONPAUSE广播
	 */
	@Override
	protected void onPause() {

		// The broadcast goes out before super.onPause, while the activity is still in its resumed
		// state.
		actionIntent.setAction("ONPAUSE");
		sendBroadcast(actionIntent);
		super.onPause();
	}

	/**
	 * 发送ONRESUME广播，并按保存的节目名打开点播或频道详情
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Re-applies the selected menu title each time the activity comes back, since setTitle
		// also resets the title buttons.
		setMenuTitle(bottomNavigation.getMenuInfo());

		actionIntent.setAction("ONRESUME");
		sendBroadcast(actionIntent);

		// The saved name picks the branch: the on-demand marker opens OnDemandActivity, any other
		// name is looked up as a channel, and an empty name lets a pending intent run.
		String broadcastName = AppState.getInstance().getSourceUrl();
		if (!TextUtils.isEmpty(broadcastName)) {
			if (broadcastName.equals("HDP-ONDEMAND")) {
				// The tertiary value is used as the title, the secondary as the path and the play
				// mode as the index; both strings must be non-empty.
				String title = AppState.getInstance().getTertiaryUrl();
				String path = AppState.getInstance().getSecondaryUrl();
				int index = AppState.getInstance().getPlayMode();

				LogHdp.v("path = ", path);
				LogHdp.v("title = ", title);
				LogHdp.v("index = ", index + "`");
				if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(title)) {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, OnDemandActivity.class);
					intent.putExtra("path", path);
					intent.putExtra("title", title);
					intent.putExtra("index", index);
					startActivity(intent);

				} else {
					ToastText.toastBlack(this, "相关节目已失效", true);
				}
			} else {
				// Clearing the name first means the lookup below runs at most once per saved name.
				AppState.getInstance().setSourceUrl("");
				loadLayout.setVisibility(View.VISIBLE);

				ChannelInfo channel = null;
				List<ChannelInfo> channels = ChannelInfoDao.getInstance(this).getAllChannels();

				// The match is exact and case-sensitive, and the first channel with that name is
				// used.
				for (int i = 0; i < channels.size(); i++) {
					if (channels.get(i).getName().equals(broadcastName)) {
						LogHdp.v("name = " + broadcastName, "channel = "
								+ channels.get(i).getName());
						channel = channels.get(i);
						break;
					}
				}

				if (null != channel) {

					// The same channel and an empty ChannelType go both to receivers as a
					// broadcast and to the detail screen as extras.
					Intent intent = new Intent();
					intent.setAction("READYREPLAY_MAIN");
					intent.putExtra("key_channel", channel);
					intent.putExtra("key_type", new ChannelType());
					sendBroadcast(intent);

					Intent detailIntent = new Intent(this, ChannelDetailActivity.class);
					detailIntent.putExtra("key_channel", channel);
					detailIntent.putExtra("key_type", new ChannelType());
					detailIntent.putExtra("from", "READYREPLAY_MAIN");
					startActivity(detailIntent);
				} else {
					// Not found: the loading view is hidden again and the missing name is shown in
					// a toast.
					loadLayout.setVisibility(View.GONE);
					ToastText.toastBlack(this, "找不到" + broadcastName, true);
				}

			}
		} else if (resumePending && null != pendingIntent) {
			loadLayout.setVisibility(View.VISIBLE);
			// DelayedStartTask runs 500 ms later on the timer thread; the loading view stays
			// visible until something hides it.
			timer.schedule(new DelayedStartTask(this), 500);
		}
	}

	/**
	 * Fix the title 锁定标题
	 */
	@Override
	public void setTitle(int titleId) {
		// Resolves the string resource and reuses the CharSequence version below.
		setTitle(getString(titleId));
	}

	@Override
	public void setTitle(CharSequence title) {
		// An empty title, or a call before onCreate has found the title bar, leaves the bar
		// unchanged.
		if (!TextUtils.isEmpty(title) && titleBarLayout != null) {
			// Title content
			TextView titleTextView = (TextView) titleBarLayout.findViewById(R.id.title);
			titleTextView.setText(title);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
			params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			// Left margin is 5/64 of the screen width with integer division, e.g. 1080 * 5 / 64 =
			// 84 px.
			params.setMargins(DensityUtil.ScreenWidth(this) * 5 / 64, 0, 0, 0);
			titleTextView.setLayoutParams(params);
			titleTextView.setGravity(Gravity.CENTER_VERTICAL);

			// Hide return menu in main screen
			Button btnLeft = (Button) titleBarLayout.findViewById(R.id.title_btn_left);
			btnLeft.setVisibility(View.GONE);

			// Special buttons
			Button btnRight = (Button) titleBarLayout.findViewById(R.id.title_btn_right);
			// The right button is shown on every title change with this activity as its listener,
			// undoing an earlier hideTitleRightButton.
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setOnClickListener(this);
		}
	}
}
