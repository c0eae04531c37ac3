/*
 * Loads a channel's programme guide on a two-thread pool and posts the result to the main thread.
 * getEgp first checks ChannelEpgDao for a cached entry for today or tomorrow. Without one, it
 * downloads the JSON from AppConfig.epgUrl and stores the parsed result in the cache. Each entry
 * then gets the channel id, date and start time in seconds, and only today's list can contain a
 * playing entry.
 */
package com.evretix.live.mobile.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evretix.live.mobile.base.AppConfig;
import com.evretix.live.mobile.bean.ChannelEPG;
import com.evretix.live.mobile.bean.EPGInfo;
import com.evretix.live.mobile.db.dao.ChannelEpgDao;
import com.google.gson.Gson;
import com.lanmetra.mobile.EpgGetMobile;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 节目单加载：在工作线程取今天或明天的节目单（先查 ChannelEpgDao 缓存，没有再从 AppConfig.epgUrl
 * 下载 [{"tm":"HH:mm","content":"..."}]），结果在主线程回调。time 为秒。
 */
public class AsyncEpgLoader implements EpgGetMobile {

	public interface OnGetEPGListener {
		void onResult(List<EPGInfo> epgs, boolean hasEpg);
	}

	public interface OnCurrentEpgLoadListener {
		void onCurrentEpgLoad(String epgId, String programTitle);
	}

	private static AsyncEpgLoader instance;
	private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
	/**
	 * Tasks wait in queue when both threads are busy; stopPre clears this same queue.
	 */
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, queue);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized AsyncEpgLoader instance() {
		if (instance == null) {
			instance = new AsyncEpgLoader();
		}
		return instance;
	}

	/**
	 * firstStage 取今天的节目单并标出正在播放的一条，否则取明天的。
	 */
	public void loadEpg(final Context context, final String epgId, final boolean firstStage,
			final OnGetEPGListener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final List<EPGInfo> epgs = getEgp(context, epgId, firstStage ? TODAY : TOMORROW);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// hasEpg is false when the list is empty, including after an empty id or a
						// failed load.
						listener.onResult(epgs, !epgs.isEmpty());
					}
				});
			}
		});
	}

	/**
	 * 回调正在播放的节目名，没有时为 null。
	 */
	public void loadCurrentEpg(final Context context, final String epgId,
			final OnCurrentEpgLoadListener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String title = null;
				// If several entries were marked playing, the last one would win; getEgp marks at
				// most one.
				for (EPGInfo info : getEgp(context, epgId, TODAY)) {
					if (info.isPlaying()) {
						title = info.getContent();
					}
				}
				final String programTitle = title;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onCurrentEpgLoad(epgId, programTitle);
					}
				});
			}
		});
	}

	/**
	 * 丢弃还没开始的加载。
	 */
	public void stopPre() {
		// Tasks already running still finish and call their listeners.
		queue.clear();
	}

	@Override
	public ArrayList<EPGInfo> getEgp(Context context, String channelId, String type) {
		ArrayList<EPGInfo> list = new ArrayList<EPGInfo>();
		if (TextUtils.isEmpty(channelId)) {
			return list;
		}
		boolean today = TODAY.equals(type);
		String date = TimeUtils.getDataString(today ? 2 : 3);
		try {
			ChannelEpgDao dao = ChannelEpgDao.getInstance(context.getApplicationContext());
			ChannelEPG cached = today ? dao.findTodayEpg(channelId) : dao.findTomorrowEpg(channelId);
			// A cached entry skips the network. Otherwise the id and type are formatted into
			// AppConfig.epgUrl.
			String json = cached != null ? cached.getEpgInfo() : fetch(String.format(AppConfig.epgUrl, channelId, type));
			EPGInfo[] infos = new Gson().fromJson(json, EPGInfo[].class);
			if (infos == null) {
				return list;
			}
			if (cached == null) {
				// Only freshly downloaded JSON that parsed is saved, so a failed download leaves
				// the cache untouched.
				dao.saveEpg(new ChannelEPG(channelId, json, date));
			}
			list.addAll(Arrays.asList(infos));
		} catch (Exception e) {
			LogHdp.e("AsyncEpgLoader", String.valueOf(e));
			// Any database, network or Gson error gives an empty list rather than an exception.
			return list;
		}
		long now = System.currentTimeMillis() / 1000;
		for (int i = 0; i < list.size(); i++) {
			EPGInfo info = list.get(i);
			info.epgId = channelId;
			info.setDate(date);
			// The date and the "tm" value are joined into one string, and the timestamp is divided
			// by 1000 so it compares with now.
			info.time = TimeUtils.getTimeStamp(date + " " + info.getTm()) / 1000;
		}
		for (int i = 0; i < list.size(); i++) {
			// An entry is playing when it has started and the next one has not. With starts at
			// 08:00, 09:00 and 10:00 and now at 09:30, only the 09:00 entry is playing. Once the
			// last entry has started it stays playing, and nothing is playing before the first
			// start.
			list.get(i).setIsPlaying(today && list.get(i).time <= now
					&& (i == list.size() - 1 || list.get(i + 1).time > now));
		}
		return list;
	}

	private static String fetch(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The connect and read steps each time out after 10 seconds.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// The connection is disconnected even when reading throws.
			conn.disconnect();
		}
	}
}
