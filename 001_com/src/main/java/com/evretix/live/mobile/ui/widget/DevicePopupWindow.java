package com.evretix.live.mobile.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.DeviceInfo;
import com.evretix.live.mobile.client.ServerClient;
import com.evretix.live.mobile.util.SharePrefUtils;

import java.util.List;

/**
 * Drop-down list of the TV boxes found on the LAN, with a progress indicator while a scan runs.
 * Tapping a row reports the device to the listener and closes the popup (DeviceItemClickListener).
 */
public class DevicePopupWindow extends PopupWindow {

	OnDeviceSelectedListener listener = null;
	DeviceListAdapter adapter;
	Handler handler = new Handler();
	SharePrefUtils sharePrefs;
	private View progressView;

	public DevicePopupWindow(Context context) {
		super(context);
		sharePrefs = new SharePrefUtils(context);
		View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_device, null);
		setContentView(view);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background lets a touch outside or the back key close the popup.
		setBackgroundDrawable(new BitmapDrawable());
		setWidth(context.getResources().getDimensionPixelSize(R.dimen.device_popwindow_width));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		adapter = new DeviceListAdapter(this, context);
		ListView listView = (ListView) view.findViewById(R.id.device_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DeviceItemClickListener(this));
		progressView = view.findViewById(R.id.device_progress);
	}

	public void setOnDeviceSelectListener(OnDeviceSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the devices with the connected one checked (the first one while none is connected).
	 */
	public void setDevices(List<DeviceInfo> devices) {
		refreshDevices(devices);
		DeviceInfo connected = ServerClient.getInstance().getConnectedDevice();
		for (int i = 0; connected != null && i < devices.size(); i++) {
			if (connected.ip.equals(devices.get(i).ip)) {
				adapter.setSelectedPosition(i);
			}
		}
	}

	/**
	 * Replaces the rows and keeps the checked position.
	 */
	public void refreshDevices(List<DeviceInfo> devices) {
		adapter.setItems(devices);
	}

	public void setProgressVisible(boolean visible) {
		progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
