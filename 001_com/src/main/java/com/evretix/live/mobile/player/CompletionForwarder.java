package com.evretix.live.mobile.player;

/**
 * When playback completes, this calls the owning controller's onCompletion.
 */
class CompletionForwarder extends CompletionListener
{
    final PlayController owner;

    CompletionForwarder(PlayController controller)
    {
        owner = controller;
    }

    @Override
    void onPlaybackCompleted()
    {
        owner.onCompletion();
    }
}
