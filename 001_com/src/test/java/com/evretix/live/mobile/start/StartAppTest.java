package com.evretix.live.mobile.start;

import static com.evretix.live.mobile.start.StartSupport.close;
import static com.evretix.live.mobile.start.StartSupport.launch;
import static com.evretix.live.mobile.start.StartSupport.nextStarted;
import static com.evretix.live.mobile.start.StartSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.db.dao.ChannelInfoDao;
import com.evretix.live.mobile.ui.activity.InitActivity;
import com.evretix.live.mobile.ui.activity.MainActivity;
import com.evretix.live.mobile.ui.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.lan.TvBoxServer;

/**
 * The start job, and the start harness of the README: from the manifest's launcher through the
 * guide and the start checks to the main screen, then a second launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
	/**
	 * Null when the TvBox server could not be created, in which case tearDown has nothing to
	 * close.
	 */
	private TvBoxServer tvBox;

	@Before
	public void setUp() throws Exception {
		StartSupport.reset();
		StartSupport.startBackend();
		try {
			// An IOException here, such as the port being taken, is swallowed so the test runs
			// without the TvBox server.
			tvBox = new TvBoxServer("127.0.0.1", 12345, "c2");
		} catch (java.io.IOException held) {
			tvBox = null;
		}
	}

	@After
	public void tearDown() throws Exception {
		StartSupport.reset();
		StartSupport.stopBackend();
		if (tvBox != null) {
			tvBox.close();
		}
	}

	/**
	 * Depth-first search of the view tree that returns true as soon as any TextView that isShown
	 * (itself and every ancestor visible) has exactly this text.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void launcherReachesMainScreenWithChannels() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity welcome = launch(launcher);
		assertTrue(welcome instanceof WelcomeActivity);
		screen(welcome, "1-welcome");
		welcome.findViewById(R.id.btn_start_init).performClick();

		Activity init = launch(nextStarted(welcome));
		assertTrue(init instanceof InitActivity);
		screen(init, "2-init-notice");
		init.findViewById(R.id.cat_go).performClick();
		assertEquals(View.GONE, init.findViewById(R.id.cat_go).getVisibility());
		// The intent is taken before close, because close destroys InitActivity and its onDestroy
		// ends the start check.
		Intent toMain = nextStarted(init);
		screen(init, "3-init-checked");
		assertTrue(init.isFinishing());
		close(init);

		Activity main = launch(toMain);
		assertTrue(main instanceof MainActivity);
		screen(main, "4-main");
		assertTrue(shows(main.getWindow().getDecorView(), "央视频道") && shows(main.getWindow().getDecorView(), "卫视频道"));
		// Stored channel counts per item id (2, 3 and 3000) must match the channel list the check
		// downloaded.
		assertEquals(3, ChannelInfoDao.getInstance(app).getChannelsByItemId(2).size());
		assertEquals(2, ChannelInfoDao.getInstance(app).getChannelsByItemId(3).size());
		assertEquals(1, ChannelInfoDao.getInstance(app).getChannelsByItemId(3000).size());
		assertFalse(AppPreferences.getInstance().isAppFirstRun());
		// 20261217 is the itv_update value the backend's update.txt serves, saved once the channel
		// list was taken.
		assertEquals(20261217L, AppPreferences.getInstance().getUpdateCheckTime());

		// Second launch: no guide; the launch data check passes on the downloaded list.
		Activity welcome2 = launch(launcher);
		// The second launch has no guide: WelcomeActivity starts InitActivity on its own and
		// finishes, and isupsql already reads "alreadyup" from the first run.
		Activity init2 = launch(nextStarted(welcome2));
		assertTrue(welcome2.isFinishing());
		assertEquals("alreadyup", AppPreferences.getInstance().getString("isupsql"));
		Intent toMain2 = nextStarted(init2);
		close(init2);
		Activity main2 = launch(toMain2);
		assertTrue(main2 instanceof MainActivity);
		screen(main2, "5-main-again");
	}
}
