/*
 * Fetches one look-back day on a background thread through LookBackTool.getLists and caches the
 * raw text under cacheKey, so a later loadDay can parse it without fetching. The parsed entries
 * are stored in epgByDay[dayIndex]. Each run, failed or not, adds one to the fragment's
 * loadedCount, and the run that brings it to 7 sends message 102 to the fragment's handler.
 */
package com.evretix.live.mobile.ui.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.evretix.live.mobile.bean.EPGInfo;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.LookBackTool;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

class EpgLoadTask implements Runnable {

	final EpgFragment fragment;
	private final LookBackTool tool;
	private final int dayIndex;
	private final String cacheKey;
	private final SimpleDateFormat timeFormat;
	
	EpgLoadTask(EpgFragment fragment, LookBackTool tool,
			int dayIndex, String cacheKey, SimpleDateFormat timeFormat) {
		this.fragment = fragment;
		this.tool = tool;
		this.dayIndex = dayIndex;
		this.cacheKey = cacheKey;
		this.timeFormat = timeFormat;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void run() {
		try {
			String list = tool.getLists(fragment.lookBackKey, fragment.dates[dayIndex]);
			LogHdp.e("----", list + "...");
			// An empty response is cached as empty, and loadDay treats an empty cache as missing,
			// so that day is fetched again next time.
			fragment.prefs.saveKeyValue(cacheKey, list);
			if (!TextUtils.isEmpty(list)) {
				JSONArray entries = new JSONArray(list);
				EPGInfo[] items = new EPGInfo[entries.length()];
				String startTime, endTime;
				Date startDate = null;
				Date endDate = null;
				JSONObject object;
				for (int j = 0; j < entries.length(); j++) {
					object = new JSONObject(entries.get(j).toString());
					EPGInfo epgInfo = new EPGInfo();
					epgInfo.setBefortoday(true);
					startDate = new Date(
							Long.parseLong(object.getString("st")) * 1000);
					endDate = new Date(Long.parseLong(object.getString("et")) * 1000);
					startTime = timeFormat.format(startDate);
					endTime = timeFormat.format(endDate);
					epgInfo.setUrl(endTime);
					epgInfo.setTm(startTime);
					epgInfo.setContent(object.getString("t"));
					epgInfo.setTime(Integer.parseInt(object
							.getString("st")) * 1000);
					epgInfo.time = Long.parseLong(object
							.getString("st")) * 1000;
					epgInfo.setIsPlaying(false);
					epgInfo.setDate(fragment.dates[dayIndex]);
					items[j] = epgInfo;
				}
				// Written from this thread; EpgHandler reads it only after message 102, which is
				// sent from inside the lock below.
				fragment.epgByDay[dayIndex] = items;
			} else {
				LogHdp.v("`````````", "list = null");
			}
		} catch (Exception e) {
			LogHdp.e("error", e.getMessage());
			LogHdp.v("error", e.getMessage());
		} finally {
			// Same monitor as loadDay's synchronized(this), so cached and fetched days share one
			// count.
			synchronized (fragment) {
				fragment.loadedCount++;
				if (fragment.loadedCount == 7) {
					fragment.handler.obtainMessage(102).sendToTarget();
				}
			}
		}
	}
}
