/*
 * Checks the rules behind EPG row labels and booking alarms without opening a screen.
 * ChannelEpgAdapter is fed hand-made rows built around now, in seconds since the epoch, and
 * ReservationUtil schedules alarms that are read back from the AlarmManager shadow. A label
 * depends on the row's time, its playing flag, a saved booking flag and whether look-back is
 * enabled for the channel.
 */
package com.evretix.live.mobile.epg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.adapter.ChannelEpgAdapter;
import com.evretix.live.mobile.bean.EPGInfo;
import com.evretix.live.mobile.util.ReservationUtil;
import com.evretix.live.mobile.util.SharePrefUtils;
import com.lanmetra.live.database.BookProgRecordSmartUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EpgRulesTest {

	private Context context;
	private final long now = System.currentTimeMillis() / 1000;

	@Before
	public void setUp() throws Exception {
		EpgTestSupport.setUp();
		context = RuntimeEnvironment.getApplication();
	}

	private static EPGInfo epg(long time, String content) {
		return new EPGInfo(time, content);
	}

	private ChannelEpgAdapter adapter(List<EPGInfo> rows) {
		ChannelEpgAdapter adapter = new ChannelEpgAdapter(context, null);
		adapter.setContext(context);
		adapter.setItems(rows);
		return adapter;
	}

	private static String label(ChannelEpgAdapter adapter, int i) {
		// Each call inflates a fresh row view, so labels are read as built rather than from a
		// reused view.
		return ((TextView) adapter.getView(i, null, null).findViewById(R.id.iv_epg_book)).getText().toString();
	}

	@Test
	public void labelsFollowTheProgrammeTime() {
		EPGInfo playing = epg(now - 3600, "playing");
		playing.setIsPlaying(true);
		EPGInfo booked = epg(now + 3 * 3600, "booked");
		// A programme shows as booked when the shared preferences hold true under its start time
		// written as text.
		new SharePrefUtils(context).setBoolean("" + booked.time, true);
		// A look-back row keeps its start in milliseconds.
		EPGInfo lookBack = epg((now - 86400) * 1000, "look-back");
		lookBack.setBefortoday(true);
		List<EPGInfo> rows = Arrays.asList(epg(now - 3 * 3600, "past"), playing, epg(now + 2 * 3600, "future"), booked,
				lookBack);

		ChannelEpgAdapter withoutLookBack = adapter(rows);
		// Without look-back, a past row gets a blank label of two spaces, the playing row the live
		// label, a future row the book label and the saved one the booked label.
		assertEquals("  ", label(withoutLookBack, 0));
		assertEquals("正在直播", label(withoutLookBack, 1));
		assertEquals("预约", label(withoutLookBack, 2));
		assertEquals("已预约", label(withoutLookBack, 3));

		// Saving cctv1 as the look-back channel turns both the past row and the look-back row into
		// look-back labels in a freshly built adapter.
		new SharePrefUtils(context).saveHuibogid("cctv1");
		ChannelEpgAdapter withLookBack = adapter(rows);
		assertEquals("回看", label(withLookBack, 0));
		assertEquals("回看", label(withLookBack, 4));

		// Before the look-back days are loaded, a past look-back row cannot be booked.
		withLookBack.getView(4, null, null).performClick();
		assertEquals(0, BookProgRecordSmartUtil.getInstance().getAll().size());
		assertEquals("该时段暂时不能回看",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
	}

	@Test
	public void alarmGoesOffAMinuteBeforeTheStartInSecondsOrMilliseconds() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		EPGInfo seconds = epg(now + 3600, "seconds");
		seconds.dbId = 1;
		EPGInfo millis = epg((now + 7200) * 1000, "milliseconds");
		millis.dbId = 2;
		// Both programmes trigger one minute before their start in milliseconds, whichever unit
		// they carry. With now = 1,700,000,000, the seconds row triggers at 1,700,003,540,000 and
		// the milliseconds row at 1,700,007,140,000.
		ReservationUtil.reservationProgram(context, seconds);
		ReservationUtil.reservationProgram(context, millis);
		assertEquals(2, alarms.getScheduledAlarms().size());
		assertEquals((now + 3600) * 1000 - 60000, alarms.getScheduledAlarms().get(0).triggerAtTime);
		assertEquals((now + 7200) * 1000 - 60000, alarms.getScheduledAlarms().get(1).triggerAtTime);
	}
}
