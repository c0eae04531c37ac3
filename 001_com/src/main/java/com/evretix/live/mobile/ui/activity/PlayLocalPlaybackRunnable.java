package com.evretix.live.mobile.ui.activity;

class PlayLocalPlaybackRunnable implements Runnable {
    final PlayLocalMediaActivity activity;

    PlayLocalPlaybackRunnable(PlayLocalMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.savedPosition > 0) {
            // Positions above 5 s resume 5 s earlier and stay paused, so 65000 becomes 60000; this
            // runs on its own thread, so message 107 shows the pause overlay on the handler's.
            // Smaller positions start playback as they are.
            if (activity.savedPosition > 5000) {
                activity.savedPosition = activity.savedPosition - 5000;
                activity.videoView.seekTo(activity.savedPosition);
                activity.handler.obtainMessage(107).sendToTarget();
            } else {
                activity.videoView.start();
            }
        } else {
            activity.videoView.start();
        }
        // Blocks until playbackDone is set and sends a progress update every 500 ms.
        while (!activity.playbackDone) {
            try {
                Thread.sleep(500);
            } catch (Exception ex) {
                // Ignore
            }
            activity.handler.obtainMessage(100).sendToTarget();
        }
    }
}
