/*
 * Runnable that moves the view on to its next source; PlayerEventHandler posts it 100 ms after
 * playback completes.
 */
package com.evretix.live.mobile.player;

class ErrorRetryTask implements Runnable {

    final PlayerEventHandler handler;

    ErrorRetryTask(PlayerEventHandler playerEventHandler) {
        handler = playerEventHandler;
    }

    public void run() {
        handler.view.switchNextSource();
    }
}
