/*
 * Tests the message polling of HdpService. Each timer tick reads the server's message, shows it as
 * notification 0 and keeps its timestamp in AppPreferences. Services are built without the Android
 * lifecycle and started by calling run, and ticks come from running the private timer task by
 * hand. One test checks what a notification opens; the other checks that a timestamp is shown only
 * once, even across a restart, and only while the setting is on.
 */
package com.evretix.live.mobile.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.db.dao.ChannelInfoDao;
import com.evretix.live.mobile.service.HdpService;
import com.evretix.live.mobile.start.StartSupport;
import com.evretix.live.mobile.ui.activity.ChannelDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.TimerTask;

/** Server messages polled by HdpService and shown as a notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	private Application app;
	private NotificationManager manager;

	@Before
	public void setUp() throws Exception {
		StartSupport.reset();
		StartSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
		manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void tearDown() {
		StartSupport.reset();
		StartSupport.stopBackend();
	}

	/** One timer tick of a started service (the timer itself first fires after five minutes). */
	private void tick(HdpService service) throws Exception {
		// Reads the private field task by reflection and runs it on the test thread, so one poll
		// completes synchronously instead of after the timer's delay.
		Field task = HdpService.class.getDeclaredField("task");
		task.setAccessible(true);
		((TimerTask) task.get(service)).run();
	}

	private HdpService startService() {
		HdpService service = Robolectric.buildService(HdpService.class).get();
		service.run();
		return service;
	}

	@Test
	public void messageShowsNotificationThatOpensItsTarget() throws Exception {
		HdpService service = startService();
		tick(service);
		Notification n = shadowOf(manager).getNotification(0);
		assertEquals("今晚有球赛", shadowOf(n).getContentText().toString());
		// The backend's default message opens its target link through ACTION_VIEW, and its
		// timestamp 1765900000 is stored as the last shown time.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(StartSupport.backend.baseUrl() + "/news.html", open.getDataString());
		assertEquals(1765900000L, AppPreferences.getInstance().getLastNotificationTime());

		ChannelInfo channel = new ChannelInfo();
		channel.setNum("101");
		channel.setName("CCTV1");
		channel.setItemid(2);
		ChannelInfoDao.getInstance(app).saveChannels(Arrays.asList(channel));
		// A newer message (1765900100 comes after 1765900000) of type 1, whose target is channel
		// number 101, opens ChannelDetailActivity with the channel saved above.
		StartSupport.write(new java.io.File(StartSupport.data, "message.txt"),
				"{\"timestamp\":1765900100,\"message\":\"CCTV1 直播\",\"type\":1,\"target\":\"101\"}");
		tick(service);
		open = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(ChannelDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("CCTV1", ((ChannelInfo) open.getSerializableExtra("key_channel")).getName());
		// Stops the service's timer so it cannot fire after the test ends.
		service.stopTimer();
	}

	@Test
	public void onlyNewTimestampsAreShownAndOnlyWhenTheSettingIsOn() throws Exception {
		HdpService service = startService();
		tick(service);
		// Clearing the notification and polling the same timestamp again shows nothing, so repeats
		// are judged by the stored time, not by what is on screen.
		manager.cancelAll();
		tick(service);
		assertNull(shadowOf(manager).getNotification(0));
		service.stopTimer();

		// A restarted service remembers the last shown time.
		service = startService();
		tick(service);
		assertNull(shadowOf(manager).getNotification(0));

		// Raises the message's timestamp. With the setting off nothing is shown, and the next tick
		// with the setting on still shows the message, so the suppressed tick must not have stored
		// the new time.
		StartSupport.edit("message.txt", "1765900000", "1765900200");
		AppPreferences.getInstance().setShowNotification(false);
		tick(service);
		assertNull(shadowOf(manager).getNotification(0));
		AppPreferences.getInstance().setShowNotification(true);
		tick(service);
		assertEquals("今晚有球赛", shadowOf(shadowOf(manager).getNotification(0)).getContentText().toString());
		service.stopTimer();
	}
}
