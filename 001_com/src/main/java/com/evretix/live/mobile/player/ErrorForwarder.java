package com.evretix.live.mobile.player;

/**
 * Both error arguments go to the controller's onError in order, and its return value becomes the
 * handled flag.
 */
class ErrorForwarder extends ErrorListener
{
    final PlayController owner;

    ErrorForwarder(PlayController controller)
    {
        owner = controller;
    }

    @Override
    boolean handleError(int what, int extra)
    {
        return owner.onError(what, extra);
    }
}
