/*
 * Tests how EPG lists are loaded and shown: a channel's EPG tab with its date strip and playing
 * row, the current programme in channel lists, a cached look-back list for today, a late answer
 * that arrives after the tab is gone, and a channel without data. Loads run on the executor of the
 * AsyncEpgLoader singleton. Tests therefore either poll for the visible result, or drain that
 * executor and then idle the main looper.
 */
package com.evretix.live.mobile.epg;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.TestViews;
import com.evretix.live.mobile.adapter.ChannelEpgAdapter;
import com.evretix.live.mobile.adapter.ChannelListAdapter;
import com.evretix.live.mobile.base.AppConfig;
import com.evretix.live.mobile.bean.ChannelEPG;
import com.evretix.live.mobile.db.dao.ChannelEpgDao;
import com.evretix.live.mobile.ui.fragment.EpgFragment;
import com.evretix.live.mobile.util.AsyncEpgLoader;
import com.evretix.live.mobile.util.SharePrefUtils;
import com.evretix.live.mobile.util.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class EpgTabTest {

	@Before
	public void setUp() throws Exception {
		EpgTestSupport.setUp();
	}

	private static String label(View row) {
		return ((TextView) row.findViewById(R.id.iv_epg_book)).getText().toString();
	}

	/** Waits until every EPG load has finished and its answer has been handled. */
	private static void drainEpgLoads() throws Exception {
		// Reads the loader's private executor field. The wait ends once no load is running and
		// none is queued; idling the main looper then handles their answers.
		final ThreadPoolExecutor loads = ReflectionHelpers.getField(AsyncEpgLoader.instance(), "executor");
		TestViews.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return loads.getActiveCount() == 0 && loads.getQueue().isEmpty();
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTodayWithThePlayingProgrammeAndDateTabs() throws Exception {
		EpgFragment fragment = EpgTestSupport.openEpgTab(EpgTestSupport.channel("cctv1"), true);
		ChannelEpgAdapter adapter = EpgTestSupport.adapter(fragment);
		// Today's programmes start at 00:00, 06:00, 12:00 and 18:00.
		int playing = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 6;
		assertEquals(4, adapter.getCount());
		assertEquals(playing, adapter.getPlayingPosition());
		View row = EpgTestSupport.row(fragment, playing);
		assertEquals("正在直播", label(row));
		assertEquals(new String[] { "00:00 朝闻天下", "06:00 新闻30分", "12:00 今日说法", "18:00 新闻联播" }[playing],
				((TextView) row.findViewById(R.id.tv_epg)).getText().toString());

		LinearLayout dates = (LinearLayout) fragment.getView().findViewById(R.id.epg_date);
		assertEquals(View.VISIBLE, dates.getVisibility());
		// The date strip puts today at child 6, tomorrow at 7 and yesterday at 5. Calendar.MONTH
		// counts from 0, hence the +1 in yesterday's label.
		assertEquals("今天", ((TextView) dates.getChildAt(6)).getText().toString());
		assertEquals("明天", ((TextView) dates.getChildAt(7)).getText().toString());
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		assertEquals((yesterday.get(Calendar.MONTH) + 1) + "月" + yesterday.get(Calendar.DATE) + "日",
				((TextView) dates.getChildAt(5)).getText().toString());

		EpgTestSupport.clickTab(fragment, 7);
		// Tomorrow's tab replaces the adapter's rows with two programmes, and the first can be
		// booked.
		assertEquals(2, adapter.getCount());
		assertEquals("预约", label(EpgTestSupport.row(fragment, 0)));
	}

	@Test
	public void channelListsShowTheCurrentProgramme() throws Exception {
		ChannelListAdapter adapter = new ChannelListAdapter(RuntimeEnvironment.getApplication());
		adapter.setItems(Arrays.asList(EpgTestSupport.channel("cctv1"), EpgTestSupport.channel("")));
		// a row reused for the channel without EPG id while its programme still loads
		View reused = adapter.getView(1, adapter.getView(0, null, null), null);
		final TextView current = (TextView) adapter.getView(0, null, null).findViewById(R.id.tv_channel_now_program);
		final String playing = new String[] { "朝闻天下", "新闻30分", "今日说法", "新闻联播" }[Calendar.getInstance().get(
				Calendar.HOUR_OF_DAY) / 6];
		// cctv1's current programme appears asynchronously, so the test polls for the name that
		// matches the hour.
		TestViews.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return playing.equals(current.getText().toString());
			}
		});
		assertEquals("暂无", ((TextView) adapter.getView(1, null, null).findViewById(R.id.tv_channel_now_program))
				.getText().toString());
		drainEpgLoads();
		assertEquals("暂无", ((TextView) reused.findViewById(R.id.tv_channel_now_program)).getText().toString());
	}

	@Test
	public void lateInTheDayTodayListsThePlayingProgrammeOn() throws Exception {
		// Today's look-back list, as an earlier fetch cached it: its only programme has started.
		long start = System.currentTimeMillis() / 1000 - 60;
		new SharePrefUtils(RuntimeEnvironment.getApplication()).saveKeyValue(
				"cctv1&date=" + new SimpleDateFormat("yyyyMMdd").format(new Date()),
				"[{\"st\":\"" + start + "\",\"et\":\"" + (start + 3600) + "\",\"t\":\"晚间新闻\"}]");
		// The expected count is four minus the playing index; at 14:00 that is 4 - 2 = 2 rows.
		EpgFragment fragment = EpgTestSupport.openEpgTab(EpgTestSupport.channel("cctv1"), true);
		// the live list from the playing programme on
		assertEquals(4 - Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 6, EpgTestSupport.adapter(fragment).getCount());
	}

	@Test
	public void tomorrowsMissingListArrivingAfterTheTabIsLeftIsDropped() throws Exception {
		// Today's list is cached; tomorrow's is asked of a server that takes the call but never answers.
		ChannelEpgDao.getInstance(RuntimeEnvironment.getApplication()).saveEpg(
				new ChannelEPG("late", "[{\"tm\":\"00:00\",\"content\":\"朝闻天下\"}]", TimeUtils.getDataString(2)));
		// Port 0 picks a free port. accept is never called, so the request gets no answer until
		// the socket is closed.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		AppConfig.epgUrl = "http://127.0.0.1:" + server.getLocalPort() + "/epg/%s_%s.json";
		final EpgFragment fragment = EpgTestSupport.openEpgTab(EpgTestSupport.channel("late"), false);
		// A count of 1 means today's cached single-programme list is shown while tomorrow's
		// request hangs.
		TestViews.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return EpgTestSupport.adapter(fragment).getCount() == 1;
			}
		});
		FragmentManager manager = fragment.getFragmentManager();
		// The fragment is removed first and the socket closed only afterwards, so the hanging load
		// ends after the fragment has been detached. The drain must then pass without failure, and
		// getActivity is null.
		manager.beginTransaction().remove(fragment).commit();
		manager.executePendingTransactions();
		server.close();
		drainEpgLoads();
		assertEquals(null, fragment.getActivity());
	}

	@Test
	public void channelWithoutEpgShowsTheNoDataImage() throws Exception {
		// Channel none has no EPG data, so the no-data image appears once its load ends and the
		// adapter stays empty.
		final EpgFragment fragment = EpgTestSupport.openEpgTab(EpgTestSupport.channel("none"), false);
		TestViews.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return fragment.getView().findViewById(R.id.detaile_epg_no).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(0, EpgTestSupport.adapter(fragment).getCount());
	}
}
