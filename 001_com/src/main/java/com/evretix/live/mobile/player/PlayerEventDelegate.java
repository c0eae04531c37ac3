package com.evretix.live.mobile.player;

class PlayerEventDelegate extends InfoListener {

    final PlayController owner;

    PlayerEventDelegate(PlayController playController) {
        owner = playController;
    }

    @Override
    boolean handleInfo(int i, int j) {
        return owner.onInfo(i, j);
    }
}
