/*
 * Writes "channelName : programme" into the control view's EPG title. A null programme string
 * gives "channelName : ", and the channel JSON is not read.
 */
package com.evretix.live.mobile.player;

import com.evretix.live.mobile.util.AsyncEpgLoader;

class CurrentEpgListener implements AsyncEpgLoader.OnCurrentEpgLoadListener
{	
	final PlayerFloatControlView view;
	CurrentEpgListener(PlayerFloatControlView controlView){
		view = controlView;	
	}
	@Override
    public void onCurrentEpgLoad(String channelJson, String epgStr)
    {
        epgStr = (epgStr == null ? "" : epgStr);
        view.epgTitle.setText(view.channelName + " : " + epgStr);
    }
}
