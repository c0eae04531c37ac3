/*
 * Covers booking programmes from the EPG. A click on a bookable row of tomorrow's tab stores a
 * booking through BookProgRecordSmartUtil and schedules an alarm one minute before the programme
 * starts. The alarm opens a reminder that drops the booking and can open the channel. Bookings can
 * be cancelled from either the EPG tab or the bookings list. The AlarmManager shadow is read to
 * check which alarms are scheduled.
 */
package com.evretix.live.mobile.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.EPGInfo;
import com.evretix.live.mobile.ui.activity.ChannelDetailActivity;
import com.evretix.live.mobile.ui.activity.RemindActivity;
import com.evretix.live.mobile.ui.fragment.EpgFragment;
import com.evretix.live.mobile.ui.widget.ChannelListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanmetra.live.database.BookProgRecordSmartUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EpgBookingTest {

	private ShadowAlarmManager alarms;

	@Before
	public void setUp() throws Exception {
		EpgTestSupport.setUp();
		alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	private static TextView label(View row) {
		return (TextView) row.findViewById(R.id.iv_epg_book);
	}

	/** Tomorrow's tab of the EPG, the programmes that can be booked. */
	private static EpgFragment tomorrow() throws Exception {
		// Tab 7 of the date strip is tomorrow, next to today's tab 6.
		EpgFragment fragment = EpgTestSupport.openEpgTab(EpgTestSupport.channel("cctv1"), true);
		EpgTestSupport.clickTab(fragment, 7);
		return fragment;
	}

	/** Waits for what was queued with AsyncTask.execute. */
	private static void drainAsyncTasks() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		// AsyncTask.execute uses the default serial executor, so this runnable runs only after
		// work queued before it. The test fails if that takes more than ten seconds.
		AsyncTask.execute(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void bookedProgrammeRemindsAMinuteBeforeAndOpensTheChannel() throws Exception {
		View row = EpgTestSupport.row(tomorrow(), 1);
		row.performClick();
		assertEquals("已预约", label(row).getText().toString());

		List<EPGInfo> books = BookProgRecordSmartUtil.getInstance().getAll();
		assertEquals(1, books.size());
		assertEquals("焦点访谈", books.get(0).getContent());
		assertEquals(1, alarms.getScheduledAlarms().size());
		ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		// The alarm time is the start in seconds, times 1000, minus one minute. For example, a
		// start of 1,700,000,000 s triggers at 1,699,999,940,000 ms.
		assertEquals(books.get(0).getTime() * 1000 - 60000, alarm.triggerAtTime);

		// Firing the alarm and idling the main looper starts RemindActivity from the application.
		// The reminder text holds the 19:00 start and the title, and by then the booking is gone.
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		Intent remind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RemindActivity.class.getName(), remind.getComponent().getClassName());
		RemindActivity activity = Robolectric.buildActivity(RemindActivity.class, remind).setup().get();
		assertTrue(((TextView) activity.findViewById(R.id.tv_content)).getText().toString().contains("19:00\n《焦点访谈"));
		assertEquals(0, BookProgRecordSmartUtil.getInstance().getAll().size());

		// Confirming the reminder opens the channel page for the booked programme's channel,
		// identified by its EPG id.
		activity.findViewById(R.id.btn_confirm).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChannelDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("cctv1", ((ChannelInfo) open.getSerializableExtra("key_channel")).getEpgid());
	}

	@Test
	public void twoBookingsAreCancelledOneByOne() throws Exception {
		EpgFragment fragment = tomorrow();
		View first = EpgTestSupport.row(fragment, 0);
		first.performClick();
		EpgTestSupport.row(fragment, 1).performClick();
		List<EPGInfo> books = BookProgRecordSmartUtil.getInstance().getAll();
		assertEquals(2, books.size());
		// The two bookings get different dbId values, and both alarms stay scheduled side by side.
		assertTrue(books.get(0).dbId != books.get(1).dbId);
		assertEquals(2, alarms.getScheduledAlarms().size());

		// Cancel the first from the EPG tab: its booking and alarm go, the second's stay.
		first.performClick();
		assertEquals("预约", label(first).getText().toString());
		books = BookProgRecordSmartUtil.getInstance().getAll();
		assertEquals(1, books.size());
		assertEquals("焦点访谈", books.get(0).getContent());
		assertEquals(1, alarms.getScheduledAlarms().size());
		// The remaining alarm's trigger time matches the remaining booking's start, which shows
		// the first booking's alarm was the one cancelled.
		assertEquals(books.get(0).getTime() * 1000 - 60000, alarms.getScheduledAlarms().get(0).triggerAtTime);

		// Cancel the second from the bookings tab.
		ChannelListView bookings = new ChannelListView(fragment.getActivity());
		bookings.onToggle(true);
		// The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter. The wrapped
		// adapter's position 0 is the first booking, with no header offset.
		ListView list = ((PullToRefreshListView) bookings.findViewById(R.id.lv_channel_list)).getRefreshableView();
		View row = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		assertEquals("取消预约", label(row).getText().toString());
		// The first drain lets any work the bookings list queued finish before the cancel label is
		// clicked. The second drain waits for the cancel, which removes the last booking and its
		// alarm.
		drainAsyncTasks();
		label(row).performClick();
		drainAsyncTasks();
		assertEquals(0, BookProgRecordSmartUtil.getInstance().getAll().size());
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void bookingsTabIsEmptyWhenItsDatabaseCannotBeOpened() throws Exception {
		// the storage that held the booking database is gone
		BookProgRecordSmartUtil.getInstance().deleteFilse();
		// The bookings tab must still open and show zero rows.
		ChannelListView bookings = new ChannelListView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		bookings.onToggle(true);
		ListView list = ((PullToRefreshListView) bookings.findViewById(R.id.lv_channel_list)).getRefreshableView();
		assertEquals(0, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}
}
