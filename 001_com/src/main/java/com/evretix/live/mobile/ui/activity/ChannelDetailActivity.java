/*
 * Plays one live channel and lets the user cast it to a TV. onCreate reads the channel from the
 * intent and links the tab group and pager through two listeners. It also registers a receiver for
 * channel actions and starts playback with a randomly chosen ad. Both changeTab and configuration
 * changes end in applyOrientation, which resizes the player. Casting starts in connectDevice: with
 * a box already connected it goes straight to the projection popup; otherwise a scan runs, and
 * onDeviceSelected leads to the same popup. Meanwhile JmDNS callbacks fill airplayService for
 * startCasting.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.base.NetworkState;
import com.evretix.live.mobile.bean.AdvItem;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.bean.DeviceInfo;
import com.evretix.live.mobile.bean.PlayAdvResult.PlayAdv;
import com.evretix.live.mobile.bean.RootDevices;
import com.evretix.live.mobile.client.ServerClient;
import com.evretix.live.mobile.player.PlayerView;
import com.evretix.live.mobile.ui.fragment.FunctionFragment;
import com.evretix.live.mobile.ui.widget.DevicePopupWindow;
import com.evretix.live.mobile.ui.widget.OnDeviceSelectedListener;
import com.evretix.live.mobile.ui.widget.TargetProjectionPopup;
import com.evretix.live.mobile.util.DensityUtil;
import com.evretix.live.mobile.util.SharePrefUtils;
import com.evretix.live.mobile.util.airplay.AirPlayClientService;

import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

/**
 * 直播详情: the player on top, and below it the function, EPG and comment pages. Started with the
 * extras key_channel (ChannelInfo), key_type (ChannelType) and, from lists, from. Turning the phone
 * (or the player's size button) switches between the portrait page and a full-screen landscape
 * player.
 */
public class ChannelDetailActivity extends BaseActivity implements ServiceListener, OnDeviceSelectedListener {

	ChannelInfo currentChannel;
	ChannelType channelType;
	PlayerView playerView;
	ChannelDetailPagerAdapter pagerAdapter;
	FunctionFragment functionFragment;
	Fragment epgFragment;
	Fragment commentFragment;
	ViewPager viewPager;
	RadioGroup tabGroup;
	RadioButton radioFunction;
	RadioButton radioEpg;
	RadioButton radioComment;
	/**
	 * Last orientation requested through changeOrientation; it starts as portrait, and
	 * onConfigurationChanged does not update it.
	 */
	int currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

	// casting to a TV box (ServerClient) or an AirPlay receiver found by JmDNS
	boolean airplayFound = false;
	/**
	 * Cleared in onDestroy before being closed on its own thread.
	 */
	JmDNS jmdns;
	InetAddress localAddress;
	/**
	 * Set by serviceResolved and read by startCasting; serviceRemoved clears only airplayFound and
	 * leaves this value in place.
	 */
	private ServiceInfo airplayService;
	/**
	 * Both handlers are built during construction on the main thread, so their messages run on the
	 * main looper.
	 */
	Handler uiHandler = new ChannelDetailPushHandler(this);
	Handler sendHandler = new Handler(new PushToHdpCallback(this));
	ServerClient.callSendMsgBack sendCallBack = new SendMsgCallback(this);
	DevicePopupWindow devicePopup;
	List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
	RootDevices rootDevices;
	SharePrefUtils prefUtils;

	private ChannelActionReceiver actionReceiver;
	private ChannelDetailOrientationListener orientationListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_detail);
		Intent intent = getIntent();
		currentChannel = (ChannelInfo) intent.getSerializableExtra("key_channel");
		channelType = (ChannelType) intent.getSerializableExtra("key_type");
		// Without a channel the screen closes before any view or receiver is set up, so playerView
		// stays null; onResume, onPause and onDestroy check it for that reason.
		if (currentChannel == null) {
			finish();
			return;
		}
		prefUtils = new SharePrefUtils(this);
		prefUtils.saveHuibogid(currentChannel.getHuibo());
		// A stored null is replaced by an empty RootDevices, so the field is never null after this
		// line.
		rootDevices = prefUtils.getRootDevices() == null ? new RootDevices() : prefUtils.getRootDevices();

		playerView = (PlayerView) findViewById(R.id.player_view);
		playerView.setNetworkState(netState);
		tabGroup = (RadioGroup) findViewById(R.id.tab_group);
		radioFunction = (RadioButton) findViewById(R.id.radio_function);
		radioEpg = (RadioButton) findViewById(R.id.radio_epg);
		radioComment = (RadioButton) findViewById(R.id.radio_comment);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pagerAdapter = new ChannelDetailPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ChannelDetailPageChangeListener(this));
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
		// Checked after both listeners are attached, so the tab listener also runs for the initial
		// tab.
		tabGroup.check(R.id.radio_function);

		actionReceiver = new ChannelActionReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("FUNCTION_FRAGMENT_SEND_BRODCAS_TO_PRO_TO_TV");
		filter.addAction("over_detail");
		filter.addAction("--------");
		filter.addAction("initChannel");
		filter.addAction("reply_channel");
		// Unregistered in onDestroy only when playerView is set, which holds whenever this line is
		// reached.
		registerReceiver(actionReceiver, filter);

		orientationListener = new ChannelDetailOrientationListener(this, this);
		// The portrait layout is applied first, so the player already has its 16:9 strip when
		// setChannel starts it.
		applyOrientation(false);
		// The ad argument may be null when ads are off or none are listed.
		playerView.setChannel(currentChannel, channelType, getRandomAdv());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (playerView != null) {
			playerView.onResume();
			// The orientation listener is enabled only while resumed, paired with disable in
			// onPause.
			orientationListener.enable();
		}
	}

	@Override
	protected void onPause() {
		if (playerView != null) {
			orientationListener.disable();
			playerView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (playerView != null) {
			unregisterReceiver(actionReceiver);
			playerView.onDestroy();
			if (devicePopup != null && devicePopup.isShowing()) {
				devicePopup.dismiss();
			}
			// The field is cleared first and the close runs on a new thread, so the main thread
			// does not wait for it; failures are only printed.
			final JmDNS dns = jmdns;
			jmdns = null;
			if (dns != null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							dns.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onNetStateChanged(NetworkState state) {
		playerView.onNetworkChanged(state);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any landscape configuration gets the full-screen layout; anything else gets portrait.
		applyOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	/**
	 * Tab 1 is the full-screen landscape player, tab 0 the portrait page.
	 */
	public void changeTab(int index) {
		// Any index other than 1, for example 0 or 2, requests portrait.
		changeOrientation(index == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	final void changeOrientation(int orientation) {
		currentOrientation = orientation;
		setRequestedOrientation(orientation);
		// Reverse landscape also counts as landscape, so both turned directions get the
		// full-screen layout.
		applyOrientation(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	}

	/**
	 * Landscape hides the pages and the status bar and gives the player the whole screen; portrait
	 * gives it a 16:9 strip of the screen width. The player is told 1 for landscape, 0 for portrait.
	 */
	private void applyOrientation(boolean landscape) {
		ViewGroup.LayoutParams params = playerView.getLayoutParams();
		int pages = landscape ? View.GONE : View.VISIBLE;
		tabGroup.setVisibility(pages);
		viewPager.setVisibility(pages);
		if (landscape) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Integer arithmetic: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px.
			params.height = DensityUtil.ScreenWidth(this) * 9 / 16;
		}
		playerView.setLayoutParams(params);
		playerView.setOrientation(landscape ? 1 : 0);
	}

	/**
	 * One of the configured player ads, picked at random, or null when ads are off or none are
	 * listed.
	 */
	final AdvItem getRandomAdv() {
		PlayAdv adv = AppState.getInstance().getPlayAdv();
		// An enable value of 0 or below turns ads off even when the list has entries.
		if (adv == null || adv.getEnable() <= 0 || adv.getAdvList() == null || adv.getAdvList().isEmpty()) {
			return null;
		}
		List<AdvItem> list = adv.getAdvList();
		// nextInt(size) returns 0 to size-1; with 3 ads, for example, the index is 0, 1 or 2.
		return list.get(new Random().nextInt(list.size()));
	}

	/**
	 * "投屏": with a connected TV box, the projection popup offers AirPlay or the box; otherwise the
	 * device list opens and a scan starts. AirPlay receivers are looked up in the background.
	 */
	final void connectDevice() {
		// The AirPlay lookup starts on every call, whichever branch follows.
		new JmDnsInitThread(this).start();
		if (ServerClient.getInstance().isConnected()) {
			showProjectionPopup();
		} else {
			ServerClient.getInstance().setScanListener(new ScanResultListener(this));
			// run() is called directly rather than on a new thread, so it finishes before the
			// popup is checked.
			new ShowDevicePopupTask(this).run();
			if (!devicePopup.isShowing()) {
				devicePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			}
			// The scan starts after the list is on screen; results go to the ScanResultListener
			// set above.
			ServerClient.getInstance().scan();
		}
	}

	private void showProjectionPopup() {
		TargetProjectionPopup popup = new TargetProjectionPopup(this);
		popup.setListener(new ChannelDetailClickListener(this));
		popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onDeviceSelected(DeviceInfo device) {
		// The device is stored both as the connected one and as the latest, then the same
		// projection popup as the connected branch opens.
		ServerClient.getInstance().setConnectedDevice(device);
		prefUtils.saveLatestDevices(device);
		if (devicePopup != null) {
			devicePopup.dismiss();
		}
		showProjectionPopup();
	}

	/**
	 * Asks the AirPlay receiver to play the address the player opened last.
	 */
	final void startCasting() {
		String url = prefUtils.getKeyValue("KEY_LAST_URL_PLAY");
		try {
			// A stored value that is not a valid URL makes new URL throw; the exception is only
			// printed and nothing is sent.
			new AirPlayClientService(new AirPlayCallbackAdapter(this)).playVideo(new URL(url), airplayService);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports a push to the TV to the analytics service.
	 */
	final void sendCastMessage(String message) {
		com.b.a.e.a(this, "event_send_tv", message);
	}

	final void postMessage(int type, Object... data) {
		// Lets background threads hand scan data to ScanDataUpdater, which then runs on the UI
		// thread.
		runOnUiThread(new ScanDataUpdater(this, type, data));
	}

	final DeviceInfo[] toDeviceArray(List<DeviceInfo> list) {
		return ServerClient.getInstance().copyDeviceList(list);
	}

	final InetAddress getLocalIpv4() throws Exception {
		// Resolves the Wi-Fi address string returned by ServerClient into an InetAddress.
		return InetAddress.getByName(ServerClient.getWifiIP(this));
	}

	@Override
	public void serviceAdded(ServiceEvent event) {
		// Each added service gets its own thread to request its details; serviceResolved then
		// records them.
		new Thread(new ServiceInfoRequester(this, event)).start();
	}

	@Override
	public void serviceRemoved(ServiceEvent event) {
		airplayFound = false;
	}

	@Override
	public void serviceResolved(ServiceEvent event) {
		// With several receivers, the one resolved last is the one used.
		airplayService = event.getInfo();
		airplayFound = true;
	}
}
