package com.evretix.live.mobile.lan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.client.ServerClient;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.lan.TvBoxServer;

/**
 * Shared by the LAN tests: the phone on a loopback "Wi-Fi" (the scan skips the phone's own
 * address; Samba lives on 127.0.0.1 and .2), TV boxes on loopback addresses, and waiting while
 * worker threads run.
 */
final class LanSupport {
	static final String PHONE = "127.0.0.3";
	/** The TV-box tests keep to a subnet of their own, as 127.0.0.1:12345 may be held by others. */
	static final String TV_PHONE = "127.0.7.3";
	/** Boxes by address; they outlive a test, as the port may only be bound once per address. */
	private static final Map<String, TvBoxServer> boxes = new HashMap<String, TvBoxServer>();

	private LanSupport() {
	}

	static synchronized TvBoxServer box(String host, String handshakeReply) throws IOException {
		TvBoxServer box = boxes.get(host);
		if (box == null) {
			box = new TvBoxServer(host, ServerClient.SERVER_PORT, handshakeReply);
			boxes.put(host, box);
		}
		return box;
	}

	static Context phoneOnWifi() throws Exception {
		return phoneOnWifi(PHONE);
	}

	/** Wi-Fi up with the phone's address and a fresh scan client (each test has fresh settings). */
	static Context phoneOnWifi(String address) throws Exception {
		Context ctx = HDPApplication.getInstance();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName(address));
		shadowOf((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		ServerClient.destroy();
		return ctx;
	}

	/** Idles the main looper until the condition holds, while worker threads run. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}

	static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
	}
}
