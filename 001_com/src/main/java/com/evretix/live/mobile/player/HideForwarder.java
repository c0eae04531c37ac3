package com.evretix.live.mobile.player;

/**
 * Relays seek completion to the controller's onSeekComplete.
 */
class HideForwarder extends SeekCompleteListener
{
    final PlayController owner;

    HideForwarder(PlayController controller)
    {
        owner = controller;
    }

    @Override
    void onSeekDone()
    {
        owner.onSeekComplete();
    }
}
