/*
 * Handles a tap on a channel row by marking that row selected in the control view's channel
 * adapter. It then passes the channel and the view's current channel type to the view's selection
 * listener. The selection is shown even when the item is null or no listener is set.
 */
package com.evretix.live.mobile.player;

import android.view.View;
import android.widget.AdapterView;

import com.evretix.live.mobile.bean.ChannelInfo;

class ChannelItemClickListener implements AdapterView.OnItemClickListener
{
    final PlayerFloatControlView view;
    ChannelItemClickListener(PlayerFloatControlView controlView){
    	view = controlView;	
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		
		ChannelInfo entity = (ChannelInfo) view.channelAdapter.getItem(position);
        view.channelAdapter.setSelectedPosition(position);

        if (entity != null && view.channelClickListener != null)
        {
            view.channelClickListener.onChannelSelected(entity, view.channelType);
        }
	}

}
