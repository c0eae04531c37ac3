/*
 * Background service that polls a message endpoint and turns each new message into a system
 * notification. onCreate starts a thread that restores the last seen message timestamp and
 * schedules the poll. Each timer tick checks the user's notification preference, fetches a
 * message, drops one whose timestamp repeats the last shown, and otherwise shows it and stores its
 * timestamp. onDestroy cancels the timer, and lastNotificationTime is written by both the startup
 * thread and the timer thread.
 */
package com.evretix.live.mobile.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppConfig;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.db.dao.ChannelInfoDao;
import com.evretix.live.mobile.db.dao.ChannelTypeDao;
import com.evretix.live.mobile.http.response.NotificationResponse;
import com.evretix.live.mobile.ui.activity.ChannelDetailActivity;
import com.evretix.live.mobile.util.HttpUtil;
import com.evretix.live.mobile.util.LogHdp;

import java.util.Timer;
import java.util.TimerTask;

public class HdpService extends Service implements Runnable {

	private static String TAG = HdpService.class.getSimpleName();

	/**
	 * Timestamp of the last message shown; 0 means none yet, so the first fetched message is shown
	 * whatever its timestamp.
	 */
	private long lastNotificationTime = 0L;

	private Timer timer;
	private TimerTask task;

	/**
	 * 5 * 60 * 1000 = 300000 ms serves as both first delay and period, so the first poll comes
	 * five minutes after start.
	 */
	private final int delay = 5 * 60 * 1000;

	private void initTimer() {
		if (timer == null) {
			timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					if (AppPreferences.getInstance().isShowNotification())
						queryNotification();
				}
			};
		}
	}

	final void queryNotification() {
		NotificationResponse result = HttpUtil.executeHttpGet(AppConfig.messageUrl, NotificationResponse.class);
		if (result == null) {
			return;
		}
		// An unchanged timestamp means the same message came back again, so nothing is shown or
		// stored.
		if (lastNotificationTime > 0 && lastNotificationTime == result.getTimestamp()) {
			return;
		}
		showNotification(result);
		lastNotificationTime = result.getTimestamp();
		AppPreferences.getInstance().setLastNotificationTime(lastNotificationTime);
	}

	private void releaseTimer() {
		if (timer != null) {
			timer.cancel();
			task.cancel();
			timer = null;
			task = null;
		}
	}

	private void showNotification(NotificationResponse result) {
		if (result == null) {
			return;
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Every notification uses id 0, so cancelling and re-posting keeps at most one of them on
		// screen.
		notificationManager.cancel(0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContentTitle(getString(R.string.app_name)).setContentText(result.getMessage())
				.setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setOngoing(false).setDefaults(Notification.DEFAULT_SOUND).setSmallIcon(R.drawable.app_icon);
		int type = result.getType();
		Intent intent = null;
		// Type 1 opens a channel: target holds a channel number that Integer.valueOf must parse.
		// If no channel has that number, intent is reset to null and the notification gets no tap
		// action.
		if (type == 1) {
			intent = new Intent(this, ChannelDetailActivity.class);
			ChannelInfo info = ChannelInfoDao.getInstance(
					HDPApplication.getInstance()).getChannelByNum(
					Integer.valueOf(result.getTarget()));
			if (info != null) {
				ChannelType ctype = ChannelTypeDao.getInstance(
						HDPApplication.getInstance()).getTypeById(info.getItemid());
				intent.putExtra("key_channel", info);
				intent.putExtra("key_type", ctype);
			} else {
				intent = null;
			}
		} else if (type == 2) {
			// Type 2 opens target as a URI through ACTION_VIEW; any other type leaves the
			// notification without a tap action.
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(result.getTarget()));
		}
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			// FLAG_UPDATE_CURRENT lets the fixed request code replace the extras of an earlier
			// pending intent.
			PendingIntent contentIntent = PendingIntent.getActivity(this,
					R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(contentIntent);
		}
		notificationManager.notify(0, builder.getNotification());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogHdp.i(TAG, "onCreate...");
		new Thread(this).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogHdp.i(TAG, "onDestroy...");
		stopTimer();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	

	private void startTimer() {
		if (timer == null) {
			initTimer();
		}
		timer.schedule(task, delay, delay);
	}

	@Override
	public void run() {
		// Restoring the stored timestamp keeps a message shown before a restart from being shown
		// again.
		lastNotificationTime = AppPreferences.getInstance().getLastNotificationTime();
		initTimer();
		startTimer();
	}

	public void stopTimer() {
		releaseTimer();
	}
}
