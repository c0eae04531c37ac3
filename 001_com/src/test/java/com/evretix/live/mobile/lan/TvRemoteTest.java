/*
 * Robolectric tests for the phone-to-TV-box features, driven against stub boxes (TvBoxServer) and
 * a stub AirPlay receiver that LanSupport and the stubs package put on loopback addresses.
 * LanSupport.phoneOnWifi gives the phone its Wi-Fi address and LanSupport.box starts a box that
 * answers the handshake with a given model string. ServerClient is a shared singleton, so each
 * test sets its state first (init, listeners, connected device) and then waits through
 * TestViews.waitFor, because scans and sends run off the main thread. Saved boxes are read back
 * through SharePrefUtils, and popups and toasts through Robolectric shadows.
 */
package com.evretix.live.mobile.lan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.TestViews;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.bean.DeviceInfo;
import com.evretix.live.mobile.bean.RootDevices;
import com.evretix.live.mobile.client.ServerClient;
import com.evretix.live.mobile.service.ScanServices;
import com.evretix.live.mobile.ui.activity.ChannelDetailActivity;
import com.evretix.live.mobile.ui.activity.MainActivity;
import com.evretix.live.mobile.util.SharePrefUtils;
import com.evretix.live.mobile.util.airplay.AirPlayClientCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import stubs.lan.AirPlayReceiver;
import stubs.lan.TvBoxServer;

/** Issue 9: finding TV boxes on the (loopback) LAN, the remote control and the pushes to the box. */
@RunWith(RobolectricTestRunner.class)
public class TvRemoteTest {

	/**
	 * Flattens the saved box list into ip to name; with nothing saved yet it gives an empty map,
	 * so the polling waits below can run before the first save.
	 */
	private static Map<String, String> savedDevices(Context ctx) {
		Map<String, String> names = new HashMap<String, String>();
		RootDevices root = new SharePrefUtils(ctx).getRootDevices();
		if (root != null) {
			for (DeviceInfo device : root.allDevice) {
				names.put(device.ip, device.name);
			}
		}
		return names;
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void panelScanFindsTheBoxAndTheOnePickedInThePopupIsConnected() throws Exception {
		final Context ctx = LanSupport.phoneOnWifi(LanSupport.TV_PHONE);
		LanSupport.box("127.0.7.1", "TVBOX:m330");
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Waiting for the scan to end as well as for the save means the popup opened below lists a
		// finished scan's results.
		TestViews.waitFor(() -> savedDevices(ctx).containsKey("127.0.7.1") && !ServerClient.getInstance().isScanning());
		assertEquals("华为盒子", savedDevices(ctx).get("127.0.7.1"));

		activity.findViewById(R.id.btn_cur_device).performClick();
		// The click opens the device chooser as a PopupWindow, and the application shadow gives
		// back the one shown most recently.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView rows = (ListView) popup.getContentView().findViewById(R.id.device_list);
		// Stays -1 if the box is missing from the list; otherwise it ends as the index of the last
		// row with that ip.
		int row = -1;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if ("127.0.7.1".equals(((DeviceInfo) rows.getAdapter().getItem(i)).ip)) {
				row = i;
			}
		}
		// performItemClick needs a row view, so the adapter builds one for that position; the row
		// index is also passed as the id.
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		// The main looper runs in paused mode, so this moves its clock 500 ms ahead and runs the
		// connect and view updates posted after the click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		assertFalse(popup.isShowing());
		assertEquals("127.0.7.1", ServerClient.getInstance().getConnectedDevice().ip);
		assertEquals("华为盒子", text(activity, R.id.tv_device_name));
		assertEquals("127.0.7.1", text(activity, R.id.tv_device_ip));
		// Picking a box also stores it as the latest device, which a later start of the app can
		// reconnect to.
		assertEquals("127.0.7.1", new SharePrefUtils(ctx).getLatestDevices().ip);
	}

	/** The background scan, and the handshake answers: "x:MODEL", "MODEL", "x:MODEL:y", nothing. */
	@Test
	public void backgroundScanSavesEachAnsweringBoxNamedByItsModel() throws Exception {
		final Context ctx = LanSupport.phoneOnWifi(LanSupport.TV_PHONE);
		LanSupport.box("127.0.7.1", "TVBOX:m330");
		LanSupport.box("127.0.7.4", "aftb");
		LanSupport.box("127.0.7.5", "MiBOX:mibox:v2");
		LanSupport.box("127.0.7.6", "");
		// Only onCreate is driven; the wait below counts on the scan it sets off.
		ServiceController<ScanServices> service = Robolectric.buildService(ScanServices.class).create();

		// Four boxes are up but the one at .6 answers with an empty string and is never saved, so
		// three is the most the map can reach.
		TestViews.waitFor(() -> savedDevices(ctx).size() >= 3 && !ServerClient.getInstance().isScanning());
		Map<String, String> names = savedDevices(ctx);
		assertEquals("华为盒子", names.get("127.0.7.1"));
		assertEquals("FireTV", names.get("127.0.7.4"));
		assertEquals("小米盒子", names.get("127.0.7.5"));
		assertFalse(names.containsKey("127.0.7.6"));
		// The phone answers on no port here, but the check also pins that its own address never
		// turns up as a box.
		assertFalse(names.containsKey(LanSupport.TV_PHONE));
		service.destroy();
	}

	/** The saved boxes: one not yet saved is added once, a saved one under a new name is renamed. */
	@Test
	public void updatingTheSavedBoxesAddsANewOneOnceAndRenamesAKnownOne() {
		RootDevices root = new RootDevices();
		root.addDevice(new DeviceInfo("127.0.7.1", "华为盒子"));
		root.addDevice(new DeviceInfo("127.0.7.4", "FireTV"));
		// updateDevice with an ip not yet in the list appends it, so .5 ends up last.
		root.updateDevice(new DeviceInfo("127.0.7.5", "小米盒子"));
		// Renaming keeps the entry in place: .4 stays second under the new name instead of moving
		// to the end.
		root.updateDevice(new DeviceInfo("127.0.7.4", "乐视盒子"));
		List<String> saved = new ArrayList<String>();
		for (DeviceInfo device : root.allDevice) {
			saved.add(device.ip + " " + device.name);
		}
		assertEquals(Arrays.asList("127.0.7.1 华为盒子", "127.0.7.4 乐视盒子", "127.0.7.5 小米盒子"), saved);
	}

	/** Casting from a channel's screen with no box connected: the scan lists each box it finds once. */
	@Test
	public void castingFromAChannelListsEachBoxTheScanFindsOnce() throws Exception {
		Context ctx = LanSupport.phoneOnWifi(LanSupport.TV_PHONE);
		LanSupport.box("127.0.7.1", "TVBOX:m330");
		LanSupport.box("127.0.7.4", "aftb");
		LanSupport.box("127.0.7.5", "MiBOX:mibox:v2");
		// Every data source gets a 600000 ms duration and no preparation delay, so the channel
		// screen's player can prepare under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		ChannelInfo channel = new ChannelInfo();
		channel.setName("CCTV1");
		channel.setUrllist("http://127.0.0.1/cctv1.m3u8");
		ChannelType type = new ChannelType();
		type.setId(1);
		Robolectric.buildActivity(ChannelDetailActivity.class, new Intent(ctx, ChannelDetailActivity.class)
				.putExtra("key_channel", channel).putExtra("key_type", type)).setup();
		// The client has to be initialised before the broadcast, since the broadcast starts a scan
		// on it.
		ServerClient.getInstance().init();
		ctx.sendBroadcast(new Intent("FUNCTION_FRAGMENT_SEND_BRODCAS_TO_PRO_TO_TV"));

		TestViews.waitFor(() -> !ServerClient.getInstance().isScanning());
		// The popup is shown from work posted to the main looper, so it only exists after this
		// idle.
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView rows = (ListView) popup.getContentView().findViewById(R.id.device_list);
		List<String> listed = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			listed.add(((DeviceInfo) rows.getAdapter().getItem(i)).ip);
		}
		// Scan replies arrive in no fixed order, so the ips are sorted; a box listed twice would
		// make the list longer than three and fail.
		Collections.sort(listed);
		assertEquals(Arrays.asList("127.0.7.1", "127.0.7.4", "127.0.7.5"), listed);
	}

	/** Wi-Fi on but without an address (0.0.0.0): the scan reports "not connected" and pings nothing. */
	@Test
	public void withoutAWifiAddressTheScanReportsNotConnected() throws Exception {
		LanSupport.phoneOnWifi("0.0.0.0");
		ServerClient client = ServerClient.getInstance();
		List<Integer> states = new ArrayList<Integer>();
		// The listener only records each reported state, in order.
		client.setScanListener((state, objects) -> states.add(state));
		client.init();
		client.scan();
		// This runs right after scan() returns with no wait, so the not-connected state has to be
		// reported inside scan() itself, and as its only report.
		assertEquals(Arrays.asList(ServerClient.ScanListener.SCAN_NOT_CONNECT), states);
		assertFalse(client.isScanning());
	}

	/** Once a scan is over, none of the threads that pinged for it is left waiting. */
	@Test
	public void aFinishedScanLeavesNoPingThreadBehind() throws Exception {
		LanSupport.phoneOnWifi("127.0.8.3");
		// A snapshot of the threads alive before the scan, so only threads created afterwards are
		// counted.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ServerClient.getInstance().init();
		ServerClient.getInstance().scan();
		TestViews.waitFor(() -> !ServerClient.getInstance().isScanning());
		// Pool threads can still be winding down after isScanning turns false, so the check is
		// polled until none is left.
		TestViews.waitFor(() -> {
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// "pool-" is the prefix that Executors' default thread factory gives its threads,
				// which is what marks a ping thread here.
				if (!before.contains(thread) && thread.getName().startsWith("pool-")) {
					return false;
				}
			}
			return true;
		});
	}

	@Test
	public void everyPadKeySendsItsAndroidKeyCodeToTheConnectedBox() throws Exception {
		Context ctx = LanSupport.phoneOnWifi(LanSupport.TV_PHONE);
		TvBoxServer box = LanSupport.box("127.0.7.1", "TVBOX:m330");
		// Saving the box as the latest device before MainActivity starts lets the activity connect
		// to it without a scan.
		new SharePrefUtils(ctx).saveLatestDevices(new DeviceInfo("127.0.7.1", "华为盒子"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] ids = { R.id.iv_rc_0, R.id.iv_rc_1, R.id.iv_rc_2, R.id.iv_rc_3, R.id.iv_rc_4, R.id.iv_rc_5,
				R.id.iv_rc_6, R.id.iv_rc_7, R.id.iv_rc_8, R.id.iv_rc_9, R.id.iv_rc_cancel, R.id.iv_control_voice,
				R.id.iv_control_poweroff, R.id.iv_control_ok_1, R.id.iv_control_left, R.id.iv_control_right,
				R.id.iv_control_up, R.id.iv_control_down, R.id.iv_control_subtract, R.id.iv_control_add,
				R.id.iv_control_home, R.id.iv_control_menu, R.id.iv_control_back };
		// The codes pair with ids by index: iv_rc_0 to iv_rc_9 give 7 to 16 (KEYCODE_0 to
		// KEYCODE_9), iv_control_back gives 4 (KEYCODE_BACK).
		Integer[] codes = { 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 67, 164, 26, 23, 21, 22, 19, 20, 25, 24, 3, 82, 4 };
		// the touch pad's buttons get their listener once the pad has been laid out and sized
		TestViews.waitFor(() -> activity.findViewById(R.id.iv_control_ok_1).hasOnClickListeners());
		// Anything the box received before the clicks, such as handshake traffic, is left out of
		// the comparison.
		final int before = box.received.size();
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
		// Keys are sent off the main thread, so the test waits until the box has one new line per
		// click.
		TestViews.waitFor(() -> box.received.size() >= before + ids.length);

		List<Integer> sent = new ArrayList<Integer>();
		// Each key must arrive as exactly this JSON line: type 0, id -1, the key code, and every
		// string field empty.
		Pattern key = Pattern.compile("\\{\"type\":0,\"id\":-1,\"code\":(\\d+),\"apkUrl\":\"\",\"contentMsg\":\"\",\"content\":\"\"\\}");
		for (String line : box.received.subList(before, box.received.size())) {
			Matcher m = key.matcher(line);
			assertTrue(line, m.matches());
			sent.add(Integer.valueOf(m.group(1)));
		}
		List<Integer> expected = new ArrayList<Integer>(Arrays.asList(codes));
		// Both lists are sorted because arrival order can differ from click order; the comparison
		// still catches a missing or doubled code.
		Collections.sort(sent);
		Collections.sort(expected);
		assertEquals(expected, sent);
	}

	/** On a subnet without boxes the panel keeps "未连接设备" and a key asks to connect one. */
	@Test
	public void withNoBoxAKeyAsksToConnectOne() throws Exception {
		Context ctx = LanSupport.phoneOnWifi("127.0.8.3");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(ctx.getString(R.string.tv_device_not_connected), text(activity, R.id.tv_device_name));
		activity.findViewById(R.id.iv_control_ok_1).performClick();
		assertEquals("请先连接设备", TestViews.lastToast());
	}

	/** Pushes of a channel (type 1) and of an app (type 2); the callback gets the box's answer. */
	@Test
	public void pushesSendTheChannelUrlAndTheApkAndHandBackTheBoxAnswer() throws Exception {
		LanSupport.phoneOnWifi(LanSupport.TV_PHONE);
		TvBoxServer box = LanSupport.box("127.0.7.1", "TVBOX:m330");
		ServerClient client = ServerClient.getInstance();
		// Setting the connected device directly skips the scan; the stub box on .1 is what
		// answers.
		client.setConnectedDevice(new DeviceInfo("127.0.7.1", "华为盒子"));
		final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<String>();
		// Every answer the box sends back is queued, so the test can check both their content and
		// their count.
		client.setCallBack(answers::add);
		int before = box.received.size();

		ChannelInfo channel = new ChannelInfo();
		// The URL holds two sources joined by '#'; the expected content below comes from
		// getLastSourceUrl, so whichever source that picks is what the push must carry.
		channel.setUrllist("http://127.0.0.1/cctv1.m3u8#p2p://cctv1");
		client.sendChannel(channel);
		assertEquals("ok", answers.poll(5, TimeUnit.SECONDS));
		assertEquals("{\"type\":1,\"id\":-1,\"code\":0,\"apkUrl\":\"\",\"contentMsg\":\"\",\"content\":\""
				+ channel.getLastSourceUrl() + "\"}", box.received.get(before));

		client.sendApk("http://127.0.0.1/app.apk", "App");
		assertEquals("ok", answers.poll(5, TimeUnit.SECONDS));
		assertEquals("{\"type\":2,\"id\":-1,\"code\":0,\"apkUrl\":\"http://127.0.0.1/app.apk\",\"contentMsg\":\"\",\"content\":\"App\"}",
				box.received.get(before + 1));
		// No third answer may turn up within 200 ms, so each push hands back exactly one answer.
		assertNull(answers.poll(200, TimeUnit.MILLISECONDS));
	}

	/**
	 * AirPlay: the receiver is found through mDNS as the live screen does it, casting hands it the
	 * playing URL, and the app's own file server (port 9999) serves files to receivers.
	 */
	@Test
	public void castingSendsTheUrlToTheReceiverFoundOnMdns() throws Exception {
		// Port 0 lets the receiver bind any free port; getListeningPort reports the one it got.
		AirPlayReceiver receiver = new AirPlayReceiver("127.0.0.1", 0);
		receiver.announce("Stub AirPlay");
		final JmDNS jmdns = JmDNS.create(InetAddress.getByName("127.0.0.1"));
		final LinkedBlockingQueue<ServiceInfo> resolved = new LinkedBlockingQueue<ServiceInfo>();
		jmdns.addServiceListener("_airplay._tcp.local.", new ServiceListener() {
			@Override
			public void serviceAdded(final ServiceEvent event) {
				// requestServiceInfo blocks for up to 1000 ms while it resolves, so it runs on its
				// own thread rather than inside the JmDNS listener callback.
				new Thread(() -> jmdns.requestServiceInfo(event.getType(), event.getName(), 1000)).start();
			}

			@Override
			public void serviceRemoved(ServiceEvent event) {
			}

			@Override
			public void serviceResolved(ServiceEvent event) {
				resolved.add(event.getInfo());
			}
		});
		// mDNS announcement and resolution can take a while on loopback, so up to 20 s is allowed
		// before poll gives null and the next line fails.
		ServiceInfo found = resolved.poll(20, TimeUnit.SECONDS);
		// A matching port shows the resolved service is this test's receiver and not another one
		// on the network.
		assertEquals(receiver.getListeningPort(), found.getPort());

		final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<String>();
		URL live = new URL("http://127.0.0.1/cctv1.m3u8");
		// The client comes from the application, as in the app; the callback records only play
		// results, the image and stop outcomes are not checked here.
		HDPApplication.getInstance().createAirPlayClient(new AirPlayClientCallback() {
			public void onPlayVideoError(URL url, String message) { results.add("error " + message); }
			public void onPlayVideoSuccess(URL url) { results.add("playing " + url); }
			public void onPutImageError(File file, String message) { }
			public void onPutImageSuccess(File file) { }
			public void onStopVideoError(String message) { }
			public void onStopVideoSuccess() { }
		}).playVideo(live, found);
		assertEquals("playing " + live, results.poll(10, TimeUnit.SECONDS));
		// The receiver must have been told to play exactly this one URL.
		assertEquals(Arrays.asList(live.toString()), receiver.played);
		jmdns.close();
		receiver.stop();

		File file = File.createTempFile("cast", ".mp4");
		FileOutputStream out = new FileOutputStream(file);
		out.write("frames".getBytes("UTF-8"));
		out.close();
		// The app's file server maps a request path onto that absolute file path, so the temp
		// file's bytes have to come back unchanged.
		InputStream in = new URL("http://127.0.0.1:9999" + file.getAbsolutePath()).openStream();
		assertEquals("frames", new String(in.readAllBytes(), "UTF-8"));
		in.close();
	}
}
