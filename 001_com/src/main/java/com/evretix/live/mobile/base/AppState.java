/*
 * Keeps process-wide runtime state in a lazily created singleton: screen size, app version,
 * playback flags, source URLs, messages and ad data. The constructor reads the display metrics and
 * package info once, through the application instance. Most members are plain in-memory getters
 * and setters that other classes fill during startup and playback. Loop ads are the exception:
 * when none are held in memory, they are loaded from the cached JSON file named in AppConfig.
 * clearInstance drops everything, and the next getInstance rebuilds it.
 */
package com.evretix.live.mobile.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.AppUpdateInfo.LoopAd;
import com.evretix.live.mobile.bean.CellMsg;
import com.evretix.live.mobile.bean.OnDemand;
import com.evretix.live.mobile.bean.PlayAdvResult.PlayAdv;
import com.evretix.live.mobile.util.LogHdp;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AppState {
	private static AppState instance;
	private boolean enabled = false;
	private boolean paused;
	private boolean ready;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private float scale;
	private int versionCode;
	private String versionName = "";
	private String versionTag = "";
	private URL url;

	private boolean loaded;
	private ArrayList<OnDemand> onDemandList;

	private String sourceUrl = "";
	private String secondaryUrl = "";
	private String tertiaryUrl = "";

	private int playMode = 0;

	private ArrayList<CellMsg> cellMessages;
	private List<LoopAd> loopAds;

	private PlayAdv playAdv;
	private long timestamp = 0;

	/**
	 * Screen size and version are read only here, so later display changes are not reflected until
	 * the instance is rebuilt.
	 */
	private AppState() {
		scale = 1;
		paused = false;
		ready = false;
		loaded = false;
		readScreenSize(HDPApplication.getInstance());
		readVersionInfo();
	}

	private void readScreenSize(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Width and height are in pixels for the current orientation at construction time.
		display.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public static AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	private void readVersionInfo() {
		final HDPApplication application = HDPApplication.getInstance();
		try {
			PackageInfo packageInfo = application.getPackageManager()
					.getPackageInfo(application.getPackageName(), 0);
			if (packageInfo != null) {
				setVersionName(packageInfo.versionName);
				setVersionCode(packageInfo.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package cannot be found, the version falls back to the localized
			// unknown-version string and code 999.
			setVersionName(application
					.getString(R.string.version_unknow));
			setVersionCode(999);
		}
	}

	/**
	 * Joins the file's lines without separators and then parses them with Gson. A missing file or
	 * a read error is logged and yields null; the reader is closed in every case. A Gson parse
	 * error is not caught and propagates to the caller.
	 */
	private List<LoopAd> loadLoopAdsFromFile() {
		try {
			LogHdp.i("Cache", "get ads from file.");
			FileInputStream fis = HDPApplication.getInstance().openFileInput(AppConfig.homeLoopAdsFileName);
			BufferedReader bReader = new BufferedReader(new InputStreamReader(fis));
			try {
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = bReader.readLine()) != null) {
					sb.append(line);
				}
				String json = sb.toString();
				return new Gson().fromJson(json, new AdsTypeToken(this).getType());
			} finally {
				bReader.close();
			}
		} catch (FileNotFoundException e) {
			LogHdp.e("Cache", "get ads from file error: file not found !");
		} catch (IOException e) {
			LogHdp.e("Cache", "get ads from file.read file error !");
		}
		return null;
	}

	public boolean isDebugBuild() {
		// True when the version name contains "debug" or "beta"; for example "3.2-beta" gives true
		// and "3.2" gives false.
		return versionName != null
				&& (versionName.contains("debug") || versionName
						.contains("beta"));
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isReady() {
		return ready;
	}

	public ArrayList<OnDemand> getOnDemandList() {
		return onDemandList;
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	public int getPlayMode() {
		return playMode;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setPlayAdv(PlayAdv playAdv) {
		this.playAdv = playAdv;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public URL getUrl() {
		return url;
	}

	public void setUrl(URL url) {
		this.url = url;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setOnDemandList(ArrayList<OnDemand> onDemandList) {
		this.onDemandList = onDemandList;
	}

	public PlayAdv getPlayAdv() {
		return playAdv;
	}

	public ArrayList<CellMsg> getCellMessages() {
		return cellMessages;
	}

	public void setCellMessages(ArrayList<CellMsg> cellMessages) {
		this.cellMessages = cellMessages;
	}

	public long getShowTime() {
		// Returns 5000 ms when no play ad is set; otherwise the ad's own show time.
		if (playAdv == null) {
			return 5 * 1000;
		}
		return playAdv.getShowTime();
	}

	public void setLoopAds(List<LoopAd> loopAds) {
		this.loopAds = loopAds;
	}

	public List<LoopAd> getLoopAds() {
		// A null or empty list triggers a reload from the cache file; while that file is missing,
		// the result stays null and every call retries the read.
		if (loopAds == null || loopAds.size() == 0) {
			loopAds = loadLoopAdsFromFile();
		}
		return loopAds;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getVersionTag() {
		return versionTag;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setReady(boolean ready) {

		this.ready = ready;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void setSecondaryUrl(String url) {
		this.secondaryUrl = url;
	}

	public String getSecondaryUrl() {
		return secondaryUrl;
	}

	public void setTertiaryUrl(String tertiaryUrl) {
		this.tertiaryUrl = tertiaryUrl;
	}

	public String getTertiaryUrl() {
		return tertiaryUrl;
	}
}
