package com.evretix.live.mobile.player;

/**
 * When the ready callback fires, this tells the owning controller to release.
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
        owner.release();
    }
}
