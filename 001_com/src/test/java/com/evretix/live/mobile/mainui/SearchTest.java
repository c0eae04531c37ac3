/*
 * Checks the search screen. Its first pager page filters the saved channels by name into a
 * ChannelListPanel, and its second page lists searched names that AppPreferences keeps in ten
 * numbered slots, with a pointer to the next slot to write. setUp seeds three channels and opens
 * the screen, and open can run again to rebuild the screen from the stored history. search sets
 * the text and then waits for the expected row count, because the filtered rows arrive on later
 * looper turns. The last test hosts both fragments in a bare activity and recreates it, to check
 * that the rebuilt pages still update the history.
 */
package com.evretix.live.mobile.mainui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.adapter.FragmentListPagerAdapter;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.ui.activity.ChannelDetailActivity;
import com.evretix.live.mobile.ui.activity.SearchActivity;
import com.evretix.live.mobile.ui.fragment.ChannelSearchFragment;
import com.evretix.live.mobile.ui.fragment.SearchHistoryFragment;
import com.evretix.live.mobile.ui.widget.ChannelListPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Issue 6, search: filtering by name, opening a result, and the 10-slot history ring. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Replaced by each call to open, and read through page and historyList.
	 */
	private SearchActivity activity;
	private ViewPager pager;

	@Before
	public void setUp() throws Exception {
		MainUiSupport.reset();
		MainUiSupport.saveChannels(MainUiSupport.channel(1, "湖南卫视", 2), MainUiSupport.channel(2, "湖北卫视", 2),
				MainUiSupport.channel(3, "CCTV1", 1));
		open();
	}

	private void open() throws Exception {
		activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		pager = (ViewPager) activity.findViewById(R.id.viewPager_search);
		MainUiSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The search page's view is built after setup, so the test waits for both the
				// adapter and that view.
				return pager.getAdapter() != null && page(0).getView() != null;
			}
		});
	}

	private android.support.v4.app.Fragment page(int index) {
		// The test treats getItem as returning the fragment the pager shows, since it reads that
		// fragment's view.
		return ((FragmentListPagerAdapter) pager.getAdapter()).getItem(index);
	}

	private ListView historyList() throws Exception {
		// Selecting page 1 makes the pager build the history fragment's view.
		pager.setCurrentItem(1);
		MainUiSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page(1).getView() != null;
			}
		});
		return (ListView) page(1).getView().findViewById(R.id.list_search_history);
	}

	/** Sets the search text and waits until the result list holds count rows. */
	private ListAdapter search(String text, final int count) throws Exception {
		((EditText) page(0).getView().findViewById(R.id.edt_search)).setText(text);
		// Results are drawn by the panel that is the first child of fl_container, and its list
		// sits inside a pull-to-refresh view.
		final ChannelListPanel panel = (ChannelListPanel) ((FrameLayout) page(0).getView().findViewById(R.id.fl_container)).getChildAt(0);
		MainUiSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// rows removes the header-row wrapper, so count covers results only.
				ListAdapter adapter = MainUiSupport.rows(panel.listView.getRefreshableView());
				return adapter != null && adapter.getCount() == count;
			}
		});
		return MainUiSupport.rows(panel.listView.getRefreshableView());
	}

	@Test
	public void typingFiltersAndAResultOpensAndIsRemembered() throws Exception {
		// 卫视 appears in two of the three names.
		assertEquals(2, search("卫视", 2).getCount());
		page(0).getView().findViewById(R.id.btn_clear).performClick();
		// Empty text shows no rows, not every channel.
		search("", 0);
		ListAdapter results = search("湖南", 1);
		assertEquals("湖南卫视", ((ChannelInfo) results.getItem(0)).getName());

		final ChannelListPanel panel = (ChannelListPanel) ((FrameLayout) page(0).getView().findViewById(R.id.fl_container)).getChildAt(0);
		// Position 1, not 0, because the header row takes position 0 and the first result sits at
		// 1.
		panel.listView.getRefreshableView().performItemClick(null, 1, 1);
		Intent detail = MainUiSupport.nextStarted(activity);
		assertEquals(ChannelDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Opening a result saves its name in history slot 0.
		assertEquals("湖南卫视", AppPreferences.getInstance().getString("0"));

		// the history page lists the ring; its header clears it
		ListView history = historyList();
		// The header plus one saved name makes 2 items, with the name at position 1.
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("湖南卫视", history.getAdapter().getItem(1));
		// Clicking the header at position 0 clears the slots and resets the pointer to 0, leaving
		// only the header.
		history.performItemClick(null, 0, 0);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("", AppPreferences.getInstance().getString("0"));
		assertEquals(0, AppPreferences.getInstance().getPoint());
	}

	@Test
	public void historyRingWrapsAfterTenAndListsFromItsPointer() throws Exception {
		ChannelSearchFragment searchPage = (ChannelSearchFragment) page(0);
		// Eleven saves into ten slots: 台1 to 台10 fill slots 0 to 9, then 台11 overwrites slot 0 and
		// the pointer moves to 1.
		for (int i = 1; i <= 11; i++) {
			searchPage.saveSearch("台" + i);
		}
		assertEquals(1, AppPreferences.getInstance().getPoint());
		assertEquals("台11", AppPreferences.getInstance().getString("0"));

		// Reopening builds the history page again from the stored slots.
		open();
		ListView history = historyList();
		// header first, then slots 1..9 and 0: the oldest kept name first, the newest last
		assertEquals(11, history.getAdapter().getCount());
		assertEquals("台2", history.getAdapter().getItem(1));
		assertEquals("台11", history.getAdapter().getItem(10));
	}

	@Test
	public void aSearchPageTheSystemRecreatedStillUpdatesItsHistory() throws Exception {
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		// The search fragment is given the history fragment in its constructor, and through it
		// adds names to that page.
		SearchHistoryFragment history = new SearchHistoryFragment();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, history)
				.add(android.R.id.content, new ChannelSearchFragment(history)).commit();
		MainUiSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return host.get().findViewById(R.id.edt_search) != null;
			}
		});
		// the system makes both pages again, through their constructors without arguments
		host.recreate();
		final FragmentActivity screen = host.get();
		((EditText) screen.findViewById(R.id.edt_search)).setText("湖南");
		final ChannelListPanel panel = (ChannelListPanel) ((FrameLayout) screen.findViewById(R.id.fl_container)).getChildAt(0);
		MainUiSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter adapter = MainUiSupport.rows(panel.listView.getRefreshableView());
				return adapter != null && adapter.getCount() == 1;
			}
		});
		// Opening the result after recreation must still reach the rebuilt history page, which
		// shows the name at position 1 after its header.
		panel.listView.getRefreshableView().performItemClick(null, 1, 1);
		ListView shown = (ListView) screen.findViewById(R.id.list_search_history);
		assertEquals("湖南卫视", shown.getAdapter().getItem(1));
		// its header clears the history again (the pointer's fallback outlives the test)
		shown.performItemClick(null, 0, 0);
	}
}
