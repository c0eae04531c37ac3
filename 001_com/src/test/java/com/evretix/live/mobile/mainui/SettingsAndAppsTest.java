/*
 * Drives MoreSettingActivity and AppRecommendActivity: the three switches and their stored
 * preferences, the decode-type and timeout choice dialogs, the update check with its download, and
 * the recommended-app list loaded over HTTP. Values are read back through AppPreferences after
 * each click, dialogs through ShadowDialog, and messages through TestViews.lastToast. The update
 * test runs a local HttpServer that records each requested path and answers 404, so the package
 * name can be checked after the download fails.
 */
package com.evretix.live.mobile.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.TestViews;
import com.evretix.live.mobile.base.AppConfig;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.player.DecodeType;
import com.evretix.live.mobile.ui.activity.AppRecommendActivity;
import com.evretix.live.mobile.ui.activity.MoreSettingActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Issue 5, settings (switches, lists, update check) and recommended apps. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndAppsTest {

	@Before
	public void setUp() {
		MainUiSupport.reset();
	}

	@Test
	public void switchesPersistAndReadBack() {
		ActivityController<MoreSettingActivity> controller = Robolectric.buildActivity(MoreSettingActivity.class).setup();
		MoreSettingActivity activity = controller.get();
		AppPreferences prefs = AppPreferences.getInstance();
		// Running with true and then false shows that each switch toggles from the stored value in
		// both directions.
		for (boolean stored : new boolean[] { true, false }) {
			prefs.setShowNotification(stored);
			prefs.setShowDialogOnMobileNet(stored);
			prefs.setPlayHistoryRecord(stored);
			// pause then resume makes the screen re-read the values just stored before the
			// switches are tapped.
			controller.pause().resume();
			// each switch shows the stored value, so a tap stores the opposite
			activity.findViewById(R.id.switch_notification).performClick();
			activity.findViewById(R.id.switch_play_on_mobile_net).performClick();
			activity.findViewById(R.id.switch_play_history_record).performClick();
			assertEquals(!stored, prefs.isShowNotification());
			assertEquals(!stored, prefs.isShowDialogOnMobileNet());
			assertEquals(!stored, prefs.isPlayHistoryRecord());
		}
	}

	@Test
	public void decodeTypeAndTimeoutsAreChosenFromTheirLists() {
		MoreSettingActivity activity = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
		activity.findViewById(R.id.btn_decode_type).performClick();
		// Item 1 stores DecodeType.values()[1], so the dialog lists the types in enum order.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertEquals(DecodeType.values()[1], AppPreferences.getInstance().getDecodeType());

		// Choices come from the def_timeout array: its last item sets the normal timeout, read
		// with getPlayTimeout(false), and the first p2p_timeout item sets the p2p timeout, read
		// with true.
		int[] def = activity.getResources().getIntArray(R.array.def_timeout);
		activity.findViewById(R.id.btn_time_out_def).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(def.length - 1);
		assertEquals(def[def.length - 1], AppPreferences.getInstance().getPlayTimeout(false));

		int[] p2p = activity.getResources().getIntArray(R.array.p2p_timeout);
		activity.findViewById(R.id.btn_time_out_p2p).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals(p2p[0], AppPreferences.getInstance().getPlayTimeout(true));
	}

	@Test
	public void updateCheckSaysNoneOrDownloadsTheNewVersionsPackage() throws Exception {
		// With version code 0 there is no newer version, so the check only shows a toast.
		HDPApplication.getInstance().setNewVersionCode(0);
		MoreSettingActivity activity = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
		activity.findViewById(R.id.btn_check_update).performClick();
		assertEquals(activity.getString(R.string.msg_no_new_version), TestViews.lastToast());

		// a server without the package: the requested name is recorded and the download fails
		final List<String> requested = new ArrayList<String>();
		// Port 0 lets the system pick a free port, which is read back to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				requested.add(exchange.getRequestURI().getPath());
				// A length of -1 sends the 404 with no body.
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
		});
		server.start();
		try {
			// With code 99 the package path is the base plus HDPMOBILE_, the code and .apk, which
			// gives /apk/HDPMOBILE_99.apk.
			HDPApplication.getInstance().setNewVersionCode(99);
			HDPApplication.getInstance().setNewVersionName("2.0");
			HDPApplication.getInstance().setNewApkUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/apk/");
			activity.findViewById(R.id.btn_check_update).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Confirming the dialog starts the download off the main thread, so waitFor keeps
			// looping until the failure toast appears.
			dialog.findViewById(R.id.btn_ok).performClick();
			MainUiSupport.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return "下载失败".equals(TestViews.lastToast());
				}
			});
			assertEquals("/apk/HDPMOBILE_99.apk", requested.get(0));
		} finally {
			server.stop(0);
			// Reset so that later tests see no new version.
			HDPApplication.getInstance().setNewVersionCode(0);
		}
	}

	@Test
	public void recommendedAppsAreListedAndPushNeedsABox() throws Exception {
		// The local backend serves app_m.json from the test resources.
		AppConfig.appInfoUrl = MainUiSupport.backend() + "/app_m.json";
		AppRecommendActivity activity = Robolectric.buildActivity(AppRecommendActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.app_recommend_list);
		MainUiSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list is filled once loading ends, and the loading view is hidden by then.
				return list.getAdapter().getCount() == 1;
			}
		});
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
		ListAdapter adapter = list.getAdapter();
		// getView builds the row directly, without laying out the list.
		View row = adapter.getView(0, null, list);
		assertEquals("电视助手", ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.tv_app_info)).getText().toString().contains("2.0"));
		// Push with no connected device shows a toast and sends nothing.
		row.findViewById(R.id.btn_push).performClick();
		assertEquals("设备未连接", TestViews.lastToast());

		// a body that is not an app list ends the loading too, with no rows
		AppConfig.appInfoUrl = MainUiSupport.backend() + "/update.txt";
		final AppRecommendActivity broken = Robolectric.buildActivity(AppRecommendActivity.class).setup().get();
		MainUiSupport.waitFor(() -> broken.findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals(0, ((ListView) broken.findViewById(R.id.app_recommend_list)).getAdapter().getCount());
	}
}
