/*
 * Wraps a call to the given adapter's setWatchingPosition with the position captured at
 * construction, so it can run later as a Runnable.
 */
package com.evretix.live.mobile.adapter;

class PositionRunnable implements Runnable {

    private final int position;
    final ChannelEpgAdapter adapter;

    PositionRunnable(ChannelEpgAdapter channelEpgAdapter, int position) {
        this.adapter = channelEpgAdapter;
        this.position = position;
    }

    @Override
    public void run() {
        this.adapter.setWatchingPosition(this.position);
    }
}
