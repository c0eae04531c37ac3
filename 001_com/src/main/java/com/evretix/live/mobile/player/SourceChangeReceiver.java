/*
 * Updates the source menu view from broadcasts. A refresh recolors every source button so only the
 * one tagged with the sent index is highlighted, and a close hides the view.
 */
package com.evretix.live.mobile.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.client.CmdActionKey;

/**
 * CHANGE_SOURCE_TO_REFRESH moves the highlight to the source in extra "index" (the automatic
 * switch sends it); CHANGE_SOURCE_TO_CLOSE hides the source menu.
 */
class SourceChangeReceiver extends BroadcastReceiver {

	final SourceChooseView view;

	SourceChangeReceiver(SourceChooseView sourceChooseView) {
		view = sourceChooseView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (CmdActionKey.CHANGE_SOURCE_TO_REFRESH.equals(intent.getAction())) {
			// With no extra the index is -1, so every button not tagged -1 is shown unselected.
			int index = intent.getIntExtra("index", -1);
			for (int i = 0; i < view.sourceViews.size(); i++) {
				// The boxed index is compared with the Object tag; a tag that is not an Integer
				// never matches.
				if (Integer.valueOf(index).equals(view.sourceViews.get(i).getTag())) {
					view.sourceViews.get(i).setTextColor(view.selectedColor);
					view.sourceViews.get(i).setBackgroundResource(R.drawable.player_btn_bg);
				} else {
					view.sourceViews.get(i).setTextColor(view.normalColor);
					view.sourceViews.get(i).setBackgroundResource(0);
				}
			}
		} else if (CmdActionKey.CHANGE_SOURCE_TO_CLOSE.equals(intent.getAction())) {
			view.setVisibility(android.view.View.GONE);
		}
	}
}
