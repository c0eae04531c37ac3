/*
 * Walks view.sourceList as each Vitamio item finishes and posts setSourceTask for the next index;
 * after the last item it rewinds playIndex to 0 and broadcasts initChannel.
 */
package com.evretix.live.mobile.player;

import android.content.Intent;

import com.evretix.live.mobile.HDPApplication;

import io.vov.vitamio.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final StartPlaybackTask task;

    PlaybackCompletionListener(StartPlaybackTask startPlaybackTask) {
        task = startPlaybackTask;
    }

    public void onCompletion(MediaPlayer player) {
        // Example with 3 sources: completions at index 0 and 1 move to 1 and 2, and completion at
        // 2 resets to 0. An index past the end matches neither branch.
        if (task.view.playIndex < task.view.sourceList.length - 1) {
        	task.view.playIndex += 1;
            task.view.handler.post(task.view.setSourceTask);
        } else if (task.view.playIndex == task.view.sourceList.length - 1) {
            task.view.playIndex = 0;
            Intent intent = new Intent();
            intent.setAction("initChannel");
            HDPApplication.getInstance().sendBroadcast(intent);
        }
    }
}
