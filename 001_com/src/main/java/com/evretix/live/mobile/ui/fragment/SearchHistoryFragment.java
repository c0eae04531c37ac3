/*
 * Shows saved search keywords below a header row. initData adds the header and binds
 * historyKeywords to the adapter. loadData attaches HistoryItemClickListener, and every onResume
 * reloads the list from preferences through loadHistory.
 */
package com.evretix.live.mobile.ui.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.adapter.ChannelTypeListAdapter;
import com.evretix.live.mobile.base.AppPreferences;

import java.util.ArrayList;

/**
 * 搜索历史
 */
@SuppressLint("ValidFragment")
public class SearchHistoryFragment extends BaseFragment {

	ListView historyList;

	ArrayList<String> historyKeywords;
	ChannelTypeListAdapter historyAdapter;

	@Override
	protected View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.search_history_layout, null);
	}

	@Override
	protected void initData() {
		// A failure here is printed and can leave historyKeywords or the adapter unset.
		try {
			View headerView = LayoutInflater.from(getActivity()).inflate(
					R.layout.headview_searchhistory, null);
			// Adding the header moves the keyword rows to positions 1 and above, leaving position
			// 0 for the header.
			historyList.addHeaderView(headerView);
			historyKeywords = new ArrayList<String>();
			historyAdapter = new ChannelTypeListAdapter(getActivity(),
					historyKeywords);
			historyList.setAdapter(historyAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void bindViews(View view) {
		historyList = (ListView) view.findViewById(R.id.list_search_history);
	}

	@Override
	protected void loadData() {
		historyList.setOnItemClickListener(new HistoryItemClickListener(this));
	}

	/**
	 * Reads up to ten stored keywords from preference keys "0" to "9" as a ring. It starts at the
	 * stored point and wraps, so point 7 reads 7, 8, 9, 0 … 6.
	 */
	public void loadHistory() {
		// Clears the list in place, so the list bound to the adapter in initData is the one
		// refilled.
		historyKeywords.removeAll(historyKeywords);
		int point = AppPreferences.getInstance().getPoint();
		for (int i = 0; i < 10; i++) {
			String key = String.valueOf(point);
			String value = AppPreferences.getInstance().getString(key);
			// Slots that return null are skipped, so fewer than ten keywords can appear.
			if (value != null && value != "") {
				historyKeywords.add(value);
			}
			point++;
			if (point >= 10)
				point = 0;
		}
		historyAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so keywords saved in the meantime show up.
		loadHistory();
	}
}
