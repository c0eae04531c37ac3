/*
 * Exercises the share browser against SMB hosts on loopback addresses: listing shares and folders,
 * the login dialog and remembered credentials, rescanning, handing a video to the share player
 * through a local HTTP file server, the player's length display, and two help screens. Each
 * browsing test saves hosts as an earlier search would, resets the scan client, then drives the
 * screen by tapping list rows and path-bar crumbs. Listings load on worker threads, so results are
 * awaited with TestViews.waitFor. The helpers read the list as entry names and the path bar as
 * crumb texts.
 */
package com.evretix.live.mobile.lan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.TestViews;
import com.evretix.live.mobile.client.ServerClient;
import com.evretix.live.mobile.player.VitamioPlayerController;
import com.evretix.live.mobile.ui.activity.PlaysharedActivity;
import com.evretix.live.mobile.ui.activity.TipsActivity;
import com.evretix.live.mobile.ui.activity.WifiTransActivity;
import com.evretix.live.mobile.ui.activity.WlanMediaActivity;
import com.evretix.live.mobile.ui.widget.WebPage;
import com.evretix.live.mobile.util.SharePrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import wlan.shared.base.PlayFileService;
import wlan.shared.base.WlanEntry;

/**
 * Issue 10: PC shares through jcifs against the Samba of .ci/samba.sh (127.0.0.1 lets guests in,
 * 127.0.0.2 asks for lanuser/lanpass), the share player and its file server, the help screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LanShareTest {

	/** Opens the share screen with the given hosts saved by an earlier search. */
	private static WlanMediaActivity openWithSavedHosts(String hosts) throws Exception {
		// The hosts and the search time are saved before the client is initialised and scans, so
		// those calls see them.
		Context ctx = LanSupport.phoneOnWifi();
		SharePrefUtils prefs = new SharePrefUtils(ctx);
		prefs.saveIP(hosts);
		prefs.savelasttime();
		ServerClient.getInstance().init();
		ServerClient.getInstance().scan();
		// The screen is built last, after the client has been set up.
		return Robolectric.buildActivity(WlanMediaActivity.class).setup().get();
	}

	private static ListView list(WlanMediaActivity activity) {
		return (ListView) activity.findViewById(R.id.wlan_list);
	}

	private static List<String> names(WlanMediaActivity activity) {
		List<String> names = new ArrayList<String>();
		ListView list = list(activity);
		// Names come from the adapter, not from laid-out child views, so every entry counts.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((WlanEntry) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	private static List<String> crumbs(WlanMediaActivity activity) {
		List<String> crumbs = new ArrayList<String>();
		LinearLayout bar = (LinearLayout) activity.findViewById(R.id.dir_lay);
		// Crumbs alternate with separator views, so crumbs sit at even indices; tapCrumb uses
		// depth * 2 for the same reason.
		for (int i = 0; i < bar.getChildCount(); i += 2) {
			crumbs.add(((TextView) bar.getChildAt(i)).getText().toString());
		}
		return crumbs;
	}

	/** Taps the row with that name and waits until the list has become the expected one. */
	private static void open(final WlanMediaActivity activity, String name, final List<String> expected)
			throws Exception {
		ListView list = list(activity);
		// The row is found by name, since its position depends on the listing.
		int row = names(activity).indexOf(name);
		// A row view is bound as the ListView would, and its position is also passed as the id.
		View view = list.getAdapter().getView(row, null, list);
		list.performItemClick(view, row, row);
		// Lists compare in order, so this also checks that folders come before files.
		TestViews.waitFor(() -> expected.equals(names(activity)));
	}

	private static void tapCrumb(final WlanMediaActivity activity, int depth) {
		((LinearLayout) activity.findViewById(R.id.dir_lay)).getChildAt(depth * 2).performClick();
	}

	private static List<String> listOf(String... names) {
		List<String> list = new ArrayList<String>();
		for (String name : names) {
			list.add(name);
		}
		return list;
	}

	@Test
	public void guestHostListsSharesThenFoldersBeforeFilesAndThePathBarGoesBack() throws Exception {
		WlanMediaActivity activity = openWithSavedHosts("127.0.0.1");
		assertEquals(listOf("127.0.0.1"), names(activity));
		assertEquals(listOf("局域网"), crumbs(activity));

		// Shares are listed with a trailing "/", including IPC$.
		open(activity, "127.0.0.1", listOf("private/", "public/", "IPC$/"));
		open(activity, "public/", listOf("movies/", "readme.txt"));
		// Crumbs show the folder names without the trailing "/".
		TestViews.waitFor(() -> listOf("局域网", "127.0.0.1", "public").equals(crumbs(activity)));

		// Depth 1 is the host crumb and brings back its share list.
		tapCrumb(activity, 1);
		TestViews.waitFor(() -> names(activity).contains("public/"));
		tapCrumb(activity, 0);
		// Going back to the root shows the saved host without waiting.
		assertEquals(listOf("127.0.0.1"), names(activity));
		assertEquals(listOf("局域网"), crumbs(activity));
	}

	@Test
	public void passwordProtectedHostAsksForLoginAndRemembersItWhenTicked() throws Exception {
		WlanMediaActivity activity = openWithSavedHosts("127.0.0.2");
		ListView list = list(activity);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		TestViews.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		Dialog login = ShadowDialog.getLatestDialog();
		// The title names the host's smb URL.
		assertEquals("连接smb://127.0.0.2/", ((TextView) login.findViewById(R.id.text_title)).getText().toString());
		((EditText) login.findViewById(R.id.editText1)).setText("lanuser");
		((EditText) login.findViewById(R.id.editText2)).setText("lanpass");
		((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
		// With the box ticked, the credentials are stored under the host URL as user, "---NP---"
		// and password.
		login.findViewById(R.id.text_sure).performClick();
		TestViews.waitFor(() -> names(activity).contains("private/"));
		assertFalse(login.isShowing());
		assertEquals("127.0.0.2", crumbs(activity).get(1));
		assertEquals("lanuser---NP---lanpass", new SharePrefUtils(activity).getSharedNamePass("smb://127.0.0.2/"));

		open(activity, "private/", listOf("private/", "secret.txt"));
		tapCrumb(activity, 0);
		open(activity, "127.0.0.2", listOf("private/", "public/", "IPC$/"));
		// Reopening the host raised no new dialog: the same one is still the latest, so the
		// remembered credentials were used.
		assertTrue(login == ShadowDialog.getLatestDialog());
	}

	/** A folder named like the share: a denied one keeps the path at its parent, back climbs one level. */
	@Test
	public void inFoldersNamedLikeTheirShareOnlyTheLastPathPartIsDropped() throws Exception {
		WlanMediaActivity activity = openWithSavedHosts("127.0.0.2");
		// Saved before browsing, so no login dialog appears.
		new SharePrefUtils(activity).saveSharedNamePass("smb://127.0.0.2/", "lanuser", "lanpass");
		open(activity, "127.0.0.2", listOf("private/", "public/", "IPC$/"));
		open(activity, "private/", listOf("private/", "secret.txt"));
		// The inner private/ holds one more private/, whose listing is denied.
		open(activity, "private/", listOf("private/"));
		ListView list = list(activity);
		View denied = list.getAdapter().getView(0, null, list);
		list.performItemClick(denied, 0, 0);
		// the row is marked while its folder loads and unmarked once the load has failed
		TestViews.waitFor(() -> ((ColorDrawable) denied.getBackground()).getColor() == Color.TRANSPARENT);
		// The failed load adds no crumb: the path stays at its parent, with both "private" parts.
		assertEquals(listOf("局域网", "127.0.0.2", "private", "private"), crumbs(activity));

		// Back drops only the last part, although it has the same name as the part before it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestViews.waitFor(() -> listOf("private/", "secret.txt").equals(names(activity)));
		TestViews.waitFor(() -> listOf("局域网", "127.0.0.2", "private").equals(crumbs(activity)));
	}

	/** No PC saved (the last search found none): no blank host, neither at first nor from the root crumb. */
	@Test
	public void withNoSavedPcTheHostListStaysEmpty() throws Exception {
		// An empty string saves no host.
		WlanMediaActivity activity = openWithSavedHosts("");
		assertEquals(0, names(activity).size());
		// The root crumb rebuilds the list from the saved hosts and still shows none.
		tapCrumb(activity, 0);
		assertEquals(0, names(activity).size());
	}

	@Test
	public void rescanForgetsSavedHostsAndListsThePcsTheSearchFinds() throws Exception {
		WlanMediaActivity activity = openWithSavedHosts("127.0.0.9");
		SharePrefUtils prefs = new SharePrefUtils(activity);
		prefs.saveSharedNamePass("smb://127.0.0.9/", "old", "secret");
		assertEquals(listOf("127.0.0.9"), names(activity));
		// Waits for the scan that openWithSavedHosts started to finish, so the click below starts
		// a new one.
		TestViews.waitFor(() -> !ServerClient.getInstance().isScanning());

		activity.findViewById(R.id.rescan).performClick();
		// The credentials of the forgotten host are cleared at once, without waiting.
		assertEquals("", prefs.getSharedNamePass("smb://127.0.0.9/"));
		// The search finds both Samba hosts, and the saved host is no longer listed.
		TestViews.waitFor(() -> names(activity).contains("127.0.0.1") && names(activity).contains("127.0.0.2"));
		assertFalse(names(activity).contains("127.0.0.9"));
		// The hosts found are saved back to preferences.
		TestViews.waitFor(() -> prefs.getIP().contains("127.0.0.1") && prefs.getIP().contains("127.0.0.2"));
		TestViews.waitFor(() -> "扫描局域网共享结束".equals(TestViews.lastToast()));
		// The rescan button is visible again once the end toast has shown.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rescan).getVisibility());
	}

	@Test
	public void aSharedVideoIsPlayedThroughTheFileServerWithRangesAndOfferedAgainOnReturn() throws Exception {
		WlanMediaActivity activity = openWithSavedHosts("127.0.0.1");
		open(activity, "127.0.0.1", listOf("private/", "public/", "IPC$/"));
		open(activity, "public/", listOf("movies/", "readme.txt"));
		open(activity, "movies/", listOf("clip.mp4"));
		ListView list = list(activity);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PlaysharedActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(203, started.requestCode);
		String url = started.intent.getStringExtra("path");
		// The path points to the file server, with the host, share and file path URL-encoded after
		// "smb=".
		assertEquals("http://127.0.0.1:18089/smb=127.0.0.1%2Fpublic%2Fmovies%2Fclip.mp4", url);
		assertEquals("clip.mp4", started.intent.getStringExtra("title"));

		// The service is created before the request, which relies on it to answer the URL.
		Robolectric.buildService(PlayFileService.class).create();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 100-199 is inclusive, so 100 bytes; the 206 answer reports the total of 4096 in
		// Content-Range.
		conn.setRequestProperty("Range", "bytes=100-199");
		assertEquals(206, conn.getResponseCode());
		assertEquals("bytes 100-199/4096", conn.getHeaderField("Content-Range"));
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		// Reads until the end of the stream.
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		assertEquals(100, body.size());
		// Without a Range header the whole file comes back with 200 and its full length.
		HttpURLConnection whole = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, whole.getResponseCode());
		assertEquals(4096, whole.getContentLength());

		// The result carries the file name and a playback position, which makes the screen offer
		// to resume.
		Intent back = new Intent(started.intent).putExtra("name", "clip.mp4").putExtra("pbackcurrent", 5000L);
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, back);
		AlertDialog resume = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否继续播放 [clip.mp4] ?", shadowOf(resume).getMessage().toString());
		// Either way playback starts again; the main looper is idled to run the start the click
		// posts.
		resume.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult again = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(203, again.requestCode);
		assertEquals(url, again.intent.getStringExtra("path"));
	}

	@Test
	public void theSharePlayerShowsAZeroLengthForAFileWithoutOne() throws Exception {
		TestViews.streamsWithoutALength();
		final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		// Every player created is collected, so the first one can be watched.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Intent intent = new Intent().putExtra("path", "http://127.0.0.1:18089/smb=127.0.0.1%2Fpublic%2Fraw.ts").putExtra("title", "raw.ts");
		ActivityController<PlaysharedActivity> screen = Robolectric.buildActivity(PlaysharedActivity.class, intent).setup();
		// Waits until the first player has the screen's InfoListener and is prepared or started,
		// so the info event below reaches the screen.
		TestViews.waitFor(() -> !players.isEmpty() && TestViews.listenerHandsOnTo(players.get(0), "infoListener",
				"com.evretix.live.mobile.ui.activity.InfoListener")
				&& EnumSet.of(ShadowMediaPlayer.State.PREPARED, ShadowMediaPlayer.State.STARTED).contains(players.get(0).getState()));
		players.get(0).invokeInfoListener(702, 0); // the first buffering ends: the progress thread starts
		final TextView total = (TextView) screen.get().findViewById(R.id.play_totaltime);
		// With no length, the total time reads 0:00 and the seek bar stays at 0.
		TestViews.waitFor(() -> "0:00".equals(total.getText().toString()));
		assertEquals(0, ((SeekBar) screen.get().findViewById(R.id.play_seekbar)).getProgress());
		// The screen is torn down and the player controller singleton released, so later tests get
		// a fresh one.
		screen.pause().stop().destroy();
		VitamioPlayerController.destroyInstance();
	}

	private static void assertLinkOpensTutorial(Activity activity, int textId) {
		TextView link = (TextView) activity.findViewById(textId);
		// Only the first clickable span of each link text is tapped; it must start WebPage with a
		// url extra.
		ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.getText().length(), ClickableSpan.class);
		spans[0].onClick(link);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebPage.class.getName(), intent.getComponent().getClassName());
		assertNotNull(intent.getStringExtra("url"));
	}

	@Test
	public void helpScreensShowTheStepsAndTheirLinksOpenTheTutorials() throws Exception {
		// Both help screens use the same view ids and step text, so one loop checks them.
		Activity[] screens = { Robolectric.buildActivity(WifiTransActivity.class).setup().get(),
				Robolectric.buildActivity(TipsActivity.class).setup().get() };
		for (Activity screen : screens) {
			String steps = ((TextView) screen.findViewById(R.id.text_step)).getText().toString();
			assertTrue(steps.contains("选择关闭密码保护共享"));
			assertLinkOpensTutorial(screen, R.id.text_close_method);
			assertLinkOpensTutorial(screen, R.id.text_shared_method);
		}
	}
}
