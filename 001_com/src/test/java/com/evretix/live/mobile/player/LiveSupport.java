package com.evretix.live.mobile.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.TestViews;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.ui.activity.ChannelDetailActivity;
import com.evretix.live.mobile.util.SharePrefUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared by the live-screen tests: fresh singletons, Wi-Fi, hardware decoding on Robolectric's
 * MediaPlayer (every address gets ready at once except those containing "slow", which never do),
 * and the screen opened the way the lists open it.
 */
final class LiveSupport {

	private LiveSupport() {
	}

	static void setUp(boolean wifi) {
		TestViews.releaseSingletons();
		AppPreferences.getInstance().setDecodeType(DecodeType.HARD);
		if (wifi) {
			// the phone's Wi-Fi address is loopback, so the LAN scan that Wi-Fi starts stays on this machine
			TestViews.wifiAddress(java.net.InetAddress.getLoopbackAddress());
			ConnectivityManager cm = (ConnectivityManager) HDPApplication.getInstance()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		}
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000,
				((String) ReflectionHelpers.getField(ds, "dataSource")).contains("slow") ? -1 : 0));
	}

	static ChannelInfo channel(String name, String urls) {
		ChannelInfo channel = new ChannelInfo();
		channel.setId(7);
		channel.set_id(7);
		channel.setNum("13");
		channel.setName(name);
		channel.setEpgid("");
		channel.setUrllist(urls);
		return channel;
	}

	static ActivityController<ChannelDetailActivity> open(ChannelInfo channel) {
		ChannelType type = new ChannelType();
		type.setId(1);
		type.setName("央视");
		Intent intent = new Intent(HDPApplication.getInstance(), ChannelDetailActivity.class);
		intent.putExtra("key_channel", channel);
		intent.putExtra("key_type", type);
		intent.putExtra("from", "READYREPLAY_LIST");
		ActivityController<ChannelDetailActivity> screen = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup();
		// the window manager's part on a device: the window counts as shown (without drawing it)
		Object attachInfo = ReflectionHelpers.getField(screen.get().getWindow().getDecorView(), "mAttachInfo");
		ReflectionHelpers.setField(attachInfo, "mWindowVisibility", View.VISIBLE);
		return screen;
	}

	static PlayerView player(ActivityController<ChannelDetailActivity> screen) {
		return (PlayerView) screen.get().findViewById(R.id.player_view);
	}

	/** The address the player last opened (saved for casting). */
	static String lastUrl() {
		return new SharePrefUtils(HDPApplication.getInstance()).getKeyValue("KEY_LAST_URL_PLAY");
	}

	/** The source of the hardware player once it has one. */
	static String source(PlayerView view) {
		HardPlayerController hard = (HardPlayerController) view.playController;
		return hard == null || hard.mediaPlayer == null || shadowOf(hard.mediaPlayer).getSourceUri() == null ? null
				: shadowOf(hard.mediaPlayer).getSourceUri().toString();
	}
}
