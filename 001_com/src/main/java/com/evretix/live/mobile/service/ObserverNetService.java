/*
 * Listens for connectivity changes while the service is alive, registering in onCreate and
 * unregistering in onDestroy. Each connectivity broadcast received while on Wi-Fi starts
 * ScanServices unless NetUtils reports it already running.
 */
package com.evretix.live.mobile.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.NetUtils;

/**
 * Watches the network for the whole app: when Wi-Fi comes up, the LAN device scan service is
 * started if it is not running yet.
 */
public class ObserverNetService extends Service {

	private static String TAG = ObserverNetService.class.getSimpleName();

	private BroadcastReceiver netReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
					&& NetUtils.isWifi(context)
					&& !NetUtils.isExistService(context, ScanServices.class.getName())) {
				LogHdp.i(TAG, "wifi connected, start scan service");
				context.startService(new Intent(context, ScanServices.class));
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can be started but not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered at run time, so broadcasts arrive only between onCreate and onDestroy.
		registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(netReceiver);
	}
}
