package com.evretix.live.mobile.player;

/**
 * When playback completes, this resets the owning controller.
 */
class PauseForwarder extends CompletionListener
{
    final PlayController owner;

    PauseForwarder(PlayController controller)
    {
        owner = controller;
    }

    @Override
    void onPlaybackCompleted()
    {
        owner.reset();
    }
}
