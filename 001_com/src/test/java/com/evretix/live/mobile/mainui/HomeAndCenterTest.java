/*
 * Drives the main screen under Robolectric and checks the home page's ad carousel, topic marquee
 * and type grid, and the centre page's rows, by clicking views and reading the intent each click
 * starts. Tests that need data put it into AppState or the channel database before page builds
 * MainActivity, because the home fragment reads it while it is built. page selects a pager page
 * and waits until that fragment has a view. Each click is followed by MainUiSupport.nextStarted,
 * which runs the main looper until the activity records a started intent, so each assert sees only
 * what that click launched.
 */
package com.evretix.live.mobile.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.bean.AppUpdateInfo;
import com.evretix.live.mobile.bean.CellMsg;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.ui.activity.AboutUs;
import com.evretix.live.mobile.ui.activity.ActivityLocalFile;
import com.evretix.live.mobile.ui.activity.AppRecommendActivity;
import com.evretix.live.mobile.ui.activity.ChannelDetailActivity;
import com.evretix.live.mobile.ui.activity.ChannelListActivity;
import com.evretix.live.mobile.ui.activity.CollectActivity;
import com.evretix.live.mobile.ui.activity.ExeActivity;
import com.evretix.live.mobile.ui.activity.MainActivity;
import com.evretix.live.mobile.ui.activity.MainPagerAdapter;
import com.evretix.live.mobile.ui.activity.MoreSettingActivity;
import com.evretix.live.mobile.ui.activity.OnDemandActivity;
import com.evretix.live.mobile.ui.activity.WifiTransActivity;
import com.evretix.live.mobile.ui.activity.WlanMediaActivity;
import com.evretix.live.mobile.ui.widget.AdItemView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/** Issue 5, home tab (carousel, marquee, type grid) and centre tab rows. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndCenterTest {

	/**
	 * Set by page and read by started, so a test must call page before started.
	 */
	private MainActivity activity;

	@Before
	public void setUp() {
		// Runs before each test so that singletons holding an earlier test's database and
		// preferences are dropped.
		MainUiSupport.reset();
	}

	/** Opens the main screen and returns the view of the given page once the pager built it. */
	private View page(final int index) throws Exception {
		// setup drives create, start and resume, so the pager and its adapter exist when it
		// returns.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		// The fragment's view may not exist right after selection, so the wait turns the main
		// looper until it does, for up to 1500 rounds of 20 ms, and then fails.
		pager.setCurrentItem(index);
		final MainPagerAdapter adapter = (MainPagerAdapter) pager.getAdapter();
		MainUiSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getFragment(index).getView() != null;
			}
		});
		return adapter.getFragment(index).getView();
	}

	private String started() throws Exception {
		// Reads the component of the next intent, so it only suits explicit launches; an intent
		// with no component would throw here.
		return MainUiSupport.nextStarted(activity).getComponent().getClassName();
	}

	@Test
	public void carouselAdvancesAndEachAdOpensByItsType() throws Exception {
		// Gson reads the unquoted keys and single quotes leniently, giving three ads of types
		// browser, down and channel; the channel ad's url 7 equals the id of the channel saved
		// below, which the expected set names CCTV7.
		List<AppUpdateInfo.LoopAd> ads = new Gson().fromJson("[{title:'A',type:'browser',url:'http://127.0.0.1/a'},"
				+ "{title:'B',type:'down',url:'http://127.0.0.1/b.apk'},{title:'C',type:'channel',url:'7'}]",
				new TypeToken<List<AppUpdateInfo.LoopAd>>() {
				}.getType());
		AppState.getInstance().setLoopAds(ads);
		MainUiSupport.saveChannels(MainUiSupport.channel(7, "CCTV7", 1));
		View home = page(1);
		ViewPager adPager = (ViewPager) home.findViewById(R.id.homeViewPager);
		TextView adTitle = (TextView) home.findViewById(R.id.ad_titles);
		assertEquals(3, adPager.getAdapter().getCount());
		String[] titles = { "A", "B", "C" };
		// The starting item is not assumed; titles is indexed by whatever item the pager shows.
		int shown = adPager.getCurrentItem();
		assertEquals(titles[shown], adTitle.getText().toString());

		// every 4 s the next ad, after the last the first
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		// Example: starting at 0 the pager moves to 1; starting at 2, (2 + 1) % 3 = 0 wraps round
		// to the first ad.
		assertEquals((shown + 1) % 3, adPager.getCurrentItem());
		assertEquals(titles[(shown + 1) % 3], adTitle.getText().toString());

		// with the middle ad shown, all three ads are built
		adPager.setCurrentItem(1, false);
		// idle runs the pending layout, so the children exist before they are counted.
		shadowOf(Looper.getMainLooper()).idle();
		Set<String> opened = new HashSet<String>();
		// Child order need not follow ad order, so each result goes into a set and the set is
		// compared as a whole.
		for (int i = 0; i < adPager.getChildCount(); i++) {
			((AdItemView) adPager.getChildAt(i)).findViewById(R.id.ad_img).performClick();
			Intent intent = MainUiSupport.nextStarted(activity);
			// An explicit intent, from the channel ad, is keyed by channel name and short class
			// name; an implicit one, from the browser and download ads, is keyed by action and
			// URL.
			opened.add(intent.getComponent() != null
					? ((ChannelInfo) intent.getSerializableExtra("key_channel")).getName() + "@" + intent.getComponent().getShortClassName()
					: intent.getAction() + " " + intent.getDataString());
		}
		Set<String> expected = new HashSet<String>();
		expected.add(Intent.ACTION_VIEW + " http://127.0.0.1/a");
		expected.add(Intent.ACTION_VIEW + " http://127.0.0.1/b.apk");
		// getShortClassName drops the package prefix and keeps the leading dot, so the expected
		// value strips the same prefix, giving CCTV7@.ui.activity.ChannelDetailActivity.
		expected.add("CCTV7@" + ChannelDetailActivity.class.getName().replace("com.evretix.live.mobile", ""));
		assertEquals(expected, opened);
	}

	@Test
	public void marqueeOpensTopicsAndGridTilesOpenTheirScreens() throws Exception {
		// A single cell message whose topic title should appear in the marquee.
		CellMsg msg = new CellMsg();
		msg.speciatitle = "专题一";
		ArrayList<CellMsg> msgs = new ArrayList<CellMsg>();
		msgs.add(msg);
		AppState.getInstance().setCellMessages(msgs);
		// Saves type id 1 with main set to 1, which gives the grid a tile that must pass 央视 on to
		// the channel list.
		MainUiSupport.type(1, "央视", 1);
		View home = page(1);

		assertEquals(View.VISIBLE, home.findViewById(R.id.home_tip).getVisibility());
		// trim allows padding around the title in the marquee text.
		assertTrue(((TextView) home.findViewById(R.id.home_tip_message)).getText().toString().trim().equals("专题一"));
		home.findViewById(R.id.home_tip).performClick();
		assertEquals(ExeActivity.class.getName(), started());

		final GridView grid = (GridView) home.findViewById(R.id.type_grid);
		// The grid's adapter is filled after the page view exists, so the test waits for a
		// non-empty adapter.
		MainUiSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
			}
		});
		ListAdapter tiles = grid.getAdapter();
		// ids[k] pairs with screens[k]; only id 1 is seeded here.
		int[] ids = { 1, -106, -107, -108 };
		String[] screens = { ChannelListActivity.class.getName(), ActivityLocalFile.class.getName(),
				OnDemandActivity.class.getName(), WlanMediaActivity.class.getName() };
		for (int k = 0; k < ids.length; k++) {
			for (int i = 0; i < tiles.getCount(); i++) {
				if (((ChannelType) tiles.getItem(i)).getId() == ids[k]) {
					// performItemClick with a null view and the position as id fires the grid's
					// item listener.
					grid.performItemClick(null, i, i);
					Intent intent = MainUiSupport.nextStarted(activity);
					assertEquals(screens[k], intent.getComponent().getClassName());
					// Only the seeded type's tile passes its ChannelType along, and the test
					// checks it by name.
					if (k == 0) {
						assertEquals("央视", ((ChannelType) intent.getSerializableExtra(ChannelListActivity.KEY_CHANNEL_TYPE)).getName());
					}
				}
			}
		}
	}

	@Test
	public void centreRowsOpenTheirScreens() throws Exception {
		// Page 2 is the centre page.
		View center = page(2);
		// These three rows all open CollectActivity and differ only in the type extra, which
		// equals the row's index 0, 1 or 2; -1 would mean the extra is missing.
		int[] rows = { R.id.rl_my_sellect, R.id.rl_my_mark, R.id.rl_my_order };
		for (int i = 0; i < rows.length; i++) {
			center.findViewById(rows[i]).performClick();
			Intent intent = MainUiSupport.nextStarted(activity);
			assertEquals(CollectActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(i, intent.getIntExtra("type", -1));
		}
		// Each of the other rows opens its own screen, paired with screens by index.
		int[] others = { R.id.rl_app, R.id.rl_wifi_trans, R.id.rl_about_us, R.id.rl_more_setting };
		Class<?>[] screens = { AppRecommendActivity.class, WifiTransActivity.class, AboutUs.class, MoreSettingActivity.class };
		for (int i = 0; i < others.length; i++) {
			center.findViewById(others[i]).performClick();
			assertEquals(screens[i].getName(), started());
		}
	}
}
