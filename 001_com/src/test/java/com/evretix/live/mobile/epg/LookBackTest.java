/*
 * Checks the look-back path of the EPG tab when the look-back cannot be resolved: a cached
 * programme from yesterday is listed under a date tab, and tapping its row ends in the failure
 * toast with no broadcast of the checked action. The look-back list is seeded straight into
 * preferences, so the tab reads it without a fetch.
 */
package com.evretix.live.mobile.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.TestViews;
import com.evretix.live.mobile.ui.fragment.EpgFragment;
import com.evretix.live.mobile.util.SharePrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LookBackTest {

	@Before
	public void setUp() throws Exception {
		// Starts the shared backend once per run and empties the booking database before each
		// test.
		EpgTestSupport.setUp();
	}

	@Test
	public void lookBackWithoutItsPluginEndsInTheFailureToast() throws Exception {
		// Yesterday's look-back list as an earlier fetch left it in the cache (st/et in seconds).
		long start = System.currentTimeMillis() / 1000 - 86400;
		// The day is formatted from the same start, in the default time zone, so the key names the
		// calendar day that holds the seeded programme.
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date(start * 1000));
		// The key joins the look-back id "cctv1", which EpgTestSupport.channel also sets, with
		// that day; one programme lasts 1800 seconds from start.
		new SharePrefUtils(RuntimeEnvironment.getApplication()).saveKeyValue("cctv1&date=" + day,
				"[{\"st\":\"" + start + "\",\"et\":\"" + (start + 1800) + "\",\"t\":\"晚间新闻\"}]");

		EpgFragment fragment = EpgTestSupport.openEpgTab(EpgTestSupport.channel("cctv1"), true);
		// Index 5 of the eight date tabs is clicked, and row 0 must then carry the look-back
		// label, so the test relies on that tab listing the seeded day.
		EpgTestSupport.clickTab(fragment, 5);
		View row = EpgTestSupport.row(fragment, 0);
		assertEquals("回看", ((TextView) row.findViewById(R.id.iv_epg_book)).getText().toString());
		row.performClick();
		TestViews.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "获取回看信息失败".equals(TestViews.lastToast());
			}
		});
		// Goes through every broadcast Robolectric recorded for the application.
		for (android.content.Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			assertTrue(!"--------".equals(sent.getAction()));
		}
	}
}
