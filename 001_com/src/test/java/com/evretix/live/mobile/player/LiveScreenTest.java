/*
 * Robolectric tests for the live player inside ChannelDetailActivity: source choice and switching,
 * proxying through the local server, stop-window replacement, time-outs, the decode and size menu,
 * the mobile-network prompt, image ads, controls, gestures and receiver clean-up. Most tests call
 * LiveSupport.setUp and open a channel whose URL lists its sources joined by '#'. They then wait
 * with source(view) until the player has opened the expected address, while lastUrl gives the
 * address last recorded by LiveSupport. A few tests drive UrlPluginResolver or
 * VitamioPlayerController directly without a screen. Static settings they change, such as
 * prepareTimeoutMs, gslbHost and playInfoUrl, are restored in finally blocks.
 */
package com.evretix.live.mobile.player;

import static com.evretix.live.mobile.player.LiveSupport.channel;
import static com.evretix.live.mobile.player.LiveSupport.lastUrl;
import static com.evretix.live.mobile.player.LiveSupport.open;
import static com.evretix.live.mobile.player.LiveSupport.player;
import static com.evretix.live.mobile.player.LiveSupport.source;
import static com.evretix.live.mobile.TestViews.toasts;
import static com.evretix.live.mobile.TestViews.waitFor;
import static com.evretix.live.mobile.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppConfig;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.bean.AdvItem;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.bean.PlayAdvResult;
import com.evretix.live.mobile.db.dao.ChannelInfoDao;
import com.evretix.live.mobile.db.dao.ChannelPlayHistoryDao;
import com.evretix.live.mobile.db.dao.ChannelTypeDao;
import com.evretix.live.mobile.service.ServerManager;
import com.evretix.live.mobile.ui.activity.ChannelDetailActivity;
import com.evretix.live.mobile.util.SharePrefUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import io.vov.vitamio.MediaPlayer;

import stubs.backend.BackendServer;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveScreenTest {

	/**
	 * A and B are two source addresses that a channel can join with '#'.
	 */
	private static final String A = "http://127.0.0.1:9/a.m3u8";
	private static final String B = "http://127.0.0.1:9/b.m3u8";

	/**
	 * Held so tearDown can finish whichever screen is open; tests that finish it themselves set it
	 * to null.
	 */
	private ActivityController<ChannelDetailActivity> screen;

	@After
	public void tearDown() {
		if (screen != null) {
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void opensChannelOnItsCurrentSourceAndRecordsIt() throws Exception {
		LiveSupport.setUp(true);
		ChannelInfo ch = channel("CCTV1", A + "#" + B);
		ch.getSourceNum();
		// lastSource 1 is the zero-based index of B, the address the player is expected to open.
		ch.setLastSource(1);
		ChannelInfoDao.getInstance(HDPApplication.getInstance()).saveChannels(Collections.singletonList(ch));
		screen = open(ch);
		final PlayerView view = player(screen);
		// The error view must also be gone, so B is playing rather than failing.
		waitFor(() -> B.equals(source(view)) && view.errorView.getVisibility() == View.GONE);
		// no proxy entry for http: the address is opened as it is
		assertEquals(B, lastUrl());
		// The last-played channel is written to AppPreferences under lastChannelKey.
		assertTrue(HDPApplication.getInstance().getSharedPreferences(AppPreferences.prefsName, 0)
				.getString(AppPreferences.lastChannelKey, "").contains("CCTV1"));
		// The play history is written asynchronously, hence the wait before reading it.
		waitFor(() -> !ChannelPlayHistoryDao.getInstance(HDPApplication.getInstance()).getPlayHistoryChannels().isEmpty());
		assertEquals("CCTV1", ChannelPlayHistoryDao.getInstance(HDPApplication.getInstance()).getPlayHistoryChannels().get(0).getName());
	}

	@Test
	public void addressWithProxyHeadersGoesThroughLocalServer() throws Exception {
		LiveSupport.setUp(true);
		// The proxy setting maps the http scheme to an X-Live header, so http addresses go through
		// the local server.
		AppPreferences.getInstance().setProxy("[{\"http\":{\"X-Live\":\"on\"}}]");
		screen = open(channel("CCTV1", A));
		final PlayerView view = player(screen);
		waitFor(() -> source(view) != null);
		String local = "/live.m3u8?url=" + URLEncoder.encode(A);
		assertTrue(source(view), source(view).startsWith("http://127.0.0.1:") && source(view).endsWith(local));
		assertEquals(source(view), lastUrl());
		// The header from the proxy setting is stored in ServerManager's virtual headers for the
		// local server.
		assertEquals("on", ServerManager.getInstance().getVirtualHeaders().get("X-Live"));
	}

	@Test
	public void stopChannelPlaysReplacementOnlyInsideItsWindow() throws Exception {
		LiveSupport.setUp(true);
		SharePrefUtils prefs = new SharePrefUtils(HDPApplication.getInstance());
		// The stop times are in seconds: the entry keyed 13 covers from 600 s ago to 600 s ahead,
		// so now is inside the window.
		long now = System.currentTimeMillis() / 1000;
		prefs.saveStopChannel("13");
		prefs.saveStopTime("13|" + (now - 600) + "|" + (now + 600));
		screen = open(channel("CCTV1", A));
		waitFor(() -> lastUrl() != null && !lastUrl().isEmpty());
		// Inside the window the replacement address is opened instead of A.
		assertEquals("letv://?stream_id=cctv1HD_1800&splatid=10&tag=live", lastUrl());
		// The first screen is finished before the second is opened on the same channel.
		screen.pause().stop().destroy();

		// This window ended 300 s ago, so the channel's own address A plays.
		prefs.saveStopTime("13|" + (now - 600) + "|" + (now - 300));
		screen = open(channel("CCTV1", A));
		final PlayerView view = player(screen);
		waitFor(() -> A.equals(source(view)));
		assertEquals(A, lastUrl());
	}

	@Test
	public void sourceButtonAndFlingSwitchSourcesWithWrapAround() throws Exception {
		LiveSupport.setUp(true);
		screen = open(channel("CCTV1", A + "#" + B));
		final PlayerView view = player(screen);
		waitFor(() -> A.equals(source(view)));
		// the bottom bar's source button opens the menu with "源1".."源2"
		view.findViewById(R.id.btn_change_source).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Menu labels are one-based, so "源2" chooses lastSource 1.
		withText(view.findViewById(R.id.player_source_view), "源2").performClick();
		waitFor(() -> B.equals(source(view)));
		assertEquals(1, view.channel.getLastSource());

		// a fling to the right in the middle of the player goes on to the next source, past the
		// last one back to the first, and to the left from the first back to the last
		GestureListener gestures = new GestureListener(view.floatControlView);
		// down(x) builds an ACTION_DOWN event at (x, 100); both flings start at the middle, moving
		// 100 px right or left.
		float w = view.floatControlView.getWidth();
		// A rightward velocity of 1000 steps from index 1 past the last source back to 0.
		gestures.onFling(down(w / 2), down(w / 2 + 100), 1000, 0);
		waitFor(() -> A.equals(source(view)));
		assertEquals(0, view.channel.getLastSource());
		// A leftward velocity of -1000 from index 0 wraps to the last index, 1; both toasts name
		// the one-based source.
		gestures.onFling(down(w / 2), down(w / 2 - 100), -1000, 0);
		waitFor(() -> toasts().contains("正在切换到源2"));
		assertTrue(toasts().contains("正在切换到源1"));
		assertEquals(1, view.channel.getLastSource());
	}

	@Test
	public void singleSourceChannelOnlyTellsSo() throws Exception {
		LiveSupport.setUp(true);
		screen = open(channel("CCTV1", A));
		final PlayerView view = player(screen);
		waitFor(() -> A.equals(source(view)));
		// Asking for index 1 on a one-source channel only shows a toast and leaves the source at
		// 0.
		view.onPositionChanged(1);
		waitFor(() -> toasts().contains("当前节目仅一个源！"));
		assertEquals(0, view.channel.getLastSource());
	}

	@Test
	public void sourceThatNeverGetsReadyIsLeftAfterTheTimeOut() throws Exception {
		LiveSupport.setUp(true);
		int timeout = PlayController.prepareTimeoutMs;
		// The default is saved and shortened to 1000 ms, then restored in finally so later tests
		// keep it.
		PlayController.prepareTimeoutMs = 1000;
		try {
			final String slow = "http://127.0.0.1:9/slow.m3u8";
			screen = open(channel("CCTV1", slow + "#" + B));
			final PlayerView view = player(screen);
			waitFor(() -> slow.equals(source(view)));
			// Idling 2 s of looper time lets the 1000 ms prepare time-out fire, which moves on to
			// B with a toast.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			waitFor(() -> B.equals(source(view)));
			assertEquals(1, view.channel.getLastSource());
			assertTrue(toasts().contains("自动为您换源"));
		} finally {
			PlayController.prepareTimeoutMs = timeout;
		}
	}

	@Test
	public void playTimeOutIsTheOneOfTheSourceAboutToPlay() throws Exception {
		LiveSupport.setUp(true);
		// Two time-outs are stored: 20 s under false and 45 s under true; in this test the p2p
		// address gets 45 and the plain http one 20.
		AppPreferences.getInstance().setPlayTimeout(20, false);
		AppPreferences.getInstance().setPlayTimeout(45, true);
		screen = open(channel("CCTV1", A));
		final PlayerView view = player(screen);
		waitFor(() -> A.equals(source(view)));
		// a zap queues the time-out at once, before the address is resolved on the executor
		zap(view, channel("CCTV5", "p2p://cctv5#" + B));
		// Read right after the zap, before resolution finishes, so the queued value belongs to the
		// new source.
		assertEquals(45, queuedTimeoutSeconds(view));
		waitFor(() -> "p2p://cctv5".equals(source(view)));
		zap(view, channel("CCTV2", B));
		assertEquals(20, queuedTimeoutSeconds(view));
	}

	private static void zap(PlayerView view, ChannelInfo to) throws InterruptedException {
		// Sleeps 850 ms of real time before each selection; the channel-list click below waits the
		// same span.
		Thread.sleep(850);
		view.onChannelSelected(to, new ChannelType());
	}

	/** Seconds until the play time-out that the player's handler has queued on the main looper. */
	private static long queuedTimeoutSeconds(PlayerView view) {
		// Walks the main looper's queue as a linked list through the mMessages and next fields,
		// looking for the message with what 1001 that the view's handler queued. The remaining
		// time is rounded to seconds, so 45000 ms ahead gives 45. The result is -1 when no such
		// message is queued.
		Message msg = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
		for (; msg != null; msg = ReflectionHelpers.getField(msg, "next")) {
			if (msg.getTarget() == view.handler && msg.what == 1001) {
				return Math.round((msg.getWhen() - SystemClock.uptimeMillis()) / 1000.0);
			}
		}
		return -1;
	}

	@Test
	public void sourceMenuSetsDecodeTypeAndPictureSize() throws Exception {
		LiveSupport.setUp(true);
		screen = open(channel("CCTV1", A));
		final PlayerView view = player(screen);
		waitFor(() -> A.equals(source(view)));
		view.findViewById(R.id.btn_change_source).performClick();
		// The soft button stores SOFT and switches to VitamioPlayerController; the hard button
		// later switches to HardPlayerController.
		view.findViewById(R.id.player_btn_solution_s).performClick();
		assertEquals(DecodeType.SOFT, AppPreferences.getInstance().getDecodeType());
		assertTrue(view.playController instanceof VitamioPlayerController);
		view.findViewById(R.id.player_btn_propor_a).performClick();
		assertEquals(ScreenMode.S_16X9, AppPreferences.getInstance().getPlaySize());
		view.findViewById(R.id.player_btn_solution_h).performClick();
		assertEquals(DecodeType.HARD, AppPreferences.getInstance().getDecodeType());
		assertTrue(view.playController instanceof HardPlayerController);
		// the player hides and shows its surface for the new engine; the system then hands over
		// a new surface, on which the current address is opened again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE, view.surfaceView.getVisibility());
		SurfaceHolder holder = view.surfaceView.getHolder();
		// Robolectric creates no real surface, so each registered callback is given surfaceCreated
		// by hand, which reopens the current address.
		for (SurfaceHolder.Callback callback : shadowOf(view.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		waitFor(() -> A.equals(source(view)));
	}

	@Test
	public void mobileNetworkAsksBeforePlaying() throws Exception {
		// With false, the screen asks before playing: no source is opened until the positive
		// button is pressed, and that press saves play-on-mobile.
		LiveSupport.setUp(false);
		screen = open(channel("CCTV1", A));
		final PlayerView view = player(screen);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(null, source(view));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> A.equals(source(view)));
		assertTrue(AppPreferences.getInstance().isPlayOnMobileNet());
	}

	@Test
	public void imageAdShowsBeforeTheChannel() throws Exception {
		LiveSupport.setUp(true);
		PlayAdvResult.PlayAdv adv = new PlayAdvResult.PlayAdv();
		adv.setEnable(1);
		// The ad lasts 2000 ms, so idling 3 s below ends it; until then A waits in pendingUrl with
		// no source opened.
		adv.setShowTime(2000);
		adv.setAdvList(Collections.singletonList(new Gson().fromJson("{\"type\":\"image\",\"url\":\"http://127.0.0.1:9/ad.png\"}", AdvItem.class)));
		AppState.getInstance().setPlayAdv(adv);
		screen = open(channel("CCTV1", A));
		final PlayerView view = player(screen);
		waitFor(() -> view.imageAdView.getVisibility() == View.VISIBLE && A.equals(view.pendingUrl));
		assertEquals(null, source(view));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> A.equals(source(view)));
		assertEquals(View.GONE, view.imageAdView.getVisibility());
	}

	@Test
	public void controlsPickChannelsLockAndDragVolume() throws Exception {
		LiveSupport.setUp(true);
		ChannelType type = new ChannelType();
		type.setId(1);
		type.setName("央视");
		type.setMain(1);
		// Both channels have item id 1 of the saved main type, so the player's list shows exactly
		// two.
		ChannelTypeDao.getInstance(HDPApplication.getInstance()).saveType(type);
		ChannelInfo first = channel("CCTV1", A);
		first.setItemid(1);
		final ChannelInfo second = channel("CCTV2", B);
		second.setId(8);
		second.setNum("14");
		second.setItemid(1);
		ChannelInfoDao.getInstance(HDPApplication.getInstance()).saveChannels(java.util.Arrays.asList(first, second));
		screen = open(first);
		final PlayerView view = player(screen);
		// the channel list inside the player shows the type's channels; choosing one plays it
		final ListView list = (ListView) view.findViewById(R.id.player_channel_list);
		waitFor(() -> list.getAdapter().getCount() == 2 && A.equals(source(view)));
		Thread.sleep(850);
		// Position 1 is the second channel, so B plays and CCTV2 becomes current.
		list.performItemClick(list, 1, 1);
		waitFor(() -> B.equals(source(view)));
		assertEquals("CCTV2", view.getCurrentChannel().getName());

		// the size button turns the screen into the full-screen landscape player and back
		view.findViewById(R.id.btn_player_size).performClick();
		// Full screen sets landscape and hides the pager; the back button on the title returns to
		// portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.get().getRequestedOrientation());
		assertEquals(View.GONE, screen.get().findViewById(R.id.viewPager).getVisibility());
		view.findViewById(R.id.player_title_back).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.get().getRequestedOrientation());

		view.findViewById(R.id.player_btn_lock_screen).performClick();
		assertTrue(view.isScreenLocked());
		// a drag up at the left edge raises the music volume
		AudioManager audio = (AudioManager) HDPApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
		// The volume starts at 2; a scroll with distanceY 300 at x=1, the left edge, must raise
		// it.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		view.floatControlView.currentVolume = 200;
		new GestureListener(view.floatControlView).onScroll(down(1), down(1), 0, 300);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);
	}

	@Test
	public void startMessageAfterThePlayerIsReleasedDuringAnAdIsHandled() throws Exception {
		LiveSupport.setUp(true);
		screen = open(channel("CCTV1", A));
		final PlayerView view = player(screen);
		waitFor(() -> A.equals(source(view)));
		// an ad is showing when the player is let go while its start message is still queued
		view.clearAdOnPlay = false;
		view.releasePlayer();
		view.playerEventHandler.sendEmptyMessage(5001);
		// handled without a crash
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bufferingMoreThanFifteenTimesInAMinuteIsReported() throws Exception {
		LiveSupport.setUp(true);
		final List<Integer> events = new ArrayList<Integer>();
		// The controller is used without a screen; its events go to a handler that records each
		// what value.
		VitamioPlayerController player = VitamioPlayerController.getInstance(HDPApplication.getInstance());
		try {
			player.setEventHandler(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					events.add(msg.what);
				}
			});
			player.openDataSource(Uri.parse(A), null, false);
			// Sixteen buffering starts in quick succession exceed the fifteen the test name
			// allows, so message 5013 must appear.
			for (int i = 0; i < 16; i++) {
				player.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
			}
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(events.toString(), events.contains(5013));
		} finally {
			// Destroying the singleton in finally keeps this engine out of later tests.
			VitamioPlayerController.destroyInstance();
		}
	}

	@Test
	public void temporaryDecodeToggleFlipsBackAndReleasesTheEngineItLeaves() throws Exception {
		LiveSupport.setUp(true);
		screen = open(channel("CCTV1", A));
		final PlayerView view = player(screen);
		waitFor(() -> A.equals(source(view)));
		// the screen keeps its stored hardware mode; the automatic switch flips the engine twice
		view.toggleDecodeType();
		assertTrue(view.playController instanceof VitamioPlayerController);
		view.toggleDecodeType();
		assertTrue(view.playController instanceof HardPlayerController);
		// Leaving Vitamio also clears its static instance.
		assertEquals(null, ReflectionHelpers.getStaticField(VitamioPlayerController.class, "instance"));
	}

	@Test
	public void sourceMenuStopsListeningOnceTheScreenIsGone() throws Exception {
		LiveSupport.setUp(true);
		screen = open(channel("CCTV1", A));
		// After the screen is destroyed, no SourceChangeReceiver may still be registered for
		// CHANGE_SOURCE_TO_REFRESH.
		screen.pause().stop().destroy();
		screen = null;
		for (BroadcastReceiver receiver : shadowOf(HDPApplication.getInstance())
				.getReceiversForIntent(new Intent("CHANGE_SOURCE_TO_REFRESH"))) {
			assertFalse(receiver instanceof SourceChangeReceiver);
		}
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp-xxhdpi")
	public void channelListAndBottomBarStartOutsideALargeScreen() throws Exception {
		LiveSupport.setUp(true);
		screen = open(channel("CCTV1", A));
		final PlayerView view = player(screen);
		waitFor(() -> A.equals(source(view)));
		PlayerFloatControlView controls = view.floatControlView;
		assertTrue(controls.getWidth() > 1920);
		// The channel list starts past the right edge and the function bar below the bottom.
		assertTrue(controls.findViewById(R.id.player_channel_list).getX() >= controls.getWidth());
		assertTrue(controls.findViewById(R.id.player_function_bar).getY() >= controls.getHeight());
	}

	@Test
	public void placeholderRangeHostAddsNoRangeHeader() {
		String host = AppConfig.gslbHost;
		// With the host set to "-", the headers for the address carry no Range entry; the old host
		// is restored in finally.
		AppConfig.gslbHost = "-";
		try {
			assertFalse(new UrlPluginResolver().buildRequestHeaders("http://127.0.0.1:9/cctv-1.m3u8", null).containsKey("Range"));
		} finally {
			AppConfig.gslbHost = host;
		}
	}

	@Test
	public void emptyOrMalformedResolverAnswerGivesNoAddress() throws Exception {
		// No Rule here, so the folder is created and deleted by hand.
		TemporaryFolder folder = new TemporaryFolder();
		folder.create();
		// One answer is an empty file and one is an HTML page; both must give an empty address.
		Files.write(folder.newFile("empty.json").toPath(), new byte[0]);
		Files.write(folder.newFile("page.json").toPath(), "<html>busy</html>".getBytes("UTF-8"));
		BackendServer server = new BackendServer(folder.getRoot(), 0);
		server.start();
		String playInfo = AppConfig.playInfoUrl;
		try {
			for (String answer : new String[] { "empty", "page" }) {
				// The template keeps three %s slots for platform, source and the page url.
				AppConfig.playInfoUrl = server.baseUrl() + "/" + answer + ".json?platform=%s&source=%s&url=%s";
				assertEquals("", new UrlPluginResolver().fetchRemoteUrl("http://v.youku.com/v_show/id_1.html"));
			}
		} finally {
			AppConfig.playInfoUrl = playInfo;
			server.stop();
			folder.delete();
		}
	}

	/**
	 * A down event at time 0 and y 100, used for both ends of a gesture; the events are not
	 * recycled.
	 */
	private static MotionEvent down(float x) {
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 100, 0);
	}
}
