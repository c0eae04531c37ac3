package com.evretix.live.mobile.player;

/**
 * When the ready callback fires, this calls the owning controller's onPrepared.
 */
class BufferEndForwarder extends PreparedListener
{
    final PlayController owner;

    BufferEndForwarder(PlayController controller)
    {
        owner = controller;
    }

    @Override
    void onReady()
    {
        owner.onPrepared();
    }
}
