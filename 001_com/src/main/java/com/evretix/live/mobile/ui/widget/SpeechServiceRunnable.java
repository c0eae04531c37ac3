package com.evretix.live.mobile.ui.widget;

class SpeechServiceRunnable implements Runnable {
    final BottomNavigationView owner;

    SpeechServiceRunnable(BottomNavigationView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Loads the channel list from userManager into the owner when run.
        this.owner.channelList = this.owner.userManager.getAllChannels();
    }
}
