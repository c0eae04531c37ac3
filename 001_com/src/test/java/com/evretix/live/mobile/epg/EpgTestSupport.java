package com.evretix.live.mobile.epg;

import static com.evretix.live.mobile.TestViews.waitFor;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.adapter.ChannelEpgAdapter;
import com.evretix.live.mobile.base.AppConfig;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.ui.fragment.EpgFragment;
import com.evretix.live.mobile.util.SharePrefUtils;
import com.lanmetra.live.database.BookProgRecordSmartUtil;

import org.robolectric.Robolectric;

import stubs.backend.BackendServer;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Shared by the EPG tests: the backend on 127.0.0.1 serving src/test/resources/backend, a channel
 * with EPG id and look-back id "cctv1", and the EPG tab hosted as the live screen's pager does.
 */
final class EpgTestSupport {

	private static BackendServer backend;

	private EpgTestSupport() {
	}

	static void setUp() throws Exception {
		if (backend == null) {
			backend = new BackendServer(new File("001_com/src/test/resources/backend"), 0);
			backend.start(5000, true);
		}
		AppConfig.epgUrl = backend.baseUrl() + "/epg/%s_%s.json";
		// The emulated /sdcard of this test: the booking database starts empty there.
		new File(BookProgRecordSmartUtil.PLAY_DB_ROOT).mkdirs();
		BookProgRecordSmartUtil.getInstance().deleteFilse();
		BookProgRecordSmartUtil.getInstance().createTable();
	}

	static ChannelInfo channel(String epgId) {
		ChannelInfo channel = new ChannelInfo();
		channel.setId(1);
		channel.setName("CCTV1");
		channel.setEpgid(epgId);
		channel.setHuibo("cctv1");
		channel.setUrllist("http://127.0.0.1/cctv1.m3u8");
		return channel;
	}

	/** Opens the EPG tab; with tabs, waits until its date tabs are shown. */
	static EpgFragment openEpgTab(ChannelInfo channel, final boolean tabs) throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		new SharePrefUtils(activity).saveHuibogid(channel.getHuibo());
		Bundle args = new Bundle();
		args.putString("data", channel.getEpgid());
		final EpgFragment fragment = (EpgFragment) EpgFragment.newInstance(args);
		fragment.setChannel(channel);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return fragment.getView() != null && (!tabs
						|| ((LinearLayout) fragment.getView().findViewById(R.id.epg_date)).getChildCount() == 8);
			}
		});
		return fragment;
	}

	static ListView list(EpgFragment fragment) {
		return (ListView) fragment.getView().findViewById(R.id.lv_channel_epg);
	}

	static ChannelEpgAdapter adapter(EpgFragment fragment) {
		return (ChannelEpgAdapter) list(fragment).getAdapter();
	}

	static void clickTab(EpgFragment fragment, int tab) {
		((LinearLayout) fragment.getView().findViewById(R.id.epg_date)).getChildAt(tab).performClick();
	}

	/** Binds row i of the EPG list the way the ListView does. */
	static View row(EpgFragment fragment, int i) {
		return adapter(fragment).getView(i, null, list(fragment));
	}
}
