/*
 * Robolectric tests for the on-demand home screen and its full-list screen, fed by category files
 * that a local BackendServer serves under /ondemand/. Before any activity is built, setUp clears
 * AppState and points AppConfig.onDemandUrl at the shared server. One test swaps in its own server
 * on a temporary folder that holds one malformed category file. The home tests wait in openHome
 * until the TV grid has an adapter, click headers and posters, and read the intents Robolectric
 * records. The list test seeds AppState with forty items and pulls up to page through them.
 */
package com.evretix.live.mobile.ondemand;

import static com.evretix.live.mobile.TestViews.toasts;
import static com.evretix.live.mobile.TestViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppConfig;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.bean.OnDemand;
import com.evretix.live.mobile.ui.activity.OnDemandActivity;
import com.evretix.live.mobile.ui.activity.OnDemandListActivity;
import com.evretix.live.mobile.ui.activity.PlayMediaActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.BackendServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 11, on-demand home and full list: categories from the backend, headers, posters, paging. */
@RunWith(RobolectricTestRunner.class)
public class OnDemandTest {

	/**
	 * A fresh folder is made for each test and deleted after it; only
	 * aMissingKeyFailsOnlyItsCategory writes into it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// Drops state left by earlier tests, such as the category list a header click stores or
		// the source URL the shortcut test sets.
		AppState.clearInstance();
		// OnDemandSupport.backend starts one server on a free port the first time and reuses it,
		// so every test shares this base URL; the category files such as playtv.txt sit in the
		// served ondemand directory.
		AppConfig.onDemandUrl = OnDemandSupport.backend() + "/ondemand/";
	}

	private static GridView grid(Activity activity, int id) {
		return (GridView) activity.findViewById(id);
	}

	/**
	 * Reads items through the adapter rather than rendered views, so no layout pass is needed;
	 * every item must be an OnDemand.
	 */
	private static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			titles.add(((OnDemand) grid.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	private static OnDemandActivity openHome() throws Exception {
		// setup runs create, start and resume, but the category loads finish later, so callers get
		// the activity only after the wait below.
		final OnDemandActivity home = Robolectric.buildActivity(OnDemandActivity.class, new Intent()).setup().get();
		// waitFor polls until the condition holds; an adapter on the TV grid is the sign used that
		// loading has reached the home grids.
		waitFor(() -> grid(home, R.id.grid_telev).getAdapter() != null);
		return home;
	}

	@Test
	public void homeShowsTheFirstItemsOfEachCategoryAndOpensListsAndPlayer() throws Exception {
		OnDemandActivity home = openHome();
		// The play grid shows four items, the movie and TV grids three each.
		assertEquals(Arrays.asList("玩机1", "玩机2", "玩机3", "玩机4"), titles(grid(home, R.id.grid_play)));
		assertEquals(Arrays.asList("电影1", "电影2", "电影3"), titles(grid(home, R.id.grid_movie)));
		assertEquals(Arrays.asList("剧集1", "剧集2", "剧集3"), titles(grid(home, R.id.grid_telev)));

		// a header opens the whole category
		home.findViewById(R.id.linear_movie).performClick();
		// getNextStartedActivityForResult removes the recorded start, so each later call sees only
		// newer starts.
		Intent list = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(OnDemandListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("热门电影", list.getStringExtra("title"));
		assertEquals(1, list.getIntExtra("index", -1));
		// The header click stores the whole category in AppState for the list screen: four movies,
		// although the home grid shows three.
		assertEquals(4, AppState.getInstance().getOnDemandList().size());

		// a poster opens the player with its urls and category
		GridView tv = grid(home, R.id.grid_telev);
		// getView with no view to reuse builds a fresh poster whose click listener is exercised
		// directly.
		tv.getAdapter().getView(0, null, tv).performClick();
		ShadowActivity.IntentForResult play = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(201, play.requestCode);
		assertEquals(PlayMediaActivity.class.getName(), play.intent.getComponent().getClassName());
		assertEquals("剧集1", play.intent.getStringExtra("title"));
		// The path starts with the first episode address followed by '#', so the item's urls are
		// passed as a '#'-joined episode list.
		assertTrue(play.intent.getStringExtra("path").startsWith("http://127.0.0.1/vod/tv1_1.mp4#"));
		assertEquals(2, play.intent.getIntExtra("index", -1));

		// the player's result offers to go on, and 继续 starts it again
		shadowOf(home).receiveResult(play.intent, Activity.RESULT_OK, new Intent(play.intent).putExtra("name", "剧集1"));
		// receiveResult runs home's onActivityResult, which builds the resume question from the
		// returned name extra.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否继续播放 [剧集1] ?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The button click posts its work, so the main looper is idled before the new start is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		// Continuing starts the player again with the same request code, 201.
		assertEquals(201, shadowOf(home).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void aMissingKeyFailsOnlyItsCategory() throws Exception {
		// Builds a separate served tree: playtv.txt holds one item that lacks a key, and the other
		// two category files are copied unchanged from the shared fixtures.
		File root = folder.newFolder("ondemand");
		Files.write(new File(root, "playtv.txt").toPath(),
				"[{\"obj_id\":1,\"obj_type\":\"video\",\"orientation\":\"h\",\"pic\":\"\",\"title\":\"无简介\",\"urls\":\"u\"}]"
						.getBytes(StandardCharsets.UTF_8));
		for (String name : new String[] { "letvmovie.txt", "hottv.txt" }) {
			Files.copy(Paths.get(OnDemandTest.class.getResource("/backend/ondemand/" + name).toURI()), new File(root, name).toPath());
		}
		// The temporary root is served, so /ondemand/ maps to the folder created above.
		BackendServer server = new BackendServer(folder.getRoot(), 0);
		server.start();
		// The finally block stops this server even when an assertion fails; the next setUp resets
		// onDemandUrl.
		try {
			AppConfig.onDemandUrl = server.baseUrl() + "/ondemand/";
			OnDemandActivity home = openHome();
			// Only the bad category fails: its grid gets no adapter and a toast, while the movie
			// grid still loads three items.
			assertNull(grid(home, R.id.grid_play).getAdapter());
			assertEquals(3, grid(home, R.id.grid_movie).getAdapter().getCount());
			assertTrue(toasts().contains("没有找到玩机指南类节目"));

			// A click on the failed header repeats the same toast and starts nothing, so the last
			// toast is the one checked.
			home.findViewById(R.id.linear_play).performClick();
			assertEquals("没有找到玩机指南类节目", toasts().get(toasts().size() - 1));
			assertNull(shadowOf(home).getNextStartedActivity());
		} finally {
			server.stop();
		}
	}

	@Test
	public void aShortcutLaunchGoesStraightToThePlayer() throws Exception {
		// The marker source URL, together with path, title and index extras, makes home start the
		// player straight away; setup alone is enough to see the start.
		AppState.getInstance().setSourceUrl("HDP-ONDEMAND");
		Intent intent = new Intent().putExtra("path", "http://127.0.0.1/vod/a.mp4==").putExtra("title", "单集").putExtra("index", 0);
		ActivityController<OnDemandActivity> screen = Robolectric.buildActivity(OnDemandActivity.class, intent).setup();
		OnDemandActivity home = screen.get();
		ShadowActivity.IntentForResult play = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(PlayMediaActivity.class.getName(), play.intent.getComponent().getClassName());
		assertEquals("http://127.0.0.1/vod/a.mp4==", play.intent.getStringExtra("path"));
		assertEquals("单集", play.intent.getStringExtra("title"));
		assertEquals(0, play.intent.getIntExtra("index", -1));
		// the marker is used once: coming back does not start the player again
		screen.pause().resume();
		// No second start after pause and resume shows the marker was cleared on first use.
		assertNull(shadowOf(home).getNextStartedActivityForResult());
		// the home's category loads end here, not during the next test
		waitFor(() -> grid(home, R.id.grid_telev).getAdapter() != null);
	}

	@Test
	public void fullListPagesEighteenAtATimeOnPullUp() throws Exception {
		ArrayList<OnDemand> items = new ArrayList<OnDemand>();
		// Forty items give pages of 18: 18, then 36, then the last 4 for 40.
		for (int i = 0; i < 40; i++) {
			OnDemand item = new OnDemand();
			item.setTitle("剧" + i);
			item.setPic("");
			item.setUrls("http://127.0.0.1/vod/" + i + ".mp4");
			items.add(item);
		}
		// The list screen reads its items from AppState, not from the intent.
		AppState.getInstance().setOnDemandList(items);
		Intent intent = new Intent().putExtra("title", "热门电视剧").putExtra("index", 2);
		ActivityController<OnDemandListActivity> screen = Robolectric.buildActivity(OnDemandListActivity.class, intent).setup();
		final OnDemandListActivity list = screen.get();
		final PullToRefreshGridView pull = (PullToRefreshGridView) list.findViewById(R.id.grid_play);
		waitFor(() -> pull.getRefreshableView().getAdapter() != null);
		final GridView grid = pull.getRefreshableView();
		assertEquals(18, grid.getAdapter().getCount());
		assertEquals(3, grid.getNumColumns());
		assertEquals("剧0", ((OnDemand) grid.getAdapter().getItem(0)).getTitle());

		// setRefreshing starts the next page load; the wait checks both the count and the end of
		// refreshing, so the load has finished.
		pull.setRefreshing();
		waitFor(() -> grid.getAdapter().getCount() == 36 && !pull.isRefreshing());
		assertEquals("剧35", ((OnDemand) grid.getAdapter().getItem(35)).getTitle());
		pull.setRefreshing();
		waitFor(() -> grid.getAdapter().getCount() == 40 && !pull.isRefreshing());

		// made again (rotated) after onDestroy dropped the list: empty, and a pull adds nothing
		screen.recreate();
		final PullToRefreshGridView again = (PullToRefreshGridView) screen.get().findViewById(R.id.grid_play);
		waitFor(() -> again.getRefreshableView().getAdapter() != null);
		// onDestroy cleared the shared list, so the recreated screen has nothing to page.
		assertNull(AppState.getInstance().getOnDemandList());
		again.setRefreshing();
		waitFor(() -> !again.isRefreshing());
		assertEquals(0, again.getRefreshableView().getAdapter().getCount());
		// There is no @After method here, so the controller is finished by hand.
		screen.pause().stop().destroy();
	}
}
