/*
 * Switches the guide to the tapped date tab. The index comes from the tab's tag, the adapter is
 * cleared and refilled from that day's entries, and only the tapped tab keeps the highlight
 * colour.
 */
package com.evretix.live.mobile.ui.fragment;

import android.view.View;

class EpgTabClickListener implements View.OnClickListener {
	final EpgFragment fragment;
	
	EpgTabClickListener(EpgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		int tab = Integer.parseInt(v.getTag().toString());
		fragment.adapter.setZoomLevel(tab);
		fragment.adapter.clear();
		// A day with no programmes leaves the list cleared and shows the no-data image.
		if (fragment.epgByDay[tab] == null||fragment.epgByDay[tab].length<=0) {
			fragment.noDataView.setVisibility(View.VISIBLE);
		} else {
			fragment.noDataView.setVisibility(View.GONE);
			// Today shows playingList, when it has entries, scrolled to the playing row; other
			// days start at the top.
			if(tab==6 && fragment.playingList != null && fragment.playingList.size()>0){
				fragment.adapter.setItems(fragment.playingList);
				fragment.listView.smoothScrollToPositionFromTop(fragment.adapter.getPlayingPosition(), 0);
			}else{
				fragment.adapter.setItemsArray(fragment.epgByDay[tab]);
				fragment.listView.smoothScrollToPositionFromTop(0, 10);
			}
		}
		// Expects dateTabs to hold all eight tabs.
		for (int i = 0; i < 8; i++) {
			if (i == tab) {
				fragment.dateTabs.get(i).setBackgroundColor(0xFF0492F8);
			} else {
				fragment.dateTabs.get(i).setBackgroundColor(0x00CDCDCD);
			}
		}

	}
}
