package com.evretix.live.mobile.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evretix.live.mobile.bean.EPGInfo;

import java.util.ArrayList;
import java.util.Date;

/**
 * Message codes: 100 hides the no-data image. 101 shows it and clears the list. 102, sent after
 * all seven lookback days have loaded, shows the date bar and builds today's playing list.
 */
class EpgHandler extends Handler {
	final EpgFragment fragment;
	
	EpgHandler(EpgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			fragment.noDataView.setVisibility(View.GONE);
		} else if (msg.what == 101) {
			fragment.noDataView.setVisibility(View.VISIBLE);
			fragment.adapter.clear();
		} else if (msg.what == 102) {
			fragment.dateLayout.setVisibility(View.VISIBLE);
			fragment.lineView.setVisibility(View.GONE);
			fragment.adapter.enableLookBack();
			
			// Starts the polling scroll before the tabs are added. ScrollTask waits until the bar
			// is wider than the screen.
			fragment.handler.post(fragment.scrollRunnable);
			for (int i = 0; i < fragment.dateTabs.size(); i++) {
				fragment.dateLayout.addView(fragment.dateTabs.get(i));
			}
			if(fragment.playingList == null||fragment.playingList.size()==0){
				fragment.playingList = new ArrayList<EPGInfo>();
			}
			if (fragment.epgByDay[6] != null && fragment.epgByDay[6].length > 0 && fragment.adapter!= null) {
				Date currentDate = new Date();
				// Entries already started are inserted at position i. At the first entry not yet
				// started, or past the last one when every entry has started, the entry at i - 1 is
				// removed and the list is shown.
				for (int i = 0; i <= fragment.epgByDay[6].length; i++) {
					fragment.adapter.clear();
					if(i < fragment.epgByDay[6].length && fragment.epgByDay[6][i].time<currentDate.getTime()){
						fragment.playingList.add(i, fragment.epgByDay[6][i]);
					}else{
						if(i>0){
							fragment.playingList.remove(i-1);							
						}
						fragment.adapter.setItems(fragment.playingList);
						fragment.listView.smoothScrollToPositionFromTop(fragment.adapter.getPlayingPosition(), 0);
						break;
					}
				}
			}
		}
	}
}
