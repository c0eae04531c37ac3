/*
 * Handles a tap on an episode label. The view's tag holds its index as text; that label gets the
 * write colour and all others get themeblue. The player then pauses, the picker hides, the loading
 * bar shows and the chosen episode is loaded, after which the menu hide countdown is rescheduled.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

import com.evretix.live.mobile.R;

class PlayMediaEpisodeClickListener implements View.OnClickListener {
    final PlayMediaActivity activity;

    PlayMediaEpisodeClickListener(PlayMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a decimal string such as "2"; a tag that is not a number makes parseInt
        // throw.
        int index = Integer.parseInt(v.getTag().toString());
        for (int i = 0; i < activity.episodeViews.size(); i++) {
            if (index == i) {
                activity.episodeViews.get(i)
                        .setTextColor(activity.getResources().getColor(R.color.write));
            } else {
                activity.episodeViews.get(i)
                        .setTextColor(activity.getResources().getColor(R.color.themeblue));
            }
        }
        // Clearing reportingProgress stops progress reports from PlayMediaProgressRunnable until
        // buffering ends again.
        activity.reportingProgress = false;
        activity.episodeIndex = index;

        activity.episodeLinear.setVisibility(View.GONE);
        activity.loadingBar.setVisibility(View.VISIBLE);
        activity.mediaPlayer.pause();
        activity.loadCurrentEpisode();
        activity.scheduleHideMenu();
    }
}
