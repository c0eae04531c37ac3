/*
 * Robolectric tests for the pages under the live player in ChannelDetailActivity: the function
 * page with collect, share and shortcut, the programme guide with look-back, and the comment page.
 * A further test hosts ChannelCommentFragment alone in a bare FragmentActivity. Each test calls
 * LiveSupport.setUp(true) and opens a channel with LiveSupport.open. It then waits for the page's
 * views, because the pages are built after the activity is created. The guide test also starts the
 * StartSupport backend and writes the look-back plug-in file.
 */
package com.evretix.live.mobile.player;

import static com.evretix.live.mobile.player.LiveSupport.channel;
import static com.evretix.live.mobile.player.LiveSupport.open;
import static com.evretix.live.mobile.TestViews.toasts;
import static com.evretix.live.mobile.TestViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.db.dao.ChannelCollectionDao;
import com.evretix.live.mobile.ui.activity.ChannelDetailActivity;
import com.evretix.live.mobile.start.StartSupport;
import com.evretix.live.mobile.ui.activity.WelcomeActivity;
import com.evretix.live.mobile.ui.fragment.ChannelCommentFragment;
import com.evretix.live.mobile.util.LookBackTool;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The function, programme-guide and comment pages under the player. */
@RunWith(RobolectricTestRunner.class)
public class LivePagesTest {

	/**
	 * Held so tearDown can finish the screen even after an assertion fails.
	 */
	private ActivityController<ChannelDetailActivity> screen;

	@After
	public void tearDown() {
		if (screen != null) {
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void functionPageCollectsSharesAndMakesShortcut() throws Exception {
		LiveSupport.setUp(true);
		final ChannelInfo ch = channel("CCTV1", "http://127.0.0.1:9/a.m3u8");
		screen = open(ch);
		final ChannelDetailActivity activity = screen.get();
		// The function page's views are built after opening, so the test waits for the collect
		// button.
		waitFor(() -> activity.findViewById(R.id.fuc_colloct) != null);

		activity.findViewById(R.id.fuc_colloct).performClick();
		// Collect toggles: the first click stores the channel in ChannelCollectionDao and the
		// second removes it, each with its own toast.
		assertTrue(ChannelCollectionDao.getInstance(activity).isCollected(ch));
		assertTrue(toasts().contains(activity.getString(R.string.collection_success)));
		activity.findViewById(R.id.fuc_colloct).performClick();
		assertFalse(ChannelCollectionDao.getInstance(activity).isCollected(ch));
		assertTrue(toasts().contains(activity.getString(R.string.uncollection_success)));

		activity.findViewById(R.id.fuc_share).performClick();
		// The one-element array lets the lambda keep the intent that getNextStartedActivity
		// removes when it returns it.
		final Intent[] chooser = new Intent[1];
		waitFor(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
		Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text is formatted from the app name, the channel name and an empty third
		// argument.
		assertEquals(activity.getString(R.string.share_msg, activity.getString(R.string.app_name), "CCTV1", ""),
				share.getStringExtra(Intent.EXTRA_TEXT));

		activity.findViewById(R.id.fuc_desk).performClick();
		Intent shortcut = null;
		// The loop keeps the last INSTALL_SHORTCUT broadcast and skips the other broadcasts the
		// app sent.
		for (Intent sent : shadowOf(HDPApplication.getInstance()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				shortcut = sent;
			}
		}
		assertEquals("CCTV1", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(WelcomeActivity.class.getName(), target.getComponent().getClassName());
		assertEquals("CCTV1", target.getStringExtra("name"));
	}

	@Test
	public void guidePageLooksBackAtPastProgrammes() throws Exception {
		LiveSupport.setUp(true);
		// Soft decoding puts the screen on VitamioPlayerController, whose mediaPlayer the
		// look-back wait reads.
		AppPreferences.getInstance().setDecodeType(DecodeType.SOFT);
		String base = StartSupport.startBackend();
		// the plug-in file as the start check leaves it; its class is the stand-in in stubs/
		StartSupport.write(new File(HDPApplication.getInstance().getFilesDir(), "look_back.jar"), "plug-in");
		// Clearing the static cached tool makes LookBackTool load again from the file just
		// written.
		ReflectionHelpers.setStaticField(LookBackTool.class, "tool", null);
		ChannelInfo ch = channel("CCTV1", "http://127.0.0.1:9/a.m3u8");
		// The guide and look-back requests use the channel's epg id and look-back id.
		ch.setEpgid("cctv1");
		ch.setHuibo("cctv1");
		screen = open(ch);
		final ChannelDetailActivity activity = screen.get();
		((android.widget.RadioGroup) activity.findViewById(R.id.tab_group)).check(R.id.radio_epg);
		waitFor(() -> activity.findViewById(R.id.epg_date) != null
				&& ((ViewGroup) activity.findViewById(R.id.epg_date)).getChildCount() == 8);
		ViewGroup days = (ViewGroup) activity.findViewById(R.id.epg_date);
		ListView list = (ListView) activity.findViewById(R.id.lv_channel_epg);
		days.getChildAt(6).performClick();
		assertTrue(list.getAdapter().getCount() > 0);
		days.getChildAt(5).performClick();
		// The date at child 5 lists four programmes from the backend.
		assertEquals(4, list.getAdapter().getCount());

		// The expected address is built from yesterday's date, now minus 86400000 ms, formatted as
		// yyyyMMdd.
		String yesterday = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000));
		final String address = base + "/lookback/" + yesterday + ".mp4";
		list.getAdapter().getView(0, null, list).performClick();
		waitFor(() -> {
			// Reads the Android MediaPlayer inside the Vitamio engine through its player field and
			// compares the URI its shadow was given.
			io.vov.vitamio.MediaPlayer engine = VitamioPlayerController.getInstance(activity).mediaPlayer;
			Uri playing = engine == null ? null
					: shadowOf(ReflectionHelpers.<MediaPlayer>getField(engine, "player")).getSourceUri();
			return playing != null && address.equals(playing.toString());
		});
		// the second programme has no URL list at the backend
		list.getAdapter().getView(1, null, list).performClick();
		waitFor(() -> toasts().contains("地址解析失败,返回直播"));
		// back to the live channel, of the type the screen was opened with
		shadowOf(Looper.getMainLooper()).idle();
		// After the failed look-back the player is back on live, with the type name open set up
		// for the screen.
		assertEquals("央视", LiveSupport.player(screen).getCurrentType().getName());
		StartSupport.stopBackend();
	}

	@Test
	public void commentPageLoadsAndSubmitsComments() throws Exception {
		LiveSupport.setUp(true);
		screen = open(channel("CCTV1", "http://127.0.0.1:9/a.m3u8"));
		final ChannelDetailActivity activity = screen.get();
		((android.widget.RadioGroup) activity.findViewById(R.id.tab_group)).check(R.id.radio_comment);
		waitFor(() -> activity.findViewById(R.id.btn_comment) != null);
		final EditText input = (EditText) activity.findViewById(R.id.edt_content);

		activity.findViewById(R.id.btn_comment).performClick();
		// An empty submit puts an error on the input instead of sending.
		assertEquals("请输入评论内容！", input.getError().toString());

		input.setText("好看");
		activity.findViewById(R.id.btn_comment).performClick();
		waitFor(() -> toasts().contains("评论成功!"));
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_channel_comment)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// A successful submit clears the input and the list then shows the comments.
		assertEquals("", input.getText().toString());
	}

	@Test
	public void commentPageWithoutChannelReportsTheSubmitAsFailed() throws Exception {
		LiveSupport.setUp(true);
		// The fragment gets an empty Bundle, so it has no channel and the submit is reported as
		// failed.
		final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, ChannelCommentFragment.newInstance(new Bundle())).commit();
		waitFor(() -> host.findViewById(R.id.btn_comment) != null);
		((EditText) host.findViewById(R.id.edt_content)).setText("好看");
		host.findViewById(R.id.btn_comment).performClick();
		waitFor(() -> toasts().stream().anyMatch(text -> text.startsWith("评论失败")));
	}
}
