/*
 * Maps message codes to hide actions on the float control view: 101 hides the controls, 100 the
 * channel lists, 102 the brightness layout and 103 the lock button. Other codes are ignored.
 */
package com.evretix.live.mobile.player;

import android.os.Handler;
import android.os.Message;

class FloatControlHandlerCallback implements Handler.Callback
{
    final PlayerFloatControlView view;
    FloatControlHandlerCallback(PlayerFloatControlView controlView){
    	view =controlView;
    }
	@Override
	public boolean handleMessage(Message message) 
	{
        switch (message.what)
        {
            case 101:
                view.hideControls();
                break;

            case 100:
                view.hideChannelLists();
                break;

            case 102:
                view.hideBrightnessLayout();
                break;

            case 103:
                view.hideLockButton();
                break;

            default:
                break;
        }
		// Returning false means the Handler still runs its own handleMessage after this callback.
		return false;
	}
}
