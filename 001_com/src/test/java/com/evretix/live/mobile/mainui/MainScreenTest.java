/*
 * Builds MainActivity under Robolectric and checks page switching and titles, the title-bar and
 * back buttons, how the control panel reacts to connectivity broadcasts, launching a channel or an
 * on-demand list from a name held in AppState, and voice search. setUp clears the state shared
 * between tests, and each test saves the data it needs before the activity is built, because the
 * screen reads that data while starting. Launches are read through MainUiSupport.nextStarted, and
 * dialogs and toasts through ShadowDialog and TestViews.lastToast. Voice search is driven by
 * reaching the speech dialog's private listener by reflection and feeding it a dictation JSON
 * built by say.
 */
package com.evretix.live.mobile.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.TestViews;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.DeviceInfo;
import com.evretix.live.mobile.ui.activity.BackActy;
import com.evretix.live.mobile.ui.activity.ChannelDetailActivity;
import com.evretix.live.mobile.ui.activity.MainActivity;
import com.evretix.live.mobile.ui.activity.OnDemandActivity;
import com.evretix.live.mobile.ui.activity.SearchActivity;
import com.evretix.live.mobile.ui.widget.BottomNavigationView;
import com.evretix.live.mobile.ui.widget.PanelType;
import com.evretix.live.mobile.util.SharePrefUtils;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Issue 5, main screen: pages, title, title-bar buttons, back, network toasts, launch by name, voice search. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() {
		MainUiSupport.reset();
	}

	/**
	 * Text of the title bar's title view.
	 */
	private static String title(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.title)).getText().toString();
	}

	/** The bottom bar's items are its children: 遥控, 首页, 语音, 我的. */
	private static View barItem(MainActivity activity, int index) {
		// Item 2 (语音) opens the speech dialog instead of a page, so bar indexes 0, 1 and 3 map to
		// pages 0, 1 and 2.
		return ((ViewGroup) activity.findViewById(R.id.bottomNavigationView)).getChildAt(index);
	}

	@Test
	public void bottomBarAndSwipesSwitchPagesWithTheirTitle() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		BottomNavigationView bar = (BottomNavigationView) activity.findViewById(R.id.bottomNavigationView);
		// The screen opens on page 1, the home page.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("首页", title(activity));

		barItem(activity, 3).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals("我的", title(activity));

		barItem(activity, 0).performClick();
		assertEquals(0, pager.getCurrentItem());
		// The remote page hides the whole title bar instead of setting a title.
		assertEquals(View.GONE, activity.findViewById(R.id.title_bar_layout).getVisibility());

		// a swipe selects the matching bar item and title
		pager.setCurrentItem(2);
		// Setting the pager directly, without touching the bar, must still move the bar's
		// selection to CENTER and update the title.
		assertEquals(PanelType.CENTER, bar.getMenuInfo().menuItem);
		assertEquals("我的", title(activity));
	}

	@Test
	public void searchButtonOpensSearchAndBackOpensExitScreen() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.title_btn_right).performClick();
		assertEquals(SearchActivity.class.getName(), MainUiSupport.nextStarted(activity).getComponent().getClassName());

		// Back does not finish the screen; it starts BackActy and the main screen stays open.
		activity.onBackPressed();
		assertEquals(BackActy.class.getName(), MainUiSupport.nextStarted(activity).getComponent().getClassName());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void lostNetworkToastsAndTheControlPanelDropsItsBox() throws Exception {
		// The saved last device is the name the panel shows once Wi-Fi is up.
		new SharePrefUtils(HDPApplication.getInstance()).saveLatestDevices(new DeviceInfo("127.0.0.1", "客厅电视"));
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The control panel's view is built after setup, so the test waits until it exists.
		MainUiSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.tv_device_name) != null;
			}
		});
		// on Wi-Fi the control panel shows the last box, without a network it shows none
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService("connectivity");
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// The broadcast makes the activity re-read the network state, and idle delivers it on the
		// main looper.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		TextView box = (TextView) activity.findViewById(R.id.tv_device_name);
		assertEquals("客厅电视", box.getText().toString());

		// an Ethernet-only box has no Wi-Fi network info, and the panel shows no box
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.tv_device_not_connected), box.getText().toString());

		// With no active network at all the toast is added and the not-connected text stays.
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("无网络，请检查网络！", TestViews.lastToast());
		assertEquals(activity.getString(R.string.tv_device_not_connected), box.getText().toString());
	}

	@Test
	public void shortcutNameOpensItsChannelOrSaysNotFound() throws Exception {
		// The source URL set before start is read as a channel name during startup.
		MainUiSupport.saveChannels(MainUiSupport.channel(1, "湖南卫视", 1));
		AppState.getInstance().setSourceUrl("湖南卫视");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// An exact name match opens the detail screen with from set to READYREPLAY_MAIN, and the
		// source URL is emptied afterwards.
		Intent detail = MainUiSupport.nextStarted(controller.get());
		assertEquals(ChannelDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("湖南卫视", ((ChannelInfo) detail.getSerializableExtra("key_channel")).getName());
		assertEquals("READYREPLAY_MAIN", detail.getStringExtra("from"));
		assertEquals("", AppState.getInstance().getSourceUrl());

		AppState.getInstance().setSourceUrl("无此台");
		// pause followed by resume runs the name check again on the same activity; an unknown name
		// toasts 找不到 plus the name and hides the loading layout.
		controller.pause().resume();
		assertEquals("找不到无此台", TestViews.lastToast());
		assertEquals(View.GONE, controller.get().findViewById(R.id.loadlay).getVisibility());

		// HDP-ONDEMAND is handled as a keyword rather than a channel name: the secondary URL
		// becomes the path extra and the tertiary value becomes the title.
		AppState.getInstance().setSourceUrl("HDP-ONDEMAND");
		AppState.getInstance().setSecondaryUrl("http://127.0.0.1/list.json");
		AppState.getInstance().setTertiaryUrl("电影");
		controller.pause().resume();
		Intent onDemand = MainUiSupport.nextStarted(controller.get());
		assertEquals(OnDemandActivity.class.getName(), onDemand.getComponent().getClassName());
		assertEquals("http://127.0.0.1/list.json", onDemand.getStringExtra("path"));
		assertEquals("电影", onDemand.getStringExtra("title"));
		assertTrue(onDemand.hasExtra("index"));
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField does not search superclasses, so the field must be declared on the
		// object's own class.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Says the words to the open speech dialog, as the engine's dictation JSON. */
	private static void say(RecognizerDialog dialog, String... words) throws Exception {
		// Builds one dictation result: sn 1, ls true for the last part, and one ws entry per word
		// holding a single candidate w. Example: say(d, "a", "b") gives
		// {"sn":1,"ls":true,"ws":[{"bg":0,"cw":[{"sc":0,"w":"a"}]},{"bg":0,"cw":[{"sc":0,"w":"b"}]}]}.
		StringBuilder json = new StringBuilder("{\"sn\":1,\"ls\":true,\"ws\":[");
		for (int i = 0; i < words.length; i++) {
			json.append(i > 0 ? "," : "").append("{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":\"").append(words[i]).append("\"}]}");
		}
		((RecognizerDialogListener) field(dialog, "listener")).onResult(new RecognizerResult(json.append("]}").toString()), true);
	}

	@Test
	public void voiceSearchMatchesChannelNamesAndOpensTheChosenOne() throws Exception {
		// Two names share 卫视 and type 2; CCTV1 is the target of the case and space check.
		MainUiSupport.saveChannels(MainUiSupport.channel(1, "湖南卫视", 2), MainUiSupport.channel(2, "湖北卫视", 2),
				MainUiSupport.channel(3, "CCTV1", 1));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		BottomNavigationView bar = (BottomNavigationView) activity.findViewById(R.id.bottomNavigationView);
		// The bar keeps the dialog in a private field, so the test reaches it by reflection to
		// feed results.
		RecognizerDialog speech = (RecognizerDialog) field(bar, "recognizerDialog");

		// the spoken words name one channel inside a sentence, with punctuation
		barItem(activity, 2).performClick();
		assertTrue(speech.isShowing());
		// Opening the speech dialog leaves the pager on page 1.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
		say(speech, "我要看", "湖南卫视", "。");
		// Matches are offered as items of the newest AlertDialog, and clicking item 0 opens that
		// channel's detail screen.
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(1, shadowOf(choice).getItems().length);
		shadowOf(choice).clickOnItem(0);
		Intent detail = MainUiSupport.nextStarted(activity);
		assertEquals(ChannelDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("湖南卫视", ((ChannelInfo) detail.getSerializableExtra("key_channel")).getName());

		// part of a name matches every channel holding it; case and spaces do not count
		speech.dismiss();
		barItem(activity, 2).performClick();
		say(speech, "卫视");
		assertEquals(2, shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getItems().length);
		speech.dismiss();
		barItem(activity, 2).performClick();
		// cctv 1 matches CCTV1, so the match ignores case and spaces.
		say(speech, "cctv 1");
		assertEquals("CCTV1", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getItems()[0].toString());
		speech.dismiss();
		barItem(activity, 2).performClick();
		// A phrase naming no channel gives a toast instead of a choice list.
		say(speech, "天气预报");
		assertEquals("没有找到相关频道", TestViews.lastToast());
	}
}
