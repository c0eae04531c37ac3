/*
 * Typed getters and setters over one SharedPreferences file named by AppPreferences.prefsName,
 * covering devices, playback history, DNS, IP and reminder flags. The preferences handle is static
 * and reassigned by every constructor, so all instances share the store, and one instance must
 * exist before any method is called. Device data is stored as Gson JSON, and getRootDevices
 * overlays custom names saved per IP. Most writes use commit, which is synchronous;
 * saveRootDevices uses apply.
 */
package com.evretix.live.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.bean.DeviceInfo;
import com.evretix.live.mobile.bean.RootDevices;

import java.util.Date;

public class SharePrefUtils {

	Context ctx = null;

	public static final String KEY_ROOT = "KEY_ROOT";
	public static final String KEY_LATEST_CLICK_TIME = "KEY_LATEST_CLICK_TIME";
	public static final String KEY_LAST_URL_PLAY = "KEY_LAST_URL_PLAY";
	public static final String KEY_INDEX = "KEY_INDEX";
	public static final String KEY_DNS = "KEY_DNS";
	public static final String KEY_HUI = "KEY_HUIBO";
	public static final String KEY_ROOT_LATEST = "KEY_ROOT_LATEST";

	/**
	 * Shared by all instances; null until the first constructor runs.
	 */
	static SharedPreferences sharedPreferences = null;

	public SharePrefUtils(Context context) {
		this.ctx = context;
		sharedPreferences = ctx.getSharedPreferences(
				AppPreferences.prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * Clears both stop keys by writing "" rather than removing them.
	 */
	public void cleanChannelTime() {
		saveStopChannel("");
		saveStopTime("");
	}

	public void cleanSharedNamePass(String savekey) {
		sharedPreferences.edit().putString(savekey, "").commit();
	}

	/**
	 * Resets the latest device to "" and replaces the root list with a newly constructed
	 * RootDevices.
	 */
	public synchronized void clearAll() {
		saveLatestDevices(null);
		saveRootDevices(new RootDevices());
	}

	public String getDns() {
		return sharedPreferences.getString(KEY_DNS, "");
	}

	/**
	 * The title is used directly as a key, so it shares one namespace with the other keys here.
	 */
	public String getHistory(String title) {
		return sharedPreferences.getString(title, "");
	}

	public String getHui() {
		return sharedPreferences.getString(KEY_HUI, "");
	}
	
	public String getIP() {
		return sharedPreferences.getString("IP", "");
	}
 
	public int getIntValueIndex() {
		return sharedPreferences.getInt(KEY_INDEX, 0);
	}

	public String getKeyValue(String device_ip) {
		return sharedPreferences.getString(device_ip, "");
	}

	/**
	 * Returns null when the key is missing, empty or not parseable.
	 */
	public DeviceInfo getLatestDevices() {
		try {
			String jsonData = sharedPreferences.getString(KEY_ROOT_LATEST, "");
			if (!TextUtils.isEmpty(jsonData)) {
				return new Gson().fromJson(jsonData, DeviceInfo.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public long getLongValue() {
		return sharedPreferences.getLong(KEY_LATEST_CLICK_TIME, 0L);
	}

	public synchronized RootDevices getRootDevices() {
		RootDevices rootDevices = null;
		try {
			String jsonData = sharedPreferences.getString(KEY_ROOT, "");
			if (!TextUtils.isEmpty(jsonData)) {
				rootDevices = new Gson().fromJson(jsonData,
						RootDevices.class);
			}

			// A device whose IP key holds a non-empty value, as saved by saveKeyValue, gets that
			// value as its name.
			if (rootDevices != null)
				for (DeviceInfo d : rootDevices.allDevice) {
					if (d != null
							&& !TextUtils.isEmpty(getKeyValue(d.ip))) {
						d.name = getKeyValue(d.ip);
					}
				}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootDevices;
	}

	public String getSharedNamePass(String url) {
		return sharedPreferences.getString(url, "");
	}

	public String getStopChannel() {
		return sharedPreferences.getString("stop_channel", "");
	}

	public String getStopTime() {
		return sharedPreferences.getString("stop_time", "");
	}

	public long getlasrtime() {
		return sharedPreferences.getLong("ip_time", 0);
	}

	/**
	 * Uses the time's decimal text as the key; for example, 1500000000 reads key "1500000000",
	 * which is written by setBoolean.
	 */
	public boolean hasBookTed(long time) {
		return sharedPreferences.getBoolean(time + "", false);
	}

	public void saveDevicesList(int index) {
		sharedPreferences.edit().putInt(KEY_INDEX, index).commit();
	}

	public void saveDns(String dns) {
		sharedPreferences.edit().putString(KEY_DNS, dns).commit();
	}

	public void saveHuibogid(String gid) {
		sharedPreferences.edit().putString(KEY_HUI, gid).commit();
	}
	
	public void saveIP(String ip){
		sharedPreferences.edit().putString("IP", ip).commit();
	}

	public void saveKeyValue(String device_ip, String name) {
		sharedPreferences.edit().putString(device_ip, name).commit();
	}

	public void saveLatestDevices(DeviceInfo device) {
		try {
			if (device == null) {
				sharedPreferences.edit().putString(KEY_ROOT_LATEST, "")
				.commit();
			} else {
				sharedPreferences.edit()
						.putString(KEY_ROOT_LATEST, new Gson().toJson(device))
						.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void saveLongValue(long value) {
		sharedPreferences.edit().putLong(KEY_LATEST_CLICK_TIME, value)
				.commit();
	}

	public synchronized void saveRootDevices(RootDevices rootDevices) {
		try {
					// A null rootDevices throws here; the exception is caught and nothing is
					// saved.
					System.out.println("--save--old--szie---->"
							+ rootDevices.allDevice.size());
					// apply writes to disk asynchronously, unlike the commit calls in the other
					// setters.
					sharedPreferences.edit()
							.putString(KEY_ROOT, new Gson().toJson(rootDevices))
							.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveSharedNamePass(String savekey, String name, String pass) {
		// Stored as name + "---NP---" + pass; getSharedNamePass returns this combined string
		// unchanged.
		sharedPreferences.edit().putString(savekey, name + "---NP---" + pass)
				.commit();
	}
	
	public void saveStopChannel(String channel) {
		sharedPreferences.edit().putString("stop_channel", channel).commit();
	}

	public void saveStopTime(String time) {
		sharedPreferences.edit().putString("stop_time", time).commit();
	}

	/**
	 * 保存观看过的频道
	 * 
	 * @param title
	 * @param episode
	 * @param position
	 */
	public void savehistory(String title, int episode, long position) {
		// Stored as "episode#position", so 3 and 120000 become "3#120000". The other overload
		// stores only the position. getHistory reads both forms.
		sharedPreferences.edit().putString(title, episode + "#" + position).commit();
	}

	/**
	 * 保存观看过的频道
	 * 
	 * @param title
	 * @param position
	 */
	public void savehistory(String title, long position) {
		sharedPreferences.edit().putString(title, position + "").commit();
	}
	
	public void savelasttime() {

		// Stores the current wall-clock time in milliseconds.
		sharedPreferences.edit().putLong("ip_time", new Date().getTime())
				.commit();

	}

	public void savelasttime(long lasttime) {

		sharedPreferences.edit().putLong("ip_time", lasttime).commit();

	}

	public void setBoolean(String key, boolean value) {
		sharedPreferences.edit().putBoolean(key, value).commit();
	}
}
