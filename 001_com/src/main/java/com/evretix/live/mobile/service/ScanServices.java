/*
 * Long-running service that, while on Wi-Fi, periodically starts a device scan through the shared
 * ServerClient unless devices are already stored. A Timer posts FLAG_SCAN to mHandler, which
 * counts ticks and runs the stored-data check and scan on an AsyncTask worker. The timer first
 * fires every three minutes and is rebuilt with a ten-minute period on the second Wi-Fi tick.
 * onDestroy stops the scan and the timer and destroys the client.
 */
package com.evretix.live.mobile.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.evretix.live.mobile.client.ServerClient;
import com.evretix.live.mobile.ui.fragment.CtrlPanelFragment;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.NetUtils;
import com.evretix.live.mobile.util.SharePrefUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ScanServices extends Service {

	Context ctx = null;
	SharePrefUtils sharePrefUtils = null;

	final int TIME_LIFE_RECYCLE_INI = 1000 * 60 * 3;// 3 minutes

	final int TIME_LIFE_RECYCLE_NORMAL = 1000 * 60 * 10;// 10 minutes

	final int FLAG_SCAN = 12;

	private TimerTask prepareTimeTask;
	private Timer prepareTimer;

	ServerClient scanClient = null;

	/**
	 * Counts only ticks that arrive on Wi-Fi; ticks without Wi-Fi do nothing and are not counted.
	 */
	int scan_Time = 0;
	int MAX_SCAN_TIME = 2;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FLAG_SCAN:
				System.out.println("--scan---time--do-->" + scan_Time + "tag--->" + ScanServices.class.getName());
				if (NetUtils.isWifi(ctx)) {
					scan_Time++;
					// The exact match fires once: ticks at 0 and 3 minutes give counts 1 and 2,
					// and the second rebuilds the timer, whose delay-0 schedule posts tick 3 at
					// once and then every 10 minutes.
					if (scan_Time == MAX_SCAN_TIME) {
						closeScan();
						beginTimeScan(false);
					}
					AsyncTask.execute(new Runnable() {

						@Override
						public void run() {
							try {
								boolean hasData = (sharePrefUtils.getRootDevices() != null && !sharePrefUtils.getRootDevices().allDevice.isEmpty());
								if (!hasData) {
									LogHdp.printRedMsg("执行后台扫描....");
									// Any running scan is stopped before the listener is swapped
									// and a new scan begins.
									scanClient.stopScan();
									if (CtrlPanelFragment.scanListener != null) {
										System.out.println("---服务传递到frag--can-->");
										scanClient.setScanListener(CtrlPanelFragment.scanListener);
									} else {
										System.out.println("---服务传递到frag-fial->");
									}
									scanClient.scan();
								} else {
									LogHdp.printRedMsg("已有数据，不再做后台扫描....");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				break;
			}
		}
	};

	final void beginTimeScan(boolean ini) {
		try {

			// Task and timer are built only when null, so a call while a timer exists changes
			// nothing, even with a different ini.
			if (prepareTimeTask == null) {
				prepareTimeTask = new TimerTask() {
					public void run() {
						mHandler.sendEmptyMessage(FLAG_SCAN);
					}
				};
			}
			if (prepareTimer == null) {
				prepareTimer = new Timer();
				prepareTimer.schedule(prepareTimeTask, 0, ini ? TIME_LIFE_RECYCLE_INI : TIME_LIFE_RECYCLE_NORMAL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	final void closeScan() {
		try {

			if (scanClient != null)
				scanClient.stopScan();

			if (prepareTimeTask != null) {
				// A cancelled TimerTask or Timer cannot be scheduled again, so both are dropped
				// for beginTimeScan to recreate.
				prepareTimeTask.cancel();
				prepareTimeTask = null;
			}
			if (prepareTimer != null) {
				prepareTimer.cancel();
				prepareTimer.purge();
				prepareTimer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ctx = this;
		if (sharePrefUtils == null) {
			sharePrefUtils = new SharePrefUtils(ctx);
		}

		if (scanClient == null) {
			scanClient = ServerClient.getInstance();
			scanClient.init();
		}

		beginTimeScan(true);// 初始化 开关

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		closeScan();
		ServerClient.destroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	public void startSelf() {
		ctx.startService(new Intent(ctx, ScanServices.class));
	}

}
