package com.evretix.live.mobile.player;

/**
 * Passes the buffering percent unchanged to the owning controller's onBufferingUpdate.
 */
class IndexForwarder extends BufferingListener
{
    final PlayController owner;

    IndexForwarder(PlayController controller)
    {
        owner = controller;
    }

    @Override
    void onBuffer(int percent)
    {
        owner.onBufferingUpdate(percent);
    }
}
