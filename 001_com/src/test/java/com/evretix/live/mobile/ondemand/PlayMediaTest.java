/*
 * Robolectric tests for PlayMediaActivity, the on-demand player, whose engine is
 * VitamioPlayerController backed by Robolectric's ShadowMediaPlayer. setUp gives every data source
 * a length of 600000 ms with no prepare delay and records each created player's shadow in players.
 * Each test opens the screen with path, title and index extras and then uses prepared to wait
 * until the engine and the screen's listeners are in place. After that it injects buffering or
 * error events and clicks controls. tearDown destroys the screen and then the controller
 * singleton, so each test starts with a new engine.
 */
package com.evretix.live.mobile.ondemand;

import static com.evretix.live.mobile.TestViews.listenerHandsOnTo;
import static com.evretix.live.mobile.TestViews.streamsWithoutALength;
import static com.evretix.live.mobile.TestViews.toasts;
import static com.evretix.live.mobile.TestViews.waitFor;
import static com.evretix.live.mobile.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.player.VitamioPlayerController;
import com.evretix.live.mobile.ui.activity.PlayMediaActivity;
import com.evretix.live.mobile.util.SharePrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Issue 11, on-demand playback: one address, a series with episode buttons, a remote episode
 * list, the history resume, retries and a failed resolve. The engine is Robolectric's
 * MediaPlayer behind the Vitamio stand-in; the test reports buffering as the engine would.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayMediaTest {

	/**
	 * Shadows of the MediaPlayers created during the test, in creation order; the helpers always
	 * watch players.get(0), so the tests rely on the controller keeping its first player across
	 * addresses and retries.
	 */
	private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();
	private ActivityController<PlayMediaActivity> screen;

	@Before
	public void setUp() {
		AppState.clearInstance();
		// MediaInfo(600000, 0) means a length of 600000 ms (10:00) and no preparation delay, so
		// prepare completes at once.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@After
	public void tearDown() {
		if (screen != null) {
			// Finishing through the lifecycle lets the screen run its leave-time saving before the
			// engine is dropped.
			screen.pause().stop().destroy();
		}
		// The controller is a process-wide singleton from getInstance; dropping it stops the next
		// test from reusing this engine and its queued commands.
		VitamioPlayerController.destroyInstance();
	}

	private PlayMediaActivity open(Intent intent) {
		// Kept in the field so tearDown and the lifecycle steps inside tests reach the same
		// controller.
		screen = Robolectric.buildActivity(PlayMediaActivity.class, intent).setup();
		return screen.get();
	}

	private static Intent vod(String path, String title, int index) {
		return new Intent().putExtra("path", path).putExtra("title", title).putExtra("index", index);
	}

	/**
	 * Waits until the engine has prepared this address and the screen has its listeners on it
	 * (set by message 107, sent once the screen's mediaPlayer field is set, so that field is set
	 * too). The controller's queued start may already have started the prepared player; the wait
	 * ends once its command queue is empty, so that start cannot come after the test's own clicks.
	 */
	private ShadowMediaPlayer prepared(final PlayMediaActivity activity, final String url) throws Exception {
		waitFor(() -> !players.isEmpty() && listenerHandsOnTo(players.get(0), "errorListener",
				"com.evretix.live.mobile.ui.activity.PlayMediaErrorListener")
				&& DataSource.toDataSource(url).equals(players.get(0).getDataSource())
				&& (players.get(0).getState() == ShadowMediaPlayer.State.PREPARED
						|| players.get(0).getState() == ShadowMediaPlayer.State.STARTED)
				&& ReflectionHelpers.<List<?>>getField(VitamioPlayerController.getInstance(activity), "pendingCommands").isEmpty());
		// Idling runs messages the listeners posted, so the test's next action sees the settled
		// state.
		shadowOf(Looper.getMainLooper()).idle();
		return players.get(0);
	}

	/**
	 * 701 and 702 are MediaPlayer's buffering start and buffering end info codes; sending both
	 * reports a completed buffering round.
	 */
	private static void buffered(ShadowMediaPlayer player) {
		player.invokeInfoListener(701, 0);
		player.invokeInfoListener(702, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void oneAddressPlaysPausesResizesAndMakesAShortcut() throws Exception {
		final PlayMediaActivity activity = open(vod("http://127.0.0.1/vod/a.mp4==", "单集", 0));
		// The path ends in "==" but the engine must open a.mp4 without it, so the screen resolves
		// the path before playing.
		final ShadowMediaPlayer player = prepared(activity, "http://127.0.0.1/vod/a.mp4");
		assertEquals("单集", ((TextView) activity.findViewById(R.id.play_title)).getText().toString());
		buffered(player);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

		// The same play button pauses a started player and starts a paused one.
		activity.findViewById(R.id.play_play).performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		activity.findViewById(R.id.play_play).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

		activity.findViewById(R.id.size_4).performClick();
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.findViewById(R.id.play_video).getLayoutParams();
		// The 4:3 button sizes the video so that width times 3 is within 4 of height times 4; for
		// example 640 by 480 gives 1920 on both sides.
		assertTrue(lp.width > 0 && Math.abs(lp.width * 3 - lp.height * 4) < 4);

		activity.findViewById(R.id.play_desk).performClick();
		// The shortcut is a broadcast and the newest one is taken; its launch intent carries the
		// HDP-ONDEMAND marker that OnDemandTest's shortcut test uses.
		List<Intent> sent = shadowOf(HDPApplication.getInstance()).getBroadcastIntents();
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("单集", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("HDP-ONDEMAND", launch.getStringExtra("name"));
		assertEquals("http://127.0.0.1/vod/a.mp4==", launch.getStringExtra("path"));
		assertEquals(0, launch.getIntExtra("index", -1));

		// coming back after leaving the screen hands the title back for the resume question
		screen.pause().stop().restart().start().resume();
		// The returned name is what the home screen uses to ask whether to resume.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("单集", shadowOf(activity).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void aSeriesHasEpisodeButtonsAndPreviousNext() throws Exception {
		// Three '#'-joined addresses give three episode buttons; playback starts at the first
		// address.
		final PlayMediaActivity activity = open(vod("http://127.0.0.1/vod/e1.mp4#http://127.0.0.1/vod/e2.mp4#http://127.0.0.1/vod/e3.mp4", "连续剧", 2));
		prepared(activity, "http://127.0.0.1/vod/e1.mp4");
		final TextView change = (TextView) activity.findViewById(R.id.play_change);

		// withText finds the child of the episode bar that shows this label.
		withText(activity.findViewById(R.id.telev_linear), "第3集").performClick();
		prepared(activity, "http://127.0.0.1/vod/e3.mp4");
		waitFor(() -> "3".equals(change.getText().toString()));
		// The history saved for the title starts with 2, the zero-based position of the third
		// episode.
		assertEquals("2#0", new SharePrefUtils(activity).getHistory("连续剧"));

		// Previous steps from e3 back to e2, and next returns to e3; the label shows the one-based
		// episode number.
		activity.findViewById(R.id.play_pro).performClick();
		prepared(activity, "http://127.0.0.1/vod/e2.mp4");
		activity.findViewById(R.id.play_next).performClick();
		prepared(activity, "http://127.0.0.1/vod/e3.mp4");
		waitFor(() -> "3".equals(change.getText().toString()));
	}

	@Test
	public void aRemoteListIsFetchedAndPlaysFromTheGivenEpisode() throws Exception {
		// The spaces around head and id are part of the test; the fetch must still reach the
		// served series.json.
		Intent intent = new Intent().putExtra("head", OnDemandSupport.backend() + "/ondemand/ ").putExtra("id", " series.json")
				.putExtra("title", "远程").putExtra("pbackindex", 1);
		PlayMediaActivity activity = open(intent);
		// pbackindex 1 starts playback at the second address of the fetched list.
		prepared(activity, "http://127.0.0.1/vod/r2.mp4");
	}

	@Test
	public void theHistoryAsksAndResumesSevenAndAHalfSecondsEarlier() throws Exception {
		// 60000 ms is saved, which the dialog shows as 1:00.
		new SharePrefUtils(HDPApplication.getInstance()).savehistory("单集", 60000L);
		final PlayMediaActivity activity = open(vod("http://127.0.0.1/vod/a.mp4", "单集", 0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("历史记录", shadowOf(dialog).getTitle().toString());
		assertEquals("上次播放到1:00,\n是否继续播放", shadowOf(dialog).getMessage().toString());
		// The negative button is the continue choice; idling runs the posted resume.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		final ShadowMediaPlayer player = prepared(activity, "http://127.0.0.1/vod/a.mp4");
		player.invokeInfoListener(701, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The seek lands at 60000 minus 7500, which is 52500 ms, applied once buffering starts.
		assertEquals(52500, player.getCurrentPositionRaw());
		player.invokeInfoListener(702, 0);

		// leaving saves where it stopped
		waitFor(() -> ReflectionHelpers.<long[]>getField(activity, "progressRange")[0] >= 52500);
		// Waiting until progressRange[0] reaches 52500 makes the position saved on destroy no
		// older than the resume point.
		screen.pause().stop().destroy();
		screen = null;
		// The history is stored as a millisecond string, so it parses as a long.
		assertTrue(Long.parseLong(new SharePrefUtils(HDPApplication.getInstance()).getHistory("单集")) >= 52500);
	}

	@Test
	public void fiveRetriesThenTheNextEpisode() throws Exception {
		final PlayMediaActivity activity = open(vod("http://127.0.0.1/vod/x1.mp4#http://127.0.0.1/vod/x2.mp4", "坏剧", 2));
		ShadowMediaPlayer player = prepared(activity, "http://127.0.0.1/vod/x1.mp4");
		// Each of the first five errors waits 500 ms and reopens the same first address.
		for (int i = 0; i < 5; i++) {
			player.invokeErrorListener(1, 0);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			player = prepared(activity, "http://127.0.0.1/vod/x1.mp4");
		}
		assertFalse(toasts().contains("地址解析出错,跳转下一集"));
		// The sixth error gives up on x1, shows the toast and moves to the next address.
		player.invokeErrorListener(1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(toasts().contains("地址解析出错,跳转下一集"));
		prepared(activity, "http://127.0.0.1/vod/x2.mp4");
	}

	@Test
	public void aStreamWithoutALengthShowsAZeroLength() throws Exception {
		// TestViews.streamsWithoutALength makes sources report no length, so the total shows 0:00
		// and the seek bar stays at 0.
		streamsWithoutALength();
		final PlayMediaActivity activity = open(vod("http://127.0.0.1/vod/live", "直播", 0));
		buffered(prepared(activity, "http://127.0.0.1/vod/live"));
		final TextView total = (TextView) activity.findViewById(R.id.play_totaltime);
		waitFor(() -> "0:00".equals(total.getText().toString()));
		assertEquals(0, ((SeekBar) activity.findViewById(R.id.play_seekbar)).getProgress());
	}

	@Test
	public void anAddressThatDoesNotResolveFails() throws Exception {
		// "==" resolves to no address, so the screen fails with a toast instead of preparing a
		// player.
		PlayMediaActivity activity = open(vod("==", "空", 0));
		waitFor(() -> toasts().contains("解析出错,播放失败！"));
		// the seek bar is shown without a player; letting go of it seeks nothing
		SeekBar bar = (SeekBar) activity.findViewById(R.id.play_seekbar);
		// The listener is called directly, since a real drag is not simulated.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
