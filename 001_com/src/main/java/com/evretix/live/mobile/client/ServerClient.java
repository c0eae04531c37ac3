/*
 * Scans the Wi-Fi /24 subnet for hosts, finds the ones that answer a handshake on TCP port 12345,
 * and sends key codes, channels and APK links to the chosen device. scan() queues one ScanRunnable
 * per address on a 32-thread pool; each runnable pings its host, may start a SearchTask to list
 * SMB shares, then tries the handshake and records any device found. Shared counters on the single
 * instance (scanCount, pingcount, searcount, issend) decide when SCAN_FINISH and the share-search
 * finish broadcast go out. init() must run before scan(), since it sets the subnet prefix and the
 * device's own address that the loop uses.
 */
package com.evretix.live.mobile.client;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.DeviceInfo;
import com.evretix.live.mobile.bean.RootDevices;
import com.evretix.live.mobile.ui.activity.WlanMediaActivity;
import com.evretix.live.mobile.ui.fragment.CtrlPanelFragment;
import com.evretix.live.mobile.util.DeviceBrandMap;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.SharePrefUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

import wlan.shared.base.WlanEntry;

public class ServerClient implements CmdActionKey {
	private static final String TAG = "ServerClient";
	/**
	 * Created lazily by getInstance; release and destroy set it back to null, so the next
	 * getInstance builds a fresh client.
	 */
	private static ServerClient serverClient;
	private DeviceInfo connectedDevice;
	/**
	 * Broadcast after each device found, once the saved device list has been updated.
	 */
	public static String FRESH_DEVICES_LIST_ACTION = "FRESH_DEVICES_LIST_ACTION";
	/**
	 * Used both for the req_connect handshake in sendConfirmOkMsg and for the JSON control
	 * messages in publishMsg.
	 */
	public static final int SERVER_PORT = 12345;
	/**
	 * Sent as one line during the handshake; the part of the reply after the first colon is read
	 * as the device model.
	 */
	public static String FLAG_CONFIRM_CLIENT = "req_connect";

	/**
	 * Gets the whole reply of publishMsg on that message's worker thread, not on the caller's
	 * thread.
	 */
	public callSendMsgBack callBack = null;

	public interface callSendMsgBack {
		void callSuc(String result);
	}

	/**
	 * SCAN_START and SCAN_NOT_CONNECT come from scan(), SCAN_FOUND_DEVICE carries the new
	 * DeviceInfo as its first extra, and SCAN_FINISH comes from addScanCount.
	 */
	public interface ScanListener {
		static int SCAN_FINISH = 1;
		static int SCAN_NOT_CONNECT = 2;
		static int SCAN_FOUND_DEVICE = 3;
		static int SCAN_START = 4;

		void onScanResult(int state, Object... objects);
	}

	private ServerClient() {
		/** do nothing */
	}

	public static ServerClient getInstance() {
		// The static prefs helper is created here because scan, isConnected and the scan threads
		// all read it.
		if (sharePrefUtils == null)
			sharePrefUtils = new SharePrefUtils(HDPApplication.getInstance());
		if (serverClient == null)
			serverClient = new ServerClient();
		return serverClient;
	}

	public static String getWifiIP(Context c) {
		WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		return int2string(wifiinfo.getIpAddress());
	}

	private static String int2string(int address) {
		return String.valueOf(0xff & address) + "." + String.valueOf(0xff & (address >> 8)) + "." + String.valueOf(0xff & (address >> 16)) + "." + String.valueOf(0xff & (address >> 24));
	}

	public boolean isConnected() {
		// With no device chosen yet, the last device saved in preferences counts as connected.
		if (connectedDevice == null) {
			if (sharePrefUtils != null && sharePrefUtils.getLatestDevices() != null)
				connectedDevice = sharePrefUtils.getLatestDevices();
		}
		return connectedDevice != null;
	}

	private long oldtime;

	public void scan() {
		switch_countinue = true;
		// needscan decides whether responding hosts get an SMB share search and whether the
		// share-finish broadcast is sent.
		oldtime = sharePrefUtils.getlasrtime();
		// skip the shared-folder search if the last one finished less than a day ago
		if (oldtime > 0) {
			Date date = new Date();
			long currenttime = date.getTime();
			// DAY_IN_MILLIS is 86,400,000, so a search saved 20 hours ago is skipped and one saved
			// 25 hours ago is repeated.
			if (currenttime - oldtime <= DateUtils.DAY_IN_MILLIS) {
				needscan = false;
			} else {
				needscan = true;
			}
		} else {
			needscan = true;
		}

		// While a scan runs, a second call only refreshes needscan and switch_countinue and starts
		// no new threads.
		if (!isScaning) {
			if (deviceList == null)
				deviceList = java.util.Collections.synchronizedList(new java.util.ArrayList<DeviceInfo>());
			else
				deviceList.clear();
			if (sharePrefUtils == null)
				sharePrefUtils = new SharePrefUtils(HDPApplication.getInstance());

			try {
				// Saved devices go in first, so listeners see known devices before the subnet
				// answers.
				RootDevices rootDevices = sharePrefUtils.getRootDevices();
				if (rootDevices != null && !rootDevices.allDevice.isEmpty()) {
					deviceList.addAll(rootDevices.allDevice);
				}
				// locAddress holds the prefix set by init; while it is still empty, or null without a
				// Wi-Fi address, the scan only reports SCAN_NOT_CONNECT.
				if (TextUtils.isEmpty(locAddress)) {
					if (scanListener != null)
						scanListener.onScanResult(ScanListener.SCAN_NOT_CONNECT);
				} else {
					if (scanListener != null)
						scanListener.onScanResult(ScanListener.SCAN_START);

					isScaning = true;
					scanCount = 0;
					// 32 threads cap the number of pings at once; each ping waits up to one second
					// for a reply.
					ExecutorService executorService = Executors.newFixedThreadPool(32);

					String ip = null;
					for (int i = 0; i < 256; i++) {
						ip = locAddress + i;
						if (ip.equals(ipSelf) || isrelease) {
							continue;
						} else {
							if (switch_countinue) {
								executorService.execute(new ScanRunnable(ip));
							}
						}
					}
					// the queued pings still run; the pool's threads end after the last one
					executorService.shutdown();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void setConnectedDevice(DeviceInfo connectedDevice) {
		this.connectedDevice = connectedDevice;
	}

	public DeviceInfo getConnectedDevice() {
		return connectedDevice;
	}

	public List<DeviceInfo> getDeviceList() {
		return deviceList;
	}

	public void setCallBack(callSendMsgBack callBack) {
		this.callBack = callBack;
	}

	public callSendMsgBack getCallBack() {
		return callBack;
	}

	public boolean isScanning() {
		return isScaning;
	}

	/**
	 * Queued runnables check switch_countinue before pinging, so clearing it turns any not yet
	 * started into no-ops.
	 */
	public void stopScan() {
		switch_countinue = false;
		isScaning = false;
	}

	public void setScanListener(ScanListener scanListener) {
		this.scanListener = scanListener;
	}

	private String locAddress = "";

	public String getLocAddressIndex() {
		String ip = getWifiIP(HDPApplication.getInstance());
		localFullIps = ip;
		// without a Wi-Fi address the address reads 0.0.0.0
		if (ip.equals("") || ip.equals("0.0.0.0")) {
			return null;
		} else {
			ip = ip.substring(0, ip.lastIndexOf(".") + 1);
			if (sharePrefUtils != null) {
				String wifiip = sharePrefUtils.getDns();
				if (!TextUtils.isEmpty(wifiip)) {
					// A different saved prefix means another network, so all saved preferences are
					// cleared before the new prefix is stored.
					if (!wifiip.equals(ip)) {
						sharePrefUtils.clearAll();
					}
				}
				sharePrefUtils.saveDns(ip);
			}
			return ip;
		}
	}

	public int getLastIpPoint() {
		if(TextUtils.isEmpty(localFullIps)){
			localFullIps = getWifiIP(HDPApplication.getInstance());
		}
		int index = 0;
		try{
			index = Integer.valueOf(localFullIps.substring(localFullIps.lastIndexOf(".") + 1, localFullIps.length()));
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return index;
	}

	/**
	 * isrelease makes runnables still in flight skip their found-host work, and addScanCount stop
	 * counting.
	 */
	public void release() {
		scanListener = null;
		deviceList.clear();
		deviceList = null;
		serverClient = null;
		isrelease = true;
		scanover = false;
		pingcount =0;
	}

	public static void destroy() {
		if (serverClient != null) {
			serverClient.release();
			serverClient = null;
		}
	}

	/**
	 * Must run before scan(): without a prefix scan only reports SCAN_NOT_CONNECT, and ipSelf is
	 * the address the loop skips.
	 */
	public void init() {
		ipSelf = getWifiIP(HDPApplication.getInstance());
		locAddress = getLocAddressIndex();
	}

	/**
	 * Synchronized because scan threads add devices while the UI reads the list.
	 */
	List<DeviceInfo> deviceList = java.util.Collections.synchronizedList(new java.util.ArrayList<DeviceInfo>());
	ScanListener scanListener;
	String ipSelf;
	public boolean isScaning = false;
	/**
	 * One echo request with a one-second deadline; exit code 0 means the host replied.
	 */
	String ping = "ping -c 1 -w 1 ";
	/**
	 * Hosts already given a share search; it prevents repeats, and its size is the number of
	 * searches the finish check waits for.
	 */
	List<String> ips = java.util.Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Hosts whose SMB root answered; SearchTask threads add to it.
	 */
	public ArrayList<WlanEntry> strings = new ArrayList<WlanEntry>();
	public boolean scanover = false;
	static SharePrefUtils sharePrefUtils = null;
	RootDevices root = new RootDevices();

	public static void sendDevicesFreshNotify() {
		try {
			Intent intent = new Intent(FRESH_DEVICES_LIST_ACTION);
			HDPApplication.getInstance().sendBroadcast(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	boolean switch_countinue = true;

	private int scanCount = 0;
	// Counted from the 32 scan threads, so each increment holds this client's lock.
	volatile int searcount = 0;

	/**
	 * Counts every finished ping, replied or not, so it reaches 255 on a full scan.
	 */
	volatile int pingcount = 0;

	/**
	 * compareAndSet lets only the first thread that sees the finish condition send
	 * WLAN_SHARED_ADD_FINISH.
	 */
	public final AtomicBoolean issend = new AtomicBoolean();

	public boolean needscan = true;

	int ipIndex = 0;
	String localFullIps = "";
	boolean isrelease = false;

	class ControlThread extends Thread {
		boolean isBegin = true;

		public ControlThread(String ip) {
			super();
		}

		@Override
		public void run() {
			super.run();
		}
	}

	class ScanRunnable implements Runnable {
		String ip;

		ScanRunnable(String ip) {
			this.ip = ip;
		}

		@Override
		public void run() {
			if (switch_countinue) {
				String command = ping + ip;
				Process process = null;
				try {
					process = Runtime.getRuntime().exec(command);
					// waitFor blocks this pool thread until the ping process exits.
					if (process.waitFor() == 0 && !isrelease) {
						synchronized (ServerClient.this) { pingcount++; }

						boolean isexists = false;
						// The same address may come back in a later scan, so a host already in ips
						// gets no second share search.
						for (int j = 0; j < ips.size(); j++) {
							if (ips.get(j).equals(ip)){
								isexists = true;
							}
						}
						if (!isexists) {
							if (needscan) {
								ips.add(ip);
								additem(ip);
							}
						}

						// Hosts with no listener on port 12345 make the connect throw;
						// sendConfirmOkMsg logs this and returns null, so nothing is added.
						String msg = sendConfirmOkMsg(ip);
						if (!TextUtils.isEmpty(msg) && msg != null) {
							String deviceModel;
							// A reply "tv:X1" gives the model "X1"; a reply with no colon is used
							// whole.
							if (msg.contains(":") && msg.split(":").length > 1)
								deviceModel = msg.split(":")[1];
							else
								deviceModel = msg;
							String deviceName = DeviceBrandMap.getInstance().getDeviceName(deviceModel);
							DeviceInfo info = new DeviceInfo(ip, deviceName);
							if (deviceList != null)
								deviceList.add(info);
							// A snapshot is iterated so other scan threads can keep adding to
							// deviceList; root collects every device and is saved whole each time.
							DeviceInfo[] temp = copyDeviceList(deviceList);
							if (null != temp) {
								for (DeviceInfo item : temp) {
									if (item == null)
										continue;
									root.addDevice(item);
								}
							}
							sharePrefUtils.saveRootDevices(root);
							sendDevicesFreshNotify();
							// Without a client listener the found device is reported to the
							// control panel's static listener instead.
							if (scanListener != null)
								scanListener.onScanResult(ScanListener.SCAN_FOUND_DEVICE, info);
							else if (CtrlPanelFragment.scanListener != null) {
								CtrlPanelFragment.scanListener.onScanResult(ScanListener.SCAN_FOUND_DEVICE, info);
							}
						}
					} else {
						synchronized (ServerClient.this) { pingcount++; }
					}

				} catch (Exception e) {
					LogHdp.e(TAG, e.getMessage());
				} finally {
					if (process != null) {
						process.destroy();
					}
					// all hosts pinged and all searches started: report the end of the scan once
					if(needscan)
					if (pingcount >= 255 && searcount >= ips.size() && issend.compareAndSet(false, true)) {
						LogHdp.v("`````````", "scan over");
						scanover = true;
						if (sharePrefUtils == null)
							sharePrefUtils = new SharePrefUtils(HDPApplication.getInstance());
						sharePrefUtils.savelasttime();
						Intent intent = new Intent();
						intent.setAction("WLAN_SHARED_ADD_FINISH");
						HDPApplication.getInstance().sendBroadcast(intent);
						AppState.getInstance().setLoaded(true);
					}

				}
				// Called whether the ping replied, failed or threw, so the count reaches 255 on
				// every full scan.
				addScanCount();
			}
		}

	}

	/**
	 * Synchronized because up to 32 scan threads call this; the 255th call (one per host of the
	 * subnet but this device) resets the count, clears isScaning and reports SCAN_FINISH.
	 */
	final synchronized void addScanCount() {
		if (!isrelease) {
			scanCount++;
			if (scanCount >= 255) {
				scanCount = 0;
				isScaning = false;
				if (scanListener != null)
					scanListener.onScanResult(ScanListener.SCAN_FINISH);
			}
		}
	}

	/**
	 * Synchronized because share searches run in parallel: each reads the saved list and writes it
	 * back with its host, so unlocked two could each drop the other's.
	 */
	final synchronized void saveIP(String ip) {
		boolean isexists = false;
		String ipstring = sharePrefUtils.getIP();
		if (ipstring.length() > 0) {
			String[] array = ipstring.split("#");
			for (int i = 0; i < array.length; i++) {
				if (array[i].equals(ip))
					isexists = true;
			}
			if (!isexists) {
				sharePrefUtils.saveIP(ipstring + "#" + ip);
			}
		} else {
			sharePrefUtils.saveIP(ip);
		}
	}

	final void additem(String ip) {
		LogHdp.v("search ip = ", ip);
		WlanEntry item = new WlanEntry(ip, "smb://" + ip + "/", false, WlanMediaActivity.PC_IDENT);
		if (!item.isFile()) {
			searchFile(item.getPath());
		}
	}

	/**
	 * The task runs on the AsyncTask pool while a timer thread waits up to 3000 ms for it; on
	 * timeout or failure it cancels the task and runs the finish check itself.
	 */
	private void searchFile(String path) {
		if (!isrelease) {
			SearchTask task = new SearchTask(this, path);
			Timer timer = new Timer();
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						task.get(3000, TimeUnit.MILLISECONDS);
					} catch (Exception e) {
						e.printStackTrace();
						task.cancel(true);
						timer.cancel();
						if (pingcount >= 255 && searcount >= ips.size() && issend.compareAndSet(false, true)) {
							scanover = true;
							if (sharePrefUtils == null)
								sharePrefUtils = new SharePrefUtils(HDPApplication.getInstance());
							sharePrefUtils.savelasttime();
							Intent intent = new Intent();
							intent.setAction("WLAN_SHARED_ADD_FINISH");
							HDPApplication.getInstance().sendBroadcast(intent);
							AppState.getInstance().setLoaded(true);
						}
					}
				}
			}, 0);
		}
	}

	/**
	 * The constructor bumps owner.searcount under the owner's lock, the same lock as the ping
	 * counter, before the task starts.
	 */
	static class SearchTask extends AsyncTask<String, Void, Void> {
		String path;
		ServerClient owner;

		public SearchTask(ServerClient client,String path) {
			owner = client;
			synchronized (owner) { owner.searcount = owner.searcount + 1; }
			this.path = path;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				SmbFile file = new SmbFile(params[0]);
				ArrayList<SmbFile> smbarray = new ArrayList<SmbFile>();
				ArrayList<SmbFile> otharray = new ArrayList<SmbFile>();
				for (SmbFile item : file.listFiles()) {
					if (item.isDirectory()) {
						smbarray.add(item);
					} else {
						otharray.add(item);
					}
				}
				smbarray.addAll(otharray);
				WlanEntry item_new = new WlanEntry(path.split("://")[1].replaceAll("/", ""), "smb://" + path.split("://")[1].replaceAll("/", "") + "/", false, WlanMediaActivity.PC_IDENT);
				owner.strings.add(item_new);
				Intent intent = new Intent();
				intent.setAction("WLAN_SHARED_ADD_NEW_IP");
				intent.putExtra("newip", path.split("://")[1].replaceAll("/", ""));
				HDPApplication.getInstance().sendBroadcast(intent);
				owner.saveIP(path.split("://")[1].replaceAll("/", ""));
			} catch (SmbException e) {
				// hosts that refuse the anonymous login still have shares
				String error = e.getMessage();
				if (error.contains("unknown user name or bad password")) {
					WlanEntry item_new = new WlanEntry(path.split("://")[1].replaceAll("/", ""), "smb://" + path.split("://")[1].replaceAll("/", "") + "/", false, WlanMediaActivity.PC_IDENT);
					owner.strings.add(item_new);
					Intent intent = new Intent();
					intent.setAction("WLAN_SHARED_ADD_NEW_IP");
					intent.putExtra("newip", path.split("://")[1].replaceAll("/", ""));
					HDPApplication.getInstance().sendBroadcast(intent);
					owner.saveIP(path.split("://")[1].replaceAll("/", ""));
				} else if (error.contains("the user has not")) {
					WlanEntry item_new = new WlanEntry(path.split("://")[1].replaceAll("/", ""), "smb://" + path.split("://")[1].replaceAll("/", "") + "/", false, WlanMediaActivity.PC_IDENT);
					owner.strings.add(item_new);
					Intent intent = new Intent();
					intent.setAction("WLAN_SHARED_ADD_NEW_IP");
					intent.putExtra("newip", path.split("://")[1].replaceAll("/", ""));
					HDPApplication.getInstance().sendBroadcast(intent);
					owner.saveIP(path.split("://")[1].replaceAll("/", ""));
				}
			} catch (Exception ex) {
				LogHdp.e(TAG, ex.getMessage());
			}
			if (owner.pingcount >= 255 && owner.searcount >= owner.ips.size() && owner.issend.compareAndSet(false, true)) {
				LogHdp.v("`````````", "scan over");
				owner.scanover = true;
				if (sharePrefUtils == null)
					sharePrefUtils = new SharePrefUtils(HDPApplication.getInstance());
				sharePrefUtils.savelasttime();
				Intent intent = new Intent();
				intent.setAction("WLAN_SHARED_ADD_FINISH");
				HDPApplication.getInstance().sendBroadcast(intent);
				AppState.getInstance().setLoaded(true);
			}
			return null;
		}
	}

	/**
	 * type 2 carries an APK link plus text; sendKeyCode uses type 0 and sendChannel type 1 with
	 * the channel's last source URL.
	 */
	public void sendApk(String apkUrl, String content) {
		BeanParamsSocket bean = new BeanParamsSocket();
		bean.type = 2;
		bean.content = content;
		bean.apkUrl = apkUrl;
		sendMessageToServer(connectedDevice, bean);
	}

	public void sendKeyCode(int keyCode) {
		BeanParamsSocket keyObj = new BeanParamsSocket();
		keyObj.type = 0;
		keyObj.code = keyCode;
		sendMessageToServer(connectedDevice, keyObj);
	}

	public void sendChannel(ChannelInfo info) {
		if (info != null) {
			BeanParamsSocket channelObj = new BeanParamsSocket();
			channelObj.type = 1;
			channelObj.content = info.getLastSourceUrl();
			sendMessageToServer(connectedDevice, channelObj);
		}
	}

	/**
	 * Each message gets its own thread so the caller never blocks on the socket.
	 */
	private void sendMessageToServer(final DeviceInfo device, final BeanParamsSocket clientSocket) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				publishMsg(device, clientSocket);
			}
		};

		Thread thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * toArray on the synchronized list copies it under the list's lock; a null list gives null,
	 * not an empty array.
	 */
	public DeviceInfo[] copyDeviceList(List<DeviceInfo> devices) {
		DeviceInfo[] temp = null;
		Object[] objArray = null;
		if (null != devices) {
			objArray = devices.toArray();
			temp = new DeviceInfo[objArray.length];
			System.arraycopy(objArray, 0, temp, 0, objArray.length);
		}
		return temp;

	}

	/**
	 * Connects, sends the message as one JSON line, reads until the device closes the connection,
	 * and passes the lines joined without newlines to callBack; a null device sends nothing.
	 */
	final void publishMsg(DeviceInfo device, BeanParamsSocket clientSocket) {
		if (device == null) {
			return;
		}
		Socket socket = null;
		try {
			socket = new Socket(device.ip, SERVER_PORT);
			PrintWriter pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
			Gson gson = new Gson();
			pw.println(gson.toJson(clientSocket));
			DataInputStream in = new DataInputStream(socket.getInputStream());
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
			StringBuilder sb = new StringBuilder();
			String line;
			while (true) {
				line = bufferedReader.readLine();
				if (line == null)
					break;
				else {
					sb.append(line);
				}
			}
			if (callBack != null)
				callBack.callSuc(sb.toString());
		} catch (Exception e) {
			LogHdp.e(TAG, e.getMessage());
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Returns null when the connection fails and an empty string when the device closes without
	 * replying; lines of the reply are joined without newlines.
	 */
	public String sendConfirmOkMsg(String ip) {
		Socket socket = null;
		String resultMsg = null;
		try {
			socket = new Socket(ip, SERVER_PORT);
			PrintWriter pw = new PrintWriter(socket.getOutputStream());
			pw.println(FLAG_CONFIRM_CLIENT);
			pw.flush();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
			StringBuilder sb = new StringBuilder();
			if (bufferedReader != null) {
				String line;
				while (true) {
					line = bufferedReader.readLine();
					if (line == null)
						break;
					else {
						sb.append(line);
					}
				}
			}
			resultMsg = sb.toString();
		} catch (Exception ex) {
			LogHdp.e(TAG, ip + " " + ex.getMessage());
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return resultMsg;
	}
}
