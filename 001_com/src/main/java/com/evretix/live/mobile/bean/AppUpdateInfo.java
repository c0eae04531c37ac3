package com.evretix.live.mobile.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The update info (update.txt) read with Gson; each field is named as its JSON key.
 */
public class AppUpdateInfo {
	private int verCode;
	private String verName;
	/** Folder of the APK; the file is HDPMOBILE_<verCode>.apk inside it. */
	private String apkurl;
	/** Stopped channel numbers, "13#14". */
	private String stop_channel;
	/** Stop times per channel, "13|startSec|endSec#14|s|e". */
	private String stop_timeregion;
	/** Channel list zip. */
	private String itv_url;
	/** Version stamp of the channel list, a decimal long. */
	private String itv_update;
	private String proxy;
	private String crashEmail;
	private String picaddr;
	private String exitpicaddr;
	private String exitpicurl;
	/** Special topics, shown in the home marquee and the topic list. */
	private ArrayList<CellMsg> msg;
	private List<LoopAd> focus;
	private ArrayList<Plugin> plugin_new;
	private ArrayList<ChannelShare> sharelist;

	/**
	 * One home page banner. type is "browser" or "down" (url opened in a browser), or "channel"
	 * (url is a channel number).
	 */
	public static class LoopAd {
		private String title;
		private String pic;
		private String type;
		private String url;

		public String getTitle() {
			return title;
		}

		public String getPic() {
			return pic;
		}

		public String getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}
	}

	/**
	 * A shared channel list: sharename names its channel type, shareid is the user id whose list
	 * is loaded.
	 */
	public static class ChannelShare {
		private String sharename;
		private String shareid;

		public String getSharename() {
			return sharename;
		}

		public String getShareid() {
			return shareid;
		}
	}

	public int getVerCode() {
		return verCode;
	}

	public String getVerName() {
		return verName;
	}

	public String getApkurl() {
		return apkurl;
	}

	public String getStop_channel() {
		return stop_channel;
	}

	public String getStop_timeregion() {
		return stop_timeregion;
	}

	public String getItv_url() {
		return itv_url;
	}

	public String getItv_update() {
		return itv_update;
	}

	public String getProxy() {
		return proxy;
	}

	public String getCrashEmail() {
		return crashEmail;
	}

	public String getPicaddr() {
		return picaddr;
	}

	public String getExitpicaddr() {
		return exitpicaddr;
	}

	public String getExitpicurl() {
		return exitpicurl;
	}

	public ArrayList<CellMsg> getMsg() {
		return msg;
	}

	public List<LoopAd> getFocus() {
		return focus;
	}

	public ArrayList<Plugin> getPlugin_new() {
		return plugin_new;
	}

	public ArrayList<ChannelShare> getSharelist() {
		return sharelist;
	}
}
