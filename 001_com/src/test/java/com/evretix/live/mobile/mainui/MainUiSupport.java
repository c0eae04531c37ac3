package com.evretix.live.mobile.mainui;

import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.HeaderViewListAdapter;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.TestViews;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.db.dao.ChannelInfoDao;
import com.evretix.live.mobile.db.dao.ChannelTypeDao;

import stubs.backend.BackendServer;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Shared by the main-UI tests: a fresh database per test, seeding through the app's DAOs, waiting. */
final class MainUiSupport {

	private static BackendServer backend;

	private MainUiSupport() {
	}

	/** Base URL of the backend stand-in serving src/test/resources/backend on 127.0.0.1. */
	static String backend() throws Exception {
		if (backend == null) {
			backend = new BackendServer(new File(MainUiSupport.class.getResource("/backend").toURI()), 0);
			backend.start();
		}
		return backend.baseUrl();
	}

	/** Drops the singletons that still point at an earlier test's database and preferences. */
	static void reset() {
		// the phone's Wi-Fi address is loopback, so a LAN scan stays on this machine
		TestViews.wifiAddress(java.net.InetAddress.getLoopbackAddress());
		TestViews.releaseSingletons();
	}

	static ChannelInfo channel(int id, String name, int typeId) {
		ChannelInfo channel = new ChannelInfo();
		channel.setId(id);
		channel.setNum(String.valueOf(id));
		channel.setName(name);
		channel.setItemid(typeId);
		channel.setEpgid("");
		channel.setUrllist("http://127.0.0.1/" + id + ".m3u8");
		return channel;
	}

	static void saveChannels(ChannelInfo... channels) {
		ChannelInfoDao.getInstance(HDPApplication.getInstance()).saveChannels(Arrays.asList(channels));
	}

	static ChannelType type(int id, String name, int main) {
		ChannelType type = new ChannelType();
		type.setId(id);
		type.setName(name);
		type.setMain(main);
		ChannelTypeDao.getInstance(HDPApplication.getInstance()).saveType(type);
		return type;
	}

	/** Runs the main looper on, 20 ms at a time, until the condition holds, while worker threads run. */
	/** The list's own rows, without the pull-to-refresh header row. */
	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}

	/** The next activity started from the given one, waiting for timer threads. */
	static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}
}
