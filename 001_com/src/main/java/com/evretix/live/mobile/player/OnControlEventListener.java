/*
 * Callback that receives a view together with the PlayerEvent kind of a control event.
 */
package com.evretix.live.mobile.player;

import android.view.View;

public interface OnControlEventListener
{
    void onControlEvent(View view, PlayerEvent type);
}
