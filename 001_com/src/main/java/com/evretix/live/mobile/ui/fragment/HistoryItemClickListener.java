/*
 * Clears the search history when the list's header row is tapped. It empties the shown keywords,
 * resets the stored history and refreshes the list.
 */
package com.evretix.live.mobile.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evretix.live.mobile.base.AppPreferences;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	final SearchHistoryFragment historyFragment;
	
	HistoryItemClickListener(SearchHistoryFragment historyFragment) {
		this.historyFragment = historyFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
		// Position 0 is the header added in SearchHistoryFragment.initData. Taps on keyword rows
		// do nothing.
		if (index == 0) {
			historyFragment.historyKeywords.removeAll(historyFragment.historyKeywords);
			AppPreferences.getInstance().resetPoints();
			historyFragment.historyAdapter.notifyDataSetChanged();
		}
	}
}
