/*
 * Queues message 1 on the handler of the listener's InitActivity; it is run on the UI thread after
 * an UPDATE_SO_LIBRARY event.
 */
package com.evretix.live.mobile.ui.activity;

class PostReadyRunnable implements Runnable {

    final InitStartCheckListener listener;

    PostReadyRunnable(InitStartCheckListener initStartCheckListener) {
        this.listener = initStartCheckListener;
    }

    @Override
    public void run() {
        this.listener.activity.handler.obtainMessage(1).sendToTarget();
    }
}
