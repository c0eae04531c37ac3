/*
 * Handles a tap on a channel-type row. It selects the row in the type adapter, stores that type as
 * the control view's current channelType, and then sends the command sender a request built from
 * the type's id.
 */
package com.evretix.live.mobile.player;

import android.view.View;
import android.widget.AdapterView;

import com.evretix.live.mobile.bean.ChannelType;

class ChannelTypeClickListener implements AdapterView.OnItemClickListener
{
    final PlayerFloatControlView view;
    
    ChannelTypeClickListener(PlayerFloatControlView controlView){
    	view = controlView;
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id)
	{
		   view.channelTypeAdapter.setSelected(position);
	        view.channelType = (ChannelType) view.channelTypeAdapter.getItem(position);

	        // Id -101 dispatches command 103 with no argument, and any other id dispatches 102
	        // with that id.
	        if (-101 == view.channelType.getId())
	        {
	            view.commandSender.dispatch(103);
	        }
	        else
	        {
	            view.commandSender.dispatch(102, view.channelType.getId());
	        }
	}
	
}
