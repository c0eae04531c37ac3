/*
 * Drives a remote-control panel for a box on the local network. A header button shows the current
 * device, a popup lists saved devices to pick from, and a ViewPager with a touch page and a digit
 * page is kept in step with a RadioGroup. onClick maps view ids to KeyEvent codes and sends them
 * through ServerClient on AsyncTask's executor. Scan results reach postEvent through a static
 * ScanResultForwarder, and each one is applied by a ScanEventRunnable that updates deviceList,
 * rootDevices and prefs.
 */
package com.evretix.live.mobile.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evretix.live.mobile.util.WeakHandler;
import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.adapter.FragmentListPagerAdapter;
import com.evretix.live.mobile.bean.DeviceInfo;
import com.evretix.live.mobile.bean.RootDevices;
import com.evretix.live.mobile.client.ServerClient;
import com.evretix.live.mobile.ui.widget.DevicePopupWindow;
import com.evretix.live.mobile.ui.widget.OnDeviceSelectedListener;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.NetUtils;
import com.evretix.live.mobile.util.SharePrefUtils;
import com.evretix.live.mobile.util.ToastText;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jmdns.ServiceInfo;

public class CtrlPanelFragment extends AbstractFragment implements
		View.OnClickListener, OnDeviceSelectedListener {
	private RelativeLayout currentDeviceButton;
	ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private FragmentManager fragmentManager;
	RadioGroup modeSelector;

	/**
	 * This is the list the popup shows. It is refilled by clearing it and adding the saved root
	 * devices, and a newly found device joins it only while it is empty.
	 */
	List<DeviceInfo> deviceList = Collections
			.synchronizedList(new ArrayList<DeviceInfo>());
	/**
	 * Collects devices found during this fragment's life and is saved to prefs on each
	 * SCAN_FOUND_DEVICE event. onClick starts a new scan only while this list is still empty.
	 */
	RootDevices rootDevices = new RootDevices();
	SharePrefUtils prefs = null;
	InetAddress address = null;
	Button actionButton = null;
	ImageView imageView = null;
	private HashMap<String, String> deviceNames;

	private Map<String, ServiceInfo> serviceInfos;

	private WeakHandler handler = new WeakHandler(
			new FragmentHandlerCallback(this));

	/**
	 * ScanResultForwarder calls this with each scan result. The code and arguments are wrapped in
	 * a ScanEventRunnable and posted to handler instead of being applied on the scanner's call.
	 */
	void postEvent(int eventCode, Object... eventArgs) {
		handler.post(new ScanEventRunnable(this, eventCode, eventArgs));
	}

	View headerView = null;
	View footerView = null;
	boolean canScan = true;
	/**
	 * Static so that StartScanRunnable can read it: onCreate sets it, onDestroy clears it, and a
	 * later instance's onCreate replaces it.
	 */
	public static ServerClient.ScanListener scanListener;

	/**
	 * Does nothing until bindViews has found the header button. The label shows the deviceNames
	 * entry for ip when that entry is non-empty, else name. An empty ip always shows name.
	 */
	void showDevice(String name, String ip) {
		if (currentDeviceButton != null) {
			TextView tvDeviceName = (TextView) currentDeviceButton
					.findViewById(R.id.tv_device_name);
			if (deviceNames != null && !TextUtils.isEmpty(ip)) {
				// 获取设备的命名
				try {
					if (!TextUtils.isEmpty(deviceNames.get(ip))) {
						tvDeviceName.setText(deviceNames.get(ip));
					} else {
						tvDeviceName.setText(name);
					}
				} catch (Exception e1) {
					tvDeviceName.setText(name);
				}
			} else {
				tvDeviceName.setText(name);
			}
			TextView tvDeviceIp = (TextView) currentDeviceButton
					.findViewById(R.id.tv_device_ip);
			tvDeviceIp.setText(ip);
			// A ServiceInfo stored under the shown ip is passed to HDPApplication. A failure here
			// is ignored, since the labels are already set.
			try {
				if (serviceInfos != null && !serviceInfos.isEmpty()) {
					ServiceInfo serviceInfo = serviceInfos.get(ip);
					if (serviceInfo != null) {
						HDPApplication.getInstance().setServiceInfo(serviceInfo);
					}
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * The saved root devices replace deviceList only when that saved list is non-empty, so an
	 * empty store keeps the current entries. The popup is built once and is shown only if it is
	 * hidden and this fragment is visible.
	 */
	private void showDevicePopup() {
		if (prefs == null) {
			prefs = new SharePrefUtils(getActivity());
		}
		if (prefs != null) {
			if (prefs.getRootDevices() != null) {
				if (!prefs.getRootDevices().allDevice.isEmpty()) {
					deviceList.clear();
					deviceList.addAll(prefs.getRootDevices().allDevice);
				}
			}
		}

		if (devicePopup == null) {
			devicePopup = new DevicePopupWindow(this.getActivity());
			devicePopup.setAnimationStyle(R.style.AnimationFade);
			devicePopup.setOnDeviceSelectListener(this);
		}
		if (devicePopup != null) {
			devicePopup.setOnDismissListener(dismissListener);
		}

		if (!devicePopup.isShowing() && this.isVisible()) {
			// Example: a 300 px popup under a 200 px button gives x = 50, and the offset of -50
			// shifts the popup left so that both centres line up.
			int spinnerWidth = getResources().getDimensionPixelSize(
					R.dimen.device_popwindow_width);
			// Horizontal offset that centres the popup under the device button
			int x = spinnerWidth / 2 - currentDeviceButton.getWidth() / 2;
			devicePopup.setDevices(deviceList);
			devicePopup.showAsDropDown(currentDeviceButton, -x, 0);
		}

	}

	@Override
	protected View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_ctrl_panel, null);
	}

	@Override
	protected void initData() {

		// An empty ip shows the not-connected label without a name lookup. resetDisplay re-runs
		// this method, so the adapter is attached only when none is set, while both listeners are
		// simply replaced. viewPager and modeSelector must already be bound.
		showDevice(getString(R.string.tv_device_not_connected), "");
		fragmentManager = this.getFragmentManager();
		fragments = new ArrayList<Fragment>();
		fragments.add(new TouchControlFragment(this));
		// DigitalPadFragment gets this fragment as its click listener, so the digit buttons end up
		// in onClick.
		fragments.add(new DigitalPadFragment(this));

		if (viewPager.getAdapter() == null) {
			viewPager.setAdapter(new FragmentListPagerAdapter(fragmentManager,
					fragments));
		}
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		modeSelector.setOnCheckedChangeListener(new ModeCheckedListener(this));
	}

	@Override
	protected void bindViews(View v) {
		currentDeviceButton = (RelativeLayout) v
				.findViewById(R.id.btn_cur_device);
		viewPager = (ViewPager) v.findViewById(R.id.ctr_viewPager);
		modeSelector = (RadioGroup) v.findViewById(R.id.mode_selector);

	}

	@Override
	public void onDeviceSelected(DeviceInfo device) {
		// The chosen device is stored as the latest one, so loadData shows it again after a
		// resume.
		ServerClient.getInstance().setConnectedDevice(device);
		prefs.saveLatestDevices(device);
		showDevice(device.name, device.ip);
	}

	@Override
	protected void loadData() {
		// Does nothing before the header is bound or before prefs exists. With no stored latest
		// device, the first saved root device is shown and then saved as the latest; for example,
		// saved [A, B] with no latest shows A.
		if (currentDeviceButton != null && prefs != null) {
			currentDeviceButton.setOnClickListener(this);
			DeviceInfo device = prefs.getLatestDevices();
			if (device == null) {
				if (prefs.getRootDevices() != null) {
					if (!prefs.getRootDevices().allDevice.isEmpty()) {
						deviceList.clear();
						deviceList.addAll(prefs.getRootDevices().allDevice);
						device = deviceList.get(0);
					}
				}
			}
			if (device != null) {
				showDevice(device.name, device.ip);
				prefs.saveLatestDevices(device);
			}

		}

	}

	public void resetDisplay() {
		initData();
	}

	DevicePopupWindow devicePopup;

	PopupWindow.OnDismissListener dismissListener = new DismissListener(this);

	BroadcastReceiver devicesReceiver = new DevicesListReceiver(this);

	/**
	 * Any exception from the reporting call is printed and swallowed, so it does not break the
	 * click that reports it.
	 */
	public void reportEvent(String code) {
		try {
			com.b.a.e.a(getActivity(), HDPApplication.actionOperateRemote,
					code, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refreshCurrentDevice() {
		loadData();
	}

	/**
	 * Called when the panel page is chosen: shows the current device on Wi-Fi, else the
	 * not-connected label, as onResume does.
	 */
	public void refreshPanel() {
		if (!NetUtils.isWifi(getActivity())) {
			resetDisplay();
		} else {
			loadData();
		}
	}

	/**
	 * Network without Wi-Fi (content online only): no box can be reached.
	 */
	public void showOnlineState() {
		resetDisplay();
	}

	/**
	 * Wi-Fi is up: the boxes of the LAN can be reached again.
	 */
	public void showOfflineState() {
		loadData();
	}

	void scanDevices() {
		// AsyncTask.execute(Runnable) runs StartScanRunnable on AsyncTask's serial executor, off
		// the UI thread.
		AsyncTask.execute(new StartScanRunnable(this));
	}

	public void registerDevicesReceiver() {
		try {
			getActivity().registerReceiver(devicesReceiver,
					new IntentFilter(ServerClient.FRESH_DEVICES_LIST_ACTION));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unregisterDevicesReceiver() {
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException;
			// that and any other failure is ignored.
			getActivity().unregisterReceiver(devicesReceiver);
		} catch (Exception e) {

		}
	}

	public void dismissPopup() {
		if (devicePopup != null && devicePopup.isShowing()) {
			devicePopup.dismiss();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		registerDevicesReceiver();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		// -1000 marks a click with no mapped key, so only mapped ids send a key.
		int code = -1000;

		switch (v.getId()) {
		case R.id.btn_cur_device:
			if (NetUtils.isWifi(getActivity())) {
				showDevicePopup();

				// Rescan at most once every 20 seconds
				long lastScanTime = prefs.getLongValue();
				if (lastScanTime == 0) {
					canScan = true;
					prefs.saveLongValue(System.currentTimeMillis());
				}
				// Example: a stored time of 100000 ms and a click at 115000 give 15000 < 20000, so
				// there is no scan and the stored time is kept. A click at 125000 scans and stores
				// 125000. A stored 0 always passes.
				if ((System.currentTimeMillis() - lastScanTime) < 20 * 1000) {
					canScan = false;

				} else {
					canScan = true;
					prefs.saveLongValue(System.currentTimeMillis());
				}
				if (canScan) {
					// Any running scan is stopped before scanDevices begins a new one.
					if (rootDevices.allDevice.isEmpty()) {
						ServerClient.getInstance().stopScan();
						scanDevices();
					}
					LogHdp.printRedMsg("设备扫描中...");
				} else {
					LogHdp.printRedMsg("无效点击！..距离上次点击不足4秒.");
				}
			} else {
				ToastText.toastBlack(getActivity(), "请先连接wifi", false);
			}
			reportEvent("点击设备扫描");
			break;
		case R.id.iv_rc_1:
			code = KeyEvent.KEYCODE_1;
			break;
		case R.id.iv_rc_2:
			code = KeyEvent.KEYCODE_2;
			break;
		case R.id.iv_rc_3:
			code = KeyEvent.KEYCODE_3;
			break;
		case R.id.iv_rc_4:
			code = KeyEvent.KEYCODE_4;
			break;
		case R.id.iv_rc_5:
			code = KeyEvent.KEYCODE_5;
			break;
		case R.id.iv_rc_6:
			code = KeyEvent.KEYCODE_6;
			break;
		case R.id.iv_rc_7:
			code = KeyEvent.KEYCODE_7;
			break;
		case R.id.iv_rc_8:
			code = KeyEvent.KEYCODE_8;
			break;
		case R.id.iv_rc_9:
			code = KeyEvent.KEYCODE_9;
			break;
		case R.id.iv_rc_0:
			code = KeyEvent.KEYCODE_0;
			break;
		case R.id.iv_rc_cancel:
			code = KeyEvent.KEYCODE_DEL;
			break;

		case R.id.iv_control_voice:
			code = KeyEvent.KEYCODE_VOLUME_MUTE;
			break;
		case R.id.iv_control_poweroff:
			code = KeyEvent.KEYCODE_POWER;
			break;
		case R.id.iv_control_ok_1:
			code = KeyEvent.KEYCODE_DPAD_CENTER;
			break;
		case R.id.iv_control_left:
			code = KeyEvent.KEYCODE_DPAD_LEFT;
			break;
		case R.id.iv_control_right:
			code = KeyEvent.KEYCODE_DPAD_RIGHT;
			break;
		case R.id.iv_control_down:
			code = KeyEvent.KEYCODE_DPAD_DOWN;
			break;
		case R.id.iv_control_up:
			code = KeyEvent.KEYCODE_DPAD_UP;
			break;
		case R.id.iv_control_subtract:
			code = KeyEvent.KEYCODE_VOLUME_DOWN;
			break;
		case R.id.iv_control_add:
			code = KeyEvent.KEYCODE_VOLUME_UP;
			break;
		case R.id.iv_control_home:
			code = KeyEvent.KEYCODE_HOME;
			break;
		case R.id.iv_control_menu:
			code = KeyEvent.KEYCODE_MENU;
			break;
		case R.id.iv_control_back:
			code = KeyEvent.KEYCODE_BACK;
			break;
		}
		// Each mapped key is reported, then sent off the UI thread only when ServerClient reports
		// a connected device.
		if (code != -1000) {
			reportEvent("点击code=" + code);
			if (ServerClient.getInstance().isConnected()) {
				AsyncTask.execute(new SendKeyRunnable(this, code));
			} else {
				ToastText.toastBlack(getActivity(), "请先连接设备", false);
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = new SharePrefUtils(getActivity());
		// The listener is set before scanDevices, so StartScanRunnable installs this fragment's
		// forwarder.
		scanListener = new ScanResultForwarder(this);
		ServerClient.getInstance().init();
		scanDevices();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered in the finally block even if clearing ServerClient's
		// listener and connected device throws.
		try {
			scanListener = null;
			ServerClient.getInstance().stopScan();
			ServerClient.getInstance().setScanListener(null);
			ServerClient.getInstance().setConnectedDevice(null);

		} catch (Exception e) {

		} finally {
			unregisterDevicesReceiver();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without Wi-Fi the panel shows the not-connected label. With Wi-Fi it shows the stored
		// device, or else the first saved one.
		if (!NetUtils.isWifi(getActivity())) {
			resetDisplay();
		} else {
			loadData();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			ServerClient.getInstance().stopScan();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
