/*
 * Handles a tab click. It highlights the clicked tab and recolors the others, then pauses playback
 * behind the loading bar and schedules the menu to hide.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

import com.evretix.live.mobile.R;

class PlaysharedTabClickListener implements View.OnClickListener {
    final PlaysharedActivity activity;
    PlaysharedTabClickListener(PlaysharedActivity act) {
        this.activity = act;
    }
    public void onClick(View v) {
        // Each tab's tag must hold its integer index in menuViews; a null or non-numeric tag
        // throws.
        int index = Integer.parseInt(v.getTag().toString());
        for(int i=0;i<activity.menuViews.size();i++){
        	if(index==i)
        		activity.menuViews.get(i).setTextColor(activity.getResources().getColor(R.color.write));
        	else
        		activity.menuViews.get(i).setTextColor(activity.getResources().getColor(R.color.themeblue));
        }
        // Clearing autoPlay stops ProgressUpdateTask from polling positions while playback is
        // paused.
        activity.autoPlay = false;
        activity.loadingBar.setVisibility(View.VISIBLE);
        activity.mediaPlayer.pause();
        activity.scheduleHideMenu();
    }
}
