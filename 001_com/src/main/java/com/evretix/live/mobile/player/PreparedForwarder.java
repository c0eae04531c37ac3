package com.evretix.live.mobile.player;

/**
 * When the ready callback fires, this calls the owning controller's onPrepared.
 */
class PreparedForwarder extends PreparedListener
{
    final PlayController owner;

    PreparedForwarder(PlayController controller)
    {
        owner = controller;
    }

    @Override
    void onReady()
    {
        owner.onPrepared();
    }
}
