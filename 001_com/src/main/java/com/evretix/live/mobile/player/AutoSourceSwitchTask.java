package com.evretix.live.mobile.player;

import android.content.Intent;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.base.AppPreferences;

class AutoSourceSwitchTask implements Runnable {

    final PlayerView view;

    AutoSourceSwitchTask(PlayerView playerView) {
        view = playerView;
    }

    /**
     * Ignored in playback mode. With AUTO decode, failures alternate: the first switches source
     * and sets autoSwitchPending, the next restarts the player once, and then switching resumes.
     */
    public void run() {
        if (view.isPlayBack) {
            return;
        }

        if ((view.autoSwitchPending) && (DecodeType.AUTO == AppPreferences.getInstance().getDecodeType())) {
            view.autoSwitchPending = false;
            view.post(new RestartTask(this));
            return;
        }

        view.autoSwitchPending = true;

        if (view.sourceManager != null) {
            int sourceCount = view.sourceManager.getSourceNum();
            int targetSourceId = view.getAutoChangeSourceId();

            // No switch happens with a single source or when the auto target is the current
            // source.
            if ((sourceCount == 1) || (targetSourceId == view.currentSourceIndex)) {
                view.showMessage("当前频道无法播放");
                return;
            }

            view.showHint("自动为您换源");
            view.switchSource(1, true);
            
            Intent intent = new Intent();
            intent.setAction("CHANGE_SOURCE_TO_REFRESH");
            intent.putExtra("index", targetSourceId);
            HDPApplication.getInstance().sendBroadcast(intent);
        }
    }
}
