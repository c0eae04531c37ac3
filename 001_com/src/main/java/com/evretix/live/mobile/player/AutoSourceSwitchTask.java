/*
 * Recovers from a failed play attempt on the current channel, either by toggling the decoder
 * through a posted RestartTask or by moving to another source. Its only state is PlayerView's
 * pendingSwitch flag, so each run sees what the previous run did.
 */
package com.evretix.live.mobile.player;

import android.content.Intent;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.client.CmdActionKey;

class AutoSourceSwitchTask implements Runnable {

    final PlayerView view;

    AutoSourceSwitchTask(PlayerView playerView) {
        view = playerView;
    }

    /**
     * Ignored in playback mode. With AUTO decode, failures alternate: the first switches source
     * and sets pendingSwitch, the next restarts the player once, and then switching resumes.
     */
    public void run() {
        if (view.playBack) {
            return;
        }

        // The flag is checked first, so the restart path clears pendingSwitch and returns before
        // any source is touched; the restart itself is queued through view.post.
        if ((view.pendingSwitch) && (DecodeType.AUTO == AppPreferences.getInstance().getDecodeType())) {
            view.pendingSwitch = false;
            view.post(new RestartTask(this));
            return;
        }

        view.pendingSwitch = true;

        if (view.channel != null) {
            int sourceCount = view.channel.getSourceNum();
            int targetSourceId = view.getAutoChangeSourceId();

            // Stops when there is nothing else to switch to: a single source, or an auto-chosen id
            // equal to lastSourceIndex. For example, sourceCount 3, target 2 and lastSourceIndex 2
            // shows the error.
            if ((sourceCount == 1) || (targetSourceId == view.lastSourceIndex)) {
                view.postShowError("当前频道无法播放");
                return;
            }

            view.showToast("自动为您换源");
            view.switchSource(1, true);
            
            // After switching, it broadcasts CHANGE_SOURCE_TO_REFRESH with the target id as the
            // index extra so that receivers can follow the new source.
            Intent intent = new Intent();
            intent.setAction(CmdActionKey.CHANGE_SOURCE_TO_REFRESH);
            intent.putExtra("index", targetSourceId);
            HDPApplication.getInstance().sendBroadcast(intent);
        }
    }
}
