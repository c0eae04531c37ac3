/*
 * Relays a player info callback's two codes to the controller's onInfo and returns its result.
 */
package com.evretix.live.mobile.player;

class InfoForwarder extends InfoListener {

    final PlayController owner;

    InfoForwarder(PlayController playController) {
        owner = playController;
    }

    @Override
    boolean handleInfo(int what, int extra) {
        return owner.onInfo(what, extra);
    }
}
