package com.evretix.live.mobile.player;

/**
 * When playback completes, this calls the owning controller's onCompletion.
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
        owner.onCompletion();
    }
}
