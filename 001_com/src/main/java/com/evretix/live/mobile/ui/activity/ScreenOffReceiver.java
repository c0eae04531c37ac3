/*
 * Closes the player when the screen turns off or system dialogs close, and records where playback
 * stopped. For remote-head playback, it stops and releases the controller, writes the title into
 * the activity's intent and, where possible, the episode and position. It then broadcasts a
 * replay_history message with those details and finishes. For other playback, a screen-off only
 * returns the intent as the result, while a system-dialog close first saves history through
 * historyPrefs.
 */
package com.evretix.live.mobile.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOffReceiver extends BroadcastReceiver {
    final PlayMediaActivity activity;
    ScreenOffReceiver(PlayMediaActivity act) {
        this.activity = act;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            if(activity.isRemoteHead){
                if(activity.playerController!=null){
                    activity.playerController.stop();
                    activity.playerController.release();
                }
                // The name is always set, even when the episode and position below are skipped.
                activity.intent.putExtra("name", activity.title);
                // Position is put in the result only when media is loaded and progress is being
                // reported; any failure here is ignored.
                if (activity.mediaPlayer != null && activity.reportingProgress
                        && activity.loaded) {
                    try {
                        activity.intent.putExtra("pbackindex", activity.episodeIndex);
                        activity.intent.putExtra("pbackcurrent", activity.progressRange[0]);
                    } catch (Exception e) {
                    }
                }
                // The msg joins six fields with the -SpilT- separator in a fixed order: title,
                // episode index, position, then the intent's head, id and title extras. For
                // example, title Show, episode 2 and position 90000 start the message as
                // Show-SpilT-2-SpilT-90000. Any receiver that splits on the separator relies on
                // this order, and a missing extra appears as the text null.
                Intent sendIntent = new Intent();
                sendIntent.setAction("replay_history");
                sendIntent.putExtra(
                        "msg", activity.title + "-SpilT-"
                                + activity.episodeIndex + "-SpilT-"
                                + activity.progressRange[0] + "-SpilT-"
                                + activity.intent.getStringExtra("head") + "-SpilT-"
                                + activity.intent.getStringExtra("id") + "-SpilT-"
                                + activity.intent.getStringExtra("title"));
                activity.sendBroadcast(sendIntent);
                activity.finish();
            }else{
                // A screen-off outside remote-head playback returns the intent without saving
                // history.
                activity.setResult(Activity.RESULT_OK, activity.intent);
                activity.finish();
            }
        }else if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
            // Same steps as the remote-head branch for a screen-off.
            if(activity.isRemoteHead){
                if(activity.playerController!=null){
                    activity.playerController.stop();
                    activity.playerController.release();
                }
                activity.intent.putExtra("name", activity.title);
                if (activity.mediaPlayer != null && activity.reportingProgress
                        && activity.loaded) {
                    try {
                        activity.intent.putExtra("pbackindex", activity.episodeIndex);
                        activity.intent.putExtra("pbackcurrent", activity.progressRange[0]);
                    } catch (Exception e) {
                    }
                }
                Intent sendIntent = new Intent();
                sendIntent.setAction("replay_history");
                sendIntent.putExtra(
                        "msg", activity.title + "-SpilT-"
                                + activity.episodeIndex + "-SpilT-"
                                + activity.progressRange[0] + "-SpilT-"
                                + activity.intent.getStringExtra("head") + "-SpilT-"
                                + activity.intent.getStringExtra("id") + "-SpilT-"
                                + activity.intent.getStringExtra("title"));
                activity.sendBroadcast(sendIntent);
                activity.finish();
            }else{
                // Television content saves the episode index with the position, and other content
                // saves only the position. In both cases reportingProgress is cleared after
                // saving.
                if (activity.isTelevision) {
                    activity.historyPrefs.savehistory(activity.title,
                            activity.episodeIndex, activity.progressRange[0]);
                    activity.reportingProgress = false;
                } else {
                    activity.historyPrefs.savehistory(activity.title,
                            activity.progressRange[0]);
                    activity.reportingProgress = false;
                }
                activity.setResult(Activity.RESULT_OK, activity.intent);
                activity.finish();
            }
        }
    }
}
