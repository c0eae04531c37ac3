/*
 * Calls the owning controller's onSeekComplete each time the seek-done callback fires.
 */
package com.evretix.live.mobile.player;

class SeekCompleteForwarder extends SeekCompleteListener
{
    final PlayController owner;

    SeekCompleteForwarder(PlayController controller)
    {
        owner = controller;
    }

    @Override
    void onSeekDone()
    {
        owner.onSeekComplete();
    }
}
