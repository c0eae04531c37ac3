package com.evretix.live.mobile.player;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly so queued messages do not keep it alive. EVENT_SWITCH_SOURCE resolves and
 * opens the current URL (urlResolveTask) and EVENT_PLAY_TIMEOUT switches source
 * (autoSourceSwitchTask), both on the executor; other codes are ignored.
 */
class WeakPlayerHandler extends Handler {

    private final WeakReference<PlayerView> viewRef;

    public WeakPlayerHandler(PlayerView playerView) {
        viewRef = new WeakReference<PlayerView>(playerView);
    }

    public void handleMessage(Message message) {
    	PlayerView view = viewRef.get();

        if ((view == null) || (view.executor == null)) {
            return;
        }

        switch (message.what) {
            default:
                return;
            case PlayerView.EVENT_SWITCH_SOURCE:
                view.executor.execute(view.urlResolveTask);
                return;
            case PlayerView.EVENT_PLAY_TIMEOUT:
                view.executor.execute(view.autoSourceSwitchTask);
        }
    }
}
