package com.evretix.live.mobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.db.DatabaseHelper;
import com.evretix.live.mobile.db.dao.ChannelCollectionDao;
import com.evretix.live.mobile.db.dao.ChannelInfoDao;
import com.evretix.live.mobile.db.dao.ChannelPlayHistoryDao;
import com.evretix.live.mobile.db.dao.ChannelTypeDao;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared by the tests: waiting, toasts, views by text, streams without a length and the player's
 * listeners, the phone's Wi-Fi address and the app's singletons.
 */
public final class TestViews {

	private TestViews() {
	}

	/** Idles the main looper until the condition holds, while worker threads run (30 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}

	/** Texts of all ToastText toasts shown so far. */
	public static List<String> toasts() {
		List<String> texts = new ArrayList<String>();
		for (android.widget.Toast toast : shadowOf(HDPApplication.getInstance()).getShownToasts()) {
			texts.add(((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString());
		}
		return texts;
	}

	/** Text of the latest ToastText toast, or null when none was shown. */
	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
	}

	/** Gives the players made from now on a stream without a length that does not end within a test. */
	public static void streamsWithoutALength() {
		ShadowMediaPlayer.MediaInfo live = new ShadowMediaPlayer.MediaInfo(0, 0);
		live.events.clear();
		live.scheduleEventAtOffset(3600000, (mp, shadow) -> { });
		ShadowMediaPlayer.setMediaInfoProvider(ds -> live);
	}

	/** Whether the player's listener in this shadow field hands on to an object of the named class. */
	public static boolean listenerHandsOnTo(ShadowMediaPlayer player, String listenerField, String className)
			throws IllegalAccessException {
		Object listener = ReflectionHelpers.getField(player, listenerField);
		for (Field captured : listener == null ? new Field[0] : listener.getClass().getDeclaredFields()) {
			captured.setAccessible(true);
			Object value = captured.get(listener);
			if (value != null && value.getClass().getName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	/** Gives the phone's Wi-Fi this address; a loopback one keeps the app's LAN scan on this machine. */
	public static void wifiAddress(InetAddress address) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(address);
		shadowOf((WifiManager) HDPApplication.getInstance().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/** Drops the app's singletons that still point at an earlier test's database and preferences. */
	public static void releaseSingletons() {
		ChannelInfoDao.releaseInstance();
		ChannelTypeDao.releaseInstance();
		ChannelCollectionDao.releaseInstance();
		ChannelPlayHistoryDao.releaseInstance();
		DatabaseHelper.releaseInstance();
		AppState.clearInstance();
		AppPreferences.clearInstance();
	}

	/** The first view under root showing exactly this text. */
	public static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
