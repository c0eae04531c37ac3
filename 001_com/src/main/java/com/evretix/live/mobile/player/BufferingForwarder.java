package com.evretix.live.mobile.player;

/**
 * Passes the buffering percent unchanged to the owning controller's onBufferingUpdate.
 */
class BufferingForwarder extends BufferingListener
{
    final PlayController owner;

    BufferingForwarder(PlayController controller)
    {
        owner = controller;
    }

    @Override
    void onBuffer(int percent)
    {
        owner.onBufferingUpdate(percent);
    }
}
