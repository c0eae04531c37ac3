/*
 * Handles the second guide load, started by refreshEpg. Without a guide, it builds the date tabs
 * if the fragment is still attached. With a guide, and while the adapter exists, it copies the
 * list into epgByDay[7], builds the tabs when lookBackKey is set, and broadcasts an action picked
 * from fromSource.
 */
package com.evretix.live.mobile.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.evretix.live.mobile.bean.EPGInfo;
import com.evretix.live.mobile.util.AsyncEpgLoader.OnGetEPGListener;

import java.util.List;

class EpgLoadListener implements OnGetEPGListener {

	final EpgFragment fragment;
	
	EpgLoadListener(EpgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(List<EPGInfo> epgs, boolean hasEpg) {
		if (!hasEpg && fragment.getActivity() != null) {
			// Without an EPG the tabs are still built, whatever lookBackKey holds, unless the
			// fragment has been left and detached meanwhile.
			fragment.initTabs();
		} else if (fragment.adapter != null) {
			fragment.epgByDay[7] = new EPGInfo[epgs.size()];
			for (int i = 0; i < epgs.size(); i++) {
				fragment.epgByDay[7][i] = epgs.get(i);
			}
			if (!TextUtils.isEmpty(fragment.lookBackKey)){
				fragment.initTabs();
			}
			if(!TextUtils.isEmpty(fragment.fromSource)){
				// Any other non-empty source sends an Intent with no action.
				Intent intent = new Intent();
				if(fragment.fromSource.equals("READYREPLAY_LIST")){
					intent.setAction("changeToFalse");
				}else if(fragment.fromSource.equals("READYREPLAY_SEARCH")){
					intent.setAction("changeToFalseSearch");
				}else if(fragment.fromSource.equals("READYREPLAY_MAIN")){
					intent.setAction("changeToFalseMain");
				}
				fragment.getActivity().sendBroadcast(intent);
			}
		}
	

	}
}
