package com.evretix.live.mobile.lan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.TestViews;
import com.evretix.live.mobile.client.ServerClient;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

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
		TestViews.wifiAddress(InetAddress.getByName(address));
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		ServerClient.destroy();
		return ctx;
	}
}
