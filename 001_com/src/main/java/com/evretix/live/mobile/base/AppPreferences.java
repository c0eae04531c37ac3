/*
 * Wraps the app's settings file in a lazily created singleton that stores user, playback,
 * notification, update and advertising values. Building the instance opens the prefs and loads
 * four values into fields: decode type, play size, notification flag and history flag. Their
 * setters update both the field and the file. Every other getter reads the file on each call. All
 * writes use commit, so they finish synchronously before the setter returns. clearInstance only
 * drops the reference, and the next getInstance reloads everything from disk.
 */
package com.evretix.live.mobile.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.player.DecodeType;
import com.evretix.live.mobile.player.ScreenMode;

//所有能够改变的东西在这里存储
public class AppPreferences {
	private static AppPreferences instance;
	/**
	 * Public and mutable; changing it before the first getInstance makes the singleton open a
	 * different preferences file.
	 */
	public static String prefsName = "settingSPF";

	/**
	 * Stays null until the constructor calls loadPrefs; every accessor depends on that having run.
	 */
	private SharedPreferences prefs = null;

	private String cpuTypeKey = "cpu_type";
	private String decodeTypeKey = "player_decode_type";
	private String updateFlagKey = "preference_update_flag";

	private String cpuType;
	private int maxRetryCount = 2;
	private DecodeType decodeType;
	private ScreenMode playSize;
	/**
	 * A sentinel meaning no stored decode type; loadSettings maps any negative index to
	 * DecodeType.SOFT.
	 */
	private int defaultDecodeIndex = -1;
	private boolean allowAutoPlay = true;
	/**
	 * This initializer runs before the constructor body, so creating AppPreferences also creates
	 * AppState if it does not exist yet; the value is a snapshot taken at that moment.
	 */
	private String versionName = AppState.getInstance().getVersionName();

	private boolean showNotification;
	private boolean playHistoryRecord = true;
	/**
	 * Static, so the last setPoint value survives clearInstance; getPoint uses it only as the
	 * fallback when the "point" key is missing.
	 */
	private static int defaultPoint = 0;

	/**
	 * Public key under which saveLastChannel stores the last channel's JSON; getString reads it
	 * back.
	 */
	public static String lastChannelKey = "LAST_CHANNEL_LATEST";

	private AppPreferences() {
		Application appContext = HDPApplication.getInstance();
		initialize(appContext);
	}

	private static void clearSoPrefs() {
		// Clears a separate "so_main" file opened in multi-process mode; clearAll calls it after
		// wiping the main settings file.
		Context context = HDPApplication.getInstance();
		SharedPreferences soPrefs = context.getSharedPreferences("so_main",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = soPrefs.edit();
		editor.clear();
		editor.commit();
	}

	public static AppPreferences getInstance() {
		if (instance == null) {
			instance = new AppPreferences();
		}
		return instance;
	}

	private void initialize(Application appContext) {
		loadPrefs(appContext);
		loadSettings();
	}

	private void loadPrefs(Context context) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public static void clearInstance() {
		instance = null;
	}

	private void loadSettings() {
		// Enums are stored as ordinals, so reordering DecodeType or ScreenMode changes the meaning
		// of saved values; a stored decode index of 1 picks DecodeType.values()[1], and an index
		// past the enum's end throws here.
		cpuType = prefs.getString(cpuTypeKey, null);

		DecodeType[] decodeTypes = DecodeType.values();
		int decodeIndex = prefs.getInt(decodeTypeKey, defaultDecodeIndex);
		if (decodeIndex < 0) {
			decodeType = DecodeType.SOFT;
		} else {
			decodeType = decodeTypes[decodeIndex];
		}

		// A missing key gives index 0, which is the first ScreenMode constant.
		int sizeIndex = prefs.getInt("play_size", 0);
		playSize = ScreenMode.values()[sizeIndex];

		showNotification = prefs.getBoolean("show_notification", true);

		playHistoryRecord = prefs.getBoolean("play_history_record", true);
	}

	public int getPlayTimeout(boolean isP2P) {
		// Defaults are 20 seconds for P2P and 15 seconds otherwise; setPlayTimeout writes the same
		// two keys.
		if (isP2P) {
			return prefs.getInt("play_timeout_p2p", 20);
		} else {
			return prefs.getInt("play_timeout_def", 15);
		}
	}

	public int getPoint() {

		return prefs.getInt("point", defaultPoint);
	}

	public String getUserName() {
		return prefs.getString("user_name", "");
	}

	public String getUserId() {
		// Unlike the user name and password, which default to "", a missing user id returns null.
		return prefs.getString("user_id", null);
	}

	public String getPassword() {
		return prefs.getString("password", "");
	}

	public void setRemember(boolean remember) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("remember", remember);
		edit.commit();
	}

	public boolean isAppFirstRun() {
		return prefs.getBoolean("isAppFirstRun", true);
	}

	public void setAppFirstRun(boolean isAppFirstRun) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("isAppFirstRun", isAppFirstRun);
		edit.commit();
	}

	public boolean isFirstAnonymousComment() {
		// Stored under "isAppFirstRun2", a key separate from the one isAppFirstRun uses.
		return prefs.getBoolean("isAppFirstRun2", true);
	}

	public void setFirstAnonymousComment(boolean firstAnonymousComment) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("isAppFirstRun2", firstAnonymousComment);
		edit.commit();
	}

	public String getProxy() {
		return prefs.getString("proxy", "");
	}

	public void setProxy(String proxy) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("proxy", proxy);
		edit.commit();
	}

	public String getUrlEncodeKeyTag() {
		return prefs.getString("url_encode_key_tag", "");
	}

	public void setLocalArea(String area) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("local_area", area);
		edit.commit();
	}

	public void setPoint(int point) {
		// Updates the static fallback as well as the stored value, so getPoint agrees with this
		// value even if the key is later removed.
		defaultPoint = point;
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("point", point);
		edit.commit();
	}

	public void resetPoints() {
		// Removes keys "0" through "9" in one commit, then setPoint(0) writes "point" in a second
		// commit.
		SharedPreferences.Editor edit = prefs.edit();
		for (int i = 0; i < 10; i++) {
			edit.remove(i + "");
		}
		edit.commit();
		setPoint(0);
	}

	public void setPlayTimeout(int second, boolean isP2P) {
		SharedPreferences.Editor editor = prefs.edit();
		if (isP2P) {
			editor.putInt("play_timeout_p2p", second);
		} else {
			editor.putInt("play_timeout_def", second);
		}
		editor.commit();
	}

	public long getLastNotificationTime() {
		return prefs.getLong("last_notification_time", 0);
	}

	public void setLastNotificationTime(long time) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("last_notification_time", time);
		editor.commit();
	}

	public long getUpdateCheckTime() {
		return prefs.getLong("update_check_time", 0);
	}

	public void setUpdateCheckTime(long time) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("update_check_time", time);
		editor.commit();
	}

	public boolean isVitamioInitialed() {
		return prefs.getBoolean("vitamio_initialed", false);
	}

	public void setVitamioInitialed(boolean isInit) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("vitamio_initialed", isInit);
		edit.commit();
	}

	public void setPlayHistoryRecord(boolean state) {
		this.playHistoryRecord = state;
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("play_history_record", this.playHistoryRecord);
		edit.commit();
	}

	//缓存上次频道信息
	public void saveLastChannel(ChannelInfo info) {
		// A null channel, or a Gson result that is empty, writes nothing; serialization errors are
		// printed and swallowed. The write goes through saveString, which has the same empty-value
		// rule.
		if (info == null) {
			return;
		}
		try {
			String json = new Gson().toJson(info);
			if (TextUtils.isEmpty(json)) {
				return;
			}
			saveString(lastChannelKey, json);
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	public void setExitPicUrl(String picUrl) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("exit_pic_url", picUrl);
		edit.commit();
	}

	public void setExitPicHref(String url) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("exit_pic_href", url);
		edit.commit();
	}

	public String getExitPicUrl() {
		return prefs.getString("exit_pic_url", "");
	}

	public String getExitPicHref() {
		return prefs.getString("exit_pic_href", "");
	}

	public String getStartPosterMd5() {
		return prefs.getString("start_poster_md5", "");
	}

	public void setStartPosterUrl(String url) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("start_poster_url", url);
		edit.commit();
	}

	public void setShowNotification(boolean isShow) {
		this.showNotification = isShow;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("show_notification", this.showNotification);
		editor.commit();
	}

	public void setPlaySize(ScreenMode playSize) {
		// A null mode is ignored, leaving both the field and the stored ordinal unchanged.
		if (playSize != null) {
			this.playSize = playSize;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("play_size", this.playSize.ordinal());
			editor.commit();
		}
	}

	public void setDecodeType(DecodeType decodeType) {
		if (decodeType != null) {
			this.decodeType = decodeType;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(decodeTypeKey, this.decodeType.ordinal());
			editor.commit();
		}
	}

	public void setPlayOnMobileNet(boolean playOnMobileNet) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("play_on_mobile_net", playOnMobileNet);
		edit.commit();
	}

	public void setShowDialogOnMobileNet(boolean show) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("show_dialog_on_mobile_net", show);
		edit.commit();
	}

	public void setCrashEmail(String email) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("crashEmail", email);
		edit.commit();
	}

	public void setUserNetCollectState(boolean state) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("user_net_collect_state", state);
		edit.commit();
	}

	public boolean isUserNetCollectState() {
		return prefs.getBoolean("user_net_collect_state", false);
	}

	public boolean isShowDialogOnMobileNet() {
		return prefs.getBoolean("show_dialog_on_mobile_net", true);
	}

	public boolean isPlayOnMobileNet() {
		return prefs.getBoolean("play_on_mobile_net", false);
	}

	public boolean isPlayHistoryRecord() {
		return playHistoryRecord;
	}

	public boolean isShowNotification() {
		return showNotification;
	}

	public ScreenMode getPlaySize() {
		return playSize;
	}

	public DecodeType getDecodeType() {
		return decodeType;
	}

	public long getCustomChannelSaveTime() {
		return prefs.getLong("custom_channel_save_time", 0);
	}

	public void setCustomChannelSaveTime(long time) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("custom_channel_save_time", time);
		editor.commit();
	}

	public void saveString(String key, String value) {
		// An empty key or value is ignored, so this cannot clear a setting; replaceString writes
		// empty values.
		if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value).commit();
	}

	public void replaceString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		// The remove and the put share one editor, and the put wins, so the key ends up holding
		// the new value.
		if (prefs.contains(key)) {
			editor.remove(key);
		}
		editor.putString(key, value);
		editor.commit();
	}

	public String getString(String key) {
		// A missing key returns "", not null.
		return prefs.getString(key, "");
	}

	/**
	 * 清空所有
	 */
	public void clearAll() {
		// Also wipes "so_main". The cached fields keep their old values until the instance is
		// rebuilt through clearInstance and getInstance.
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();

		clearSoPrefs();
	}
}
