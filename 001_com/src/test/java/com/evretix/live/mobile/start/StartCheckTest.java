package com.evretix.live.mobile.start;

import static com.evretix.live.mobile.TestViews.waitFor;
import static com.evretix.live.mobile.start.StartSupport.launch;
import static com.evretix.live.mobile.start.StartSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.TestViews;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.db.dao.ChannelInfoDao;
import com.evretix.live.mobile.db.dao.PluginDao;
import com.evretix.live.mobile.service.StartCheckManager;
import com.evretix.live.mobile.ui.activity.InitActivity;
import com.evretix.live.mobile.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The update dialog, the failed update-info request and the start-check rules. */
@RunWith(RobolectricTestRunner.class)
public class StartCheckTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		StartSupport.reset();
		StartSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		StartSupport.reset();
		StartSupport.stopBackend();
	}

	/** A later launch straight into InitActivity, past the guide and the launch data check. */
	private Activity launchInit() throws Exception {
		// Not the first run, and isupsql set to "alreadyup", so the launch skips both the guide
		// and the launch data check.
		AppPreferences.getInstance().setAppFirstRun(false);
		AppPreferences.getInstance().saveString("isupsql", "alreadyup");
		return launch(new Intent(app, InitActivity.class));
	}

	@Test
	public void newerVersionOffersUpdateAndFailedDownloadGoesOn() throws Exception {
		// verCode 0 becomes 999999, so the served version is newer than the app's and the update
		// dialog is offered.
		StartSupport.edit("update.txt", "\"verCode\":0,\"verName\":\"1.0\"", "\"verCode\":999999,\"verName\":\"9.9\"");
		Activity init = launchInit();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The dialog is shown from the check's threads, so the test polls until it is both
				// created and showing.
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("更新提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("9.9", ((TextView) dialog.findViewById(R.id.text_info)).getText().toString());
		Button update = (Button) dialog.findViewById(R.id.btn_ok);
		assertEquals("更新", update.getText().toString());
		update.performClick();
		// No APK is served at <apkurl>HDPMOBILE_999999.apk: the download fails and the start goes on.
		Intent next = nextStarted(init);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("下载失败", TestViews.lastToast());
	}

	@Test
	public void newDataPackIsDownloadedWithItsDialogBeforeTheMainScreen() throws Exception {
		StartSupport.write(new File(StartSupport.data, "libcde.so"), "data pack");
		// The new entry goes in front of the existing plugin_new entries, hence the trailing
		// comma; its time 20260101 is checked on the saved plugin below.
		StartSupport.edit("update.txt", "\"plugin_new\":[",
				"\"plugin_new\":[{\"name\":\"libcde\",\"url\":\"" + StartSupport.backend.baseUrl() + "/libcde.so\",\"time\":\"20260101\"},");
		Activity init = launchInit();
		Intent next = nextStarted(init);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The latest dialog is the data-pack download dialog, shown before MainActivity was
		// started.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.download_so_title), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("data pack", StartSupport.read(new File(app.getFilesDir(), "libcde.so")));
		assertEquals("20260101", PluginDao.getInstance(app).findPluginByName("libcde").getTime());
	}

	@Test
	public void failedUpdateInfoOnFirstStartShowsAlert() throws Exception {
		// Without update.txt the update-info request fails.
		new File(StartSupport.data, "update.txt").delete();
		final Activity init = launchInit();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("获取节目信息失败,请确认网络连接正常后重试!", shadowOf(alert).getMessage().toString());
		// Clicking the positive button and idling the main looper must finish InitActivity without
		// starting any other activity.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(init.isFinishing());
		assertEquals(null, shadowOf(init).getNextStartedActivity());
	}

	@Test
	public void failedChannelDownloadOnFirstStartShowsAlert() throws Exception {
		// Without channels.zip the channel download fails while update info still succeeds.
		new File(StartSupport.data, "channels.zip").delete();
		Activity init = launchInit();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		assertEquals("获取节目信息失败,请确认网络连接正常后重试!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(null, shadowOf(init).getNextStartedActivity());
	}

	/** Runs a start check on its own and returns its events, once 1003 has come. */
	private List<Integer> runCheck(final Runnable at1003) throws Exception {
		// Copy-on-write because the listener can add events from the check's threads while waitFor
		// reads the list on the test thread.
		final List<Integer> events = new CopyOnWriteArrayList<Integer>();
		// destroy first, so the listener is added to the manager that this startCheck runs rather
		// than an earlier test's one.
		StartCheckManager.destroy();
		StartCheckManager.getInstance().addOnStartCheckListener(new StartCheckManager.OnStartCheckListener() {
			public void onEvent(int what, Object... objs) {
				// at1003 runs before 1003 is recorded, so its check sees the state at the moment
				// the finish event fires, before waitFor can return.
				if (what == 1003 && at1003 != null) {
					at1003.run();
				}
				events.add(what);
			}
		});
		StartCheckManager.getInstance().startCheck(app);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return events.contains(1003);
			}
		});
		// The pause lets any later events, such as a second 1003, arrive before the caller asserts
		// on the list.
		Thread.sleep(300);
		return events;
	}

	@Test
	public void startFinishesOnceAfterAllFourTasksIncludingPlugins() throws Exception {
		// A one-element array so the anonymous Runnable can write the result back.
		final boolean[] pluginReady = new boolean[1];
		List<Integer> events = runCheck(new Runnable() {
			public void run() {
				pluginReady[0] = PluginDao.getInstance(app).findPluginByName("look_back") != null
						&& new File(app.getFilesDir(), "look_back.jar").length() > 0;
			}
		});
		assertTrue(pluginReady[0]);
		// 1003 has come, so equal first and last indexes mean it came exactly once.
		assertEquals(events.indexOf(1003), events.lastIndexOf(1003));
		assertTrue(events.contains(1006));
		assertFalse(ChannelInfoDao.getInstance(app).getChannelsByItemId(2).isEmpty());
	}

	@Test
	public void startFinishesWhenUpdateInfoListsNoPlugins() throws Exception {
		// Renaming the key leaves plugin_new absent, so no plugin task runs and 1006 never comes.
		StartSupport.edit("update.txt", "\"plugin_new\":[", "\"plugin_old\":[");
		List<Integer> events = runCheck(null);
		assertFalse(events.contains(1006));
		assertEquals(events.indexOf(1003), events.lastIndexOf(1003));
	}

	@Test
	public void sharesAfterAnEmptyOneAreStillSaved() throws Exception {
		StartSupport.write(new File(StartSupport.data, "mylive/none.json"), "{\"channels\":[],\"types\":[]}");
		// The empty share is put first in sharelist and takes item id 3000; the share after it, at
		// 3001, must still be saved.
		StartSupport.edit("update.txt", "\"sharelist\":[", "\"sharelist\":[{\"sharename\":\"空分享\",\"shareid\":\"none\"},");
		runCheck(null);
		assertEquals(0, ChannelInfoDao.getInstance(app).getChannelsByItemId(3000).size());
		assertEquals("分享台", ChannelInfoDao.getInstance(app).getChannelsByItemId(3001).get(0).getName());
	}

	@Test
	public void channelListIsDownloadedOnlyWhenItvUpdateIsNewer() throws Exception {
		// The saved check time equals the served itv_update of 20261217, so it is not newer: no
		// 1001 event and no channels stored.
		AppPreferences.getInstance().setUpdateCheckTime(20261217L);
		List<Integer> events = runCheck(null);
		assertFalse(events.contains(1001));
		assertTrue(ChannelInfoDao.getInstance(app).getChannelsByItemId(2).isEmpty());

		// Raising itv_update to 20261218 makes it newer, so the list is downloaded (event 1001,
		// three channels in item 2) and the new time saved.
		StartSupport.edit("update.txt", "\"itv_update\":\"20261217\"", "\"itv_update\":\"20261218\"");
		events = runCheck(null);
		assertTrue(events.contains(1001));
		assertEquals(3, ChannelInfoDao.getInstance(app).getChannelsByItemId(2).size());
		assertEquals(20261218L, AppPreferences.getInstance().getUpdateCheckTime());
	}
}
