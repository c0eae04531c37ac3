package com.evretix.live.mobile.ui.widget;

class SpeechChannelLoadRunnable implements Runnable {
    final BottomNavigationView owner;

    SpeechChannelLoadRunnable(BottomNavigationView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Loads the channel list from channelDao into the owner when run.
        this.owner.channelList = this.owner.channelDao.getAllChannels();
    }
}
