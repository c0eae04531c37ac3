package com.evretix.live.mobile.player;

import java.util.TimerTask;

class SeekTimerTask extends TimerTask {

    final VitamioPlayerController owner;
    private final int seektarget;

    SeekTimerTask(VitamioPlayerController ijkPlayerController, int seektarget) {
        owner = ijkPlayerController;
        this.seektarget = seektarget;
    }

    @Override
    public void run() {
        long last = owner.mediaPlayer.getDuration();
        if (last > 1000 && last < 180 * 100 * 1000) {
            owner.mediaPlayer.seekTo(seektarget);
            cancel();
        }
    }

}
