/*
 * Shows a channel's programme guide: a live list fetched through AsyncEpgLoader and, when a
 * look-back key is stored, eight date tabs with catch-up listings. loadData starts loadEpgData,
 * whose EpgRefreshListener fills the adapter and playingList and then calls refreshEpg. That
 * second load's EpgLoadListener keeps its result in epgByDay[7] and calls initTabs, which builds
 * the tabs and runs loadDay for days 0 to 6. Each finished day raises loadedCount under the
 * fragment's lock, and the seventh sends message 102, on which EpgHandler shows the tabs and
 * today's list.
 */
package com.evretix.live.mobile.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.adapter.ChannelEpgAdapter;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.EPGInfo;
import com.evretix.live.mobile.ui.widget.TabTextView;
import com.evretix.live.mobile.util.AsyncEpgLoader;
import com.evretix.live.mobile.util.DensityUtil;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.LookBackTool;
import com.evretix.live.mobile.util.SharePrefUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EpgFragment extends BaseFragment {

	ChannelEpgAdapter adapter;
	private String dataKey;
	LinearLayout dateLayout;
	ListView listView;
	List<EPGInfo> playingList;

	// 0-5：前六天的回看节目单，6：今天的回看节目单，7：直播节目单
	EPGInfo[][] epgByDay = new EPGInfo[8][];
	
	/**
	 * Tabs in index order 0 to 7, appended by initTabs; EpgTabClickListener highlights them by
	 * that index.
	 */
	ArrayList<TabTextView> dateTabs = new ArrayList<TabTextView>();
	SharePrefUtils prefs;
	/**
	 * Empty until bindViews reads it from prefs. While it is empty, a load that finds a guide
	 * builds no tabs, and onDestroyView leaves the tab state alone.
	 */
	String lookBackKey = "";
	String fromSource = "";
	
	private String[] dateLabels = new String[8];
	View lineView;

	ChannelInfo channel = null;
	HorizontalScrollView scrollView;
	int screenWidth;
	/**
	 * yyyyMMdd strings, 0 for six days ago up to 6 for today; tab 7 has no date.
	 */
	String[] dates = new String[7];
	ImageView noDataView;

	public static Fragment newInstance(Bundle bundle) {
		EpgFragment fragment = new EpgFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new EpgHandler(this);
	Runnable scrollRunnable = new ScrollStarter(this);

	/**
	 * Fills epgByDay[index] for one look-back day. If nothing is cached under lookBackKey plus the
	 * date, it starts an EpgLoadTask thread; otherwise it parses the cache on the calling thread
	 * and counts the day itself.
	 */
	@SuppressLint("SimpleDateFormat")
	private void loadDay(final int index) {
		final LookBackTool tool = LookBackTool.get(getActivity());
		final SimpleDateFormat timeFormat = new SimpleDateFormat(
				"HH:mm");
		final String key = lookBackKey + "&date=" + dates[index];
		String cached = prefs.getKeyValue(key);
		if(TextUtils.isEmpty(cached)){
			new Thread(new EpgLoadTask(this, tool, index, key, timeFormat)).start();
		}else{
			try {
				// Blanks the cached list for the date eight days earlier, which is already outside
				// the seven-day window, so old days drop out as the window moves forward.
				String beforeDay = previousDate(dates[index]);
				if (!TextUtils.isEmpty(beforeDay)) {
					prefs.saveKeyValue(lookBackKey + "&date=" + beforeDay, "");
				}
				String list = cached;
				if (!TextUtils.isEmpty(list)) {
					JSONArray entries = new JSONArray(list);
					EPGInfo[] items = new EPGInfo[entries.length()];
					String startTime, endTime;
					Date startDate = null;
					Date endDate = null;
					JSONObject object;
					// "st" and "et" are in seconds, so a value of 3600 becomes 3,600,000 ms before
					// it is formatted as HH:mm.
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
						// Start time in milliseconds; EpgHandler compares this with the current
						// time to find which entries have already started.
						epgInfo.time = Long.parseLong(object.getString("st")) * 1000;
						epgInfo.setIsPlaying(false);
						epgInfo.setDate(dates[index]);
						items[j] = epgInfo;
					}
					epgByDay[index] = items;
				} else {
					LogHdp.v("`````````", "list = null");
				}
			} catch (Exception e) {
				LogHdp.e("error", e.getMessage());
				LogHdp.v("error", e.getMessage());
			} finally {
				// Counted even when parsing fails, on the same monitor that EpgLoadTask locks, so
				// the seventh finished day, cached or fetched, sends 102 once.
				synchronized (this) {
					loadedCount++;
					if (loadedCount == 7) {
						handler.obtainMessage(102).sendToTarget();
					}
				}
			}
		}

	}

	@SuppressLint("SimpleDateFormat")
	final void initTabs() {

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Date currentDate = new Date();
		String todayFormat = dateFormat.format(currentDate);
		dates[6] = todayFormat;
		dateLabels[7] = "明天";
		dateLabels[6] = "今天";
		long time = currentDate.getTime();
		// Walks back one day per pass: the first pass fills slot 5 with yesterday, and the sixth
		// fills slot 0 with six days ago.
		for (int index = 0; index < 6; index++) {
			time -= DateUtils.DAY_IN_MILLIS;
			Date date = new Date(time);
			String day = dateFormat.format(date);
			dates[5 - index] = day;
			dateLabels[5 - index] = new Date(time).getMonth() + 1 + "月"
					+ new Date(time).getDate() + "日";
		}
		if (prefs == null) {
			prefs = new SharePrefUtils(getActivity());
		}
		for (int index = 0; index < 8; index++) {
			TabTextView tv = new TabTextView(getActivity());
			// Each tab is screenWidth / 4.5 wide, for example 240 px on a 1080 px screen, so about
			// four and a half tabs fit on screen.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (screenWidth / 4.5),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(params);
			tv.setPadding(0, screenWidth / 80, 0, screenWidth / 80);
			tv.setTextSize(15);
			tv.setTextColor(Color.WHITE);
			if (index == 6) {
				tv.setBackgroundColor(0xFF0492F8);
			} else {
				tv.setBackgroundColor(0x00CDCDCD);
			}
			tv.setIsHorizontaline(false);
			tv.setSingleLine(true);
			tv.setText(dateLabels[index]);
			// The tag holds the tab index, which EpgTabClickListener parses back.
			tv.setTag(index);
			// Tab 7 has no date to fetch; its list is epgByDay[7], set by EpgLoadListener.
			if (index < 7) {
				loadDay(index);
			}
			// 点击事件
			tv.setOnClickListener(tabClickListener);
			dateTabs.add(tv);
		}
	}

	private void loadEpgData() {
		AsyncEpgLoader.instance().loadEpg(getActivity(), dataKey, true,
				new EpgRefreshListener(this));
	}

	/**
	 * Called by EpgRefreshListener after the first load finishes, so the two loads run one after
	 * the other.
	 */
	final void refreshEpg() {
		AsyncEpgLoader.instance().loadEpg(getActivity(), dataKey, false,
				new EpgLoadListener(this));
	}

	final void scrollToPlaying() {
		if (listView != null) {
			// ScrollToPlayingTask checks listView and adapter again, since onDestroy may clear
			// them during the 400 ms wait.
			listView.postDelayed(new ScrollToPlayingTask(this), 400);
		}
	}

	/**
	 * Number of days 0 to 6 that have finished; it reaches 7 once per tab build and is reset only
	 * in onDestroyView.
	 */
	int loadedCount = 0;

	@SuppressLint("InflateParams")
	@Override
	protected View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_channel_epg, null);
	}

	@Override
	protected void initData() {
		// Expects the Bundle set by newInstance, holding "from" and "data". A channel passed to
		// setChannel before this runs is handed to the adapter.
		Bundle bundle = getArguments();
		fromSource = bundle.getString("from");
		dataKey = bundle.getString("data");
		adapter = new ChannelEpgAdapter(getActivity(),fromSource);
		adapter.setContext(getActivity());
		if (channel != null && adapter != null) {
			adapter.setChannel(channel);
		}
		listView.setAdapter(adapter);
	}

	@Override
	protected void bindViews(View view) {
		screenWidth = DensityUtil.ScreenWidth(getActivity());
		lineView = view.findViewById(R.id.epg_line);
		listView = (ListView) view.findViewById(R.id.lv_channel_epg);
		noDataView = (ImageView) view.findViewById(R.id.detaile_epg_no);
		scrollView = (HorizontalScrollView) view.findViewById(R.id.hScroll);
		dateLayout = (LinearLayout) view.findViewById(R.id.epg_date);
		prefs = new SharePrefUtils(getActivity());
		lookBackKey = prefs.getHui();
		
	}
	
	public void setChannel(ChannelInfo channel) {
		this.channel = channel;
	}

	@Override
	protected void loadData() {
		listView.setOnItemClickListener(new ItemClickListener(this));
		
		loadEpgData();
	}


	View.OnClickListener tabClickListener = new EpgTabClickListener(this);

	// 返回指定日期(yyyyMMdd)八天前的日期，解析失败时返回空串。
	@SuppressLint("SimpleDateFormat")
	public String previousDate(String date) {
		Date day = null;
		String dateString = "";
		Date previousDay;
		long prevTime;
		try {
			day = new SimpleDateFormat("yyyyMMdd").parse(date);
			prevTime = day.getTime();
			prevTime -= (3600 * 24 * 1000) * 8;
			previousDay = new Date(prevTime);
			dateString = new SimpleDateFormat("yyyyMMdd").format(previousDay);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateString;
	}

	public void clearAdapter() {
		if (adapter != null) {
			adapter.refreshPlaying();
		}
	}

	/**
	 * Reads lookBackKey again. An empty key empties the list; any other key becomes dataKey and
	 * restarts the load chain from loadEpgData.
	 */
	public void reloadData(String key) {
		lookBackKey = prefs.getHui();
		if (TextUtils.isEmpty(key)) {
			if (adapter != null) {
				List<EPGInfo> infos = new ArrayList<EPGInfo>();
				adapter.setItems(infos);
			}
		} else {
			dataKey = key;
			loadEpgData();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared so that delayed tasks and late listener callbacks, which check for null, do
		// nothing.
		listView = null;
		adapter = null;
	}
	@Override
	public void onDestroyView() {
		// Resets the tab state so the next initTabs starts from a zero count and no old tabs;
		// without this, dateTabs would keep the earlier eight.
		if (!TextUtils.isEmpty(lookBackKey)){
			loadedCount = 0;
			if (dateLayout != null) {				
				dateLayout.removeAllViews();
			}
			if (playingList != null) {
				playingList.clear();
			}
			if (dateTabs != null) {
				dateTabs.clear();
			}
		}
		super.onDestroyView();
	}

}
