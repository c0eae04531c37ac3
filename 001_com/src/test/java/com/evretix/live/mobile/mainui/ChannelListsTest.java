/*
 * Robolectric tests for the channel list screen and the favourites, history and bookings screens.
 * Each test starts with MainUiSupport.reset, then seeds its channel types, channels, plays or
 * bookings through MainUiSupport, the DAOs or BookProgRecordSmartUtil before opening an activity.
 * Pages are fetched from the ViewPager's WidgetPagerAdapter and their rows are loaded
 * asynchronously, so every read of a page or a row count goes through MainUiSupport.waitFor first.
 * Row clicks pass positions offset by one, because the pull-to-refresh list puts a header at
 * position 0.
 */
package com.evretix.live.mobile.mainui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.WidgetPagerAdapter;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.db.dao.ChannelCollectionDao;
import com.evretix.live.mobile.db.dao.ChannelPlayHistoryDao;
import com.evretix.live.mobile.ui.activity.ChannelDetailActivity;
import com.evretix.live.mobile.ui.activity.ChannelListActivity;
import com.evretix.live.mobile.ui.activity.CollectActivity;
import com.evretix.live.mobile.ui.activity.PlayMediaActivity;
import com.evretix.live.mobile.bean.EPGInfo;
import com.evretix.live.mobile.ui.widget.ChannelListPanel;
import com.evretix.live.mobile.ui.widget.ChannelListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanmetra.live.database.BookProgRecordSmartUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/** Issue 6: channel lists by type, favourites and history. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListsTest {

	@Before
	public void setUp() {
		MainUiSupport.reset();
	}

	private static ChannelListActivity openList(ChannelType type) {
		Intent intent = new Intent(HDPApplication.getInstance(), ChannelListActivity.class);
		// The type passed here decides which tab the screen opens on and the title it shows.
		intent.putExtra(ChannelListActivity.KEY_CHANNEL_TYPE, type);
		return Robolectric.buildActivity(ChannelListActivity.class, intent).setup().get();
	}

	/** The rows of a panel, once its model has loaded at least min of them. */
	private static ListAdapter rows(final ChannelListPanel panel, final int min) throws Exception {
		MainUiSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A panel has no listView until it has been built, so null counts as not loaded
				// yet.
				ListAdapter adapter = panel.listView == null ? null : MainUiSupport.rows(panel.listView.getRefreshableView());
				return adapter != null && adapter.getCount() >= min;
			}
		});
		return MainUiSupport.rows(panel.listView.getRefreshableView());
	}

	private static ChannelListPanel panelAt(final ViewPager pager, final int index) throws Exception {
		MainUiSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null;
			}
		});
		// Pages are built by the adapter, so this only works once the pager has one; the cast
		// holds for the channel-list pages used here.
		return (ChannelListPanel) ((WidgetPagerAdapter) pager.getAdapter()).getPage(index);
	}

	@Test
	public void typeTabsListTheirChannelsAndARowOpensIt() throws Exception {
		MainUiSupport.type(1, "央视", 1);
		ChannelType weishi = MainUiSupport.type(2, "卫视", 1);
		MainUiSupport.saveChannels(MainUiSupport.channel(11, "CCTV1", 1), MainUiSupport.channel(21, "湖南卫视", 2));
		ChannelListActivity activity = openList(weishi);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.list_vp);
		ChannelListPanel panel = panelAt(pager, 1);

		LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.channeltype_linear);
		assertEquals(2, tabs.getChildCount());
		assertEquals(1, pager.getCurrentItem());
		// The selected tab is drawn in this colour; the test opened on the second type, so tab 1
		// carries it.
		assertEquals(0xff0492f8, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
		assertEquals("卫视", ((TextView) activity.findViewById(R.id.title)).getText().toString());

		ListAdapter rows = rows(panel, 1);
		assertEquals("湖南卫视", ((ChannelInfo) rows.getItem(0)).getName());
		ListView list = panel.listView.getRefreshableView();
		TextView programme = (TextView) rows.getView(0, null, list).findViewById(R.id.tv_channel_now_program);
		// No programme guide data is seeded, so the row shows the placeholder text.
		assertEquals("暂无", programme.getText().toString());

		// positions count the pull-to-refresh header first
		list.performItemClick(null, 1, 1);
		Intent detail = MainUiSupport.nextStarted(activity);
		assertEquals(ChannelDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the whole channel object under "key_channel".
		assertEquals("湖南卫视", ((ChannelInfo) detail.getSerializableExtra("key_channel")).getName());

		// a tab tap moves the pager and the title
		tabs.getChildAt(0).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals("央视", ((TextView) activity.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void startTabIsChosenByName() throws Exception {
		// tabs: the featured types by id, then the loop types
		MainUiSupport.type(1, "央视", 1);
		MainUiSupport.type(2, "自定义01", 1);
		MainUiSupport.type(3, "自定义02", 1);
		MainUiSupport.type(5, "轮播一", 0);
		String[] names = { "自定义", "轮播", "自定义02", "地方台", "无此类" };
		// Expected tab per name, with tabs ordered ids 1, 2, 3, 5: "自定义" lands on tab 1 and not
		// tab 2, so the first tab that matches wins; "自定义02" lands on tab 2; "轮播" on tab 3; names
		// matching no tab fall back to 0.
		int[] tabs = { 1, 3, 2, 0, 0 };
		for (int i = 0; i < names.length; i++) {
			ChannelType type = new ChannelType();
			// Id 9 belongs to no seeded type, so only the name can pick the tab.
			type.setId(9);
			type.setName(names[i]);
			ViewPager pager = (ViewPager) openList(type).findViewById(R.id.list_vp);
			panelAt(pager, 0);
			assertEquals(names[i], tabs[i], pager.getCurrentItem());
		}
	}

	@Test
	public void replayHistoryAsksToContinuePlaying() {
		ChannelListActivity activity = openList(MainUiSupport.type(1, "央视", 1));
		// The message fields are split on "-SpilT-": the first gives the name in the dialog, the
		// second the play index (2), the third the position in ms (35000), and the last the title.
		activity.sendBroadcast(new Intent("replay_history").putExtra("msg", "新闻-SpilT-2-SpilT-35000-SpilT-h-SpilT-7-SpilT-T"));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否继续播放 [新闻] ?", shadowOf(dialog).getMessage().toString());
		// The negative button is the one that starts playback, as the started intent below shows.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayMediaActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(2, play.getIntExtra("pbackindex", 0));
		assertEquals(35000L, play.getLongExtra("pbackcurrent", 0));
		assertEquals("T", play.getStringExtra("title"));
	}

	private static ViewPager favouritesPager(CollectActivity activity) throws Exception {
		final ViewPager outer = (ViewPager) activity.findViewById(R.id.collect_vp);
		MainUiSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The inner pager lives inside a page of the outer one and only exists once that
				// page has been built.
				return outer.findViewById(R.id.viewPager) != null;
			}
		});
		return (ViewPager) outer.findViewById(R.id.viewPager);
	}

	@Test
	public void favouritesListCollectedChannels() throws Exception {
		ChannelInfo cctv = MainUiSupport.channel(11, "CCTV1", 1);
		MainUiSupport.saveChannels(cctv);
		ChannelCollectionDao.getInstance(HDPApplication.getInstance()).addCollection(cctv);
		CollectActivity activity = Robolectric.buildActivity(CollectActivity.class,
				new Intent().putExtra("type", 0)).setup().get();
		assertEquals("我的收藏", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		ListAdapter rows = rows(panelAt(favouritesPager(activity), 0), 1);
		assertEquals("CCTV1", ((ChannelInfo) rows.getItem(0)).getName());
	}

	@Test
	public void historySelectModeDeletesTheCheckedRows() throws Exception {
		ChannelInfo one = MainUiSupport.channel(11, "CCTV1", 1);
		ChannelInfo two = MainUiSupport.channel(12, "CCTV2", 1);
		MainUiSupport.saveChannels(one, two);
		ChannelPlayHistoryDao history = ChannelPlayHistoryDao.getInstance(HDPApplication.getInstance());
		history.recordPlay(one);
		history.recordPlay(two);
		CollectActivity activity = Robolectric.buildActivity(CollectActivity.class,
				new Intent().putExtra("type", 1)).setup().get();
		ViewPager pager = favouritesPager(activity);
		// The "type" extra picks the inner page: 0 favourites, 1 history, 2 bookings.
		assertEquals(1, pager.getCurrentItem());
		ChannelListPanel panel = panelAt(pager, 1);
		ListAdapter rows = rows(panel, 2);
		String checked = ((ChannelInfo) rows.getItem(0)).getName();

		ListView list = panel.listView.getRefreshableView();
		// Position 1 is the first data row after the header; a long click enters select mode and
		// shows the delete button in the title bar.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.title_btn_right).getVisibility());
		activity.findViewById(R.id.title_btn_right).performClick();
		MainUiSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The delete runs asynchronously, so the history is polled until one entry is
				// left.
				return history.getPlayHistoryChannels().size() == 1;
			}
		});
		assertEquals(false, checked.equals(history.getPlayHistoryChannels().get(0).getName()));
	}

	@Test
	public void historyKeepsTheThirtyNewestPlays() throws Exception {
		ChannelPlayHistoryDao history = ChannelPlayHistoryDao.getInstance(HDPApplication.getInstance());
		for (int i = 1; i <= 32; i++) {
			ChannelInfo channel = MainUiSupport.channel(i, "台" + i, 1);
			MainUiSupport.saveChannels(channel);
			history.recordPlayTrimmed(channel, true);
			// A 2 ms pause between plays keeps their recorded times distinct, so newest-first
			// order is fixed.
			Thread.sleep(2);
		}
		List<ChannelInfo> kept = history.getPlayHistoryChannels();
		assertEquals(30, kept.size());
		assertEquals("台32", kept.get(0).getName());
		// Of 32 plays the 30 newest stay: "台32" first down to "台3", while "台1" and "台2" are
		// dropped.
		assertEquals("台3", kept.get(29).getName());
	}

	@Test
	public void bookingsListTheBookedProgrammes() throws Exception {
		new File(BookProgRecordSmartUtil.PLAY_DB_ROOT).mkdirs();
		// Deleting the files and recreating the table gives an empty bookings store before the one
		// booking is saved.
		BookProgRecordSmartUtil.getInstance().deleteFilse();
		BookProgRecordSmartUtil.getInstance().createTable();
		// The start time is in seconds, one hour (3600 s) ahead, so the booking is still upcoming.
		EPGInfo book = new EPGInfo(System.currentTimeMillis() / 1000 + 3600, "焦点访谈");
		book.channelName = "CCTV1";
		BookProgRecordSmartUtil.getInstance().saveBook(book);
		CollectActivity activity = Robolectric.buildActivity(CollectActivity.class,
				new Intent().putExtra("type", 2)).setup().get();
		assertEquals("预约节目", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		ViewPager pager = favouritesPager(activity);
		assertEquals(2, pager.getCurrentItem());
		ChannelListView bookings = (ChannelListView) ((WidgetPagerAdapter) pager.getAdapter()).getPage(2);
		final ListView list = ((PullToRefreshListView) bookings.findViewById(R.id.lv_channel_list)).getRefreshableView();
		MainUiSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MainUiSupport.rows(list) != null && MainUiSupport.rows(list).getCount() == 1;
			}
		});
		android.view.View row = MainUiSupport.rows(list).getView(0, null, list);
		// The name line holds the programme title after a leading part and a space, so only its
		// ending is checked.
		assertEquals(true, ((TextView) row.findViewById(R.id.tv_channel_name)).getText().toString().endsWith(" 焦点访谈"));
		assertEquals("CCTV1", ((TextView) row.findViewById(R.id.tv_channel_now_program)).getText().toString());

		// shown again once its first load is in, then closed before its delayed refresh runs
		final PullToRefreshListView pull = (PullToRefreshListView) bookings.findViewById(R.id.lv_channel_list);
		// The list has to finish its first load before the toggle, so the toggle schedules the
		// delayed refresh that the cancel then has to stop.
		MainUiSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !pull.isRefreshing();
			}
		});
		bookings.onToggle(true);
		bookings.onCancel();
		// Advancing the clock by 1 s runs anything that was due in that time; the test passes only
		// if nothing fails once the panel is closed.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}
}
