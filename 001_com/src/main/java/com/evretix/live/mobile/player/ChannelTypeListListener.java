/*
 * Reacts to command-sender updates for the float control view's type and channel lists. Replies of
 * type 100 and 103 fill the type adapter, select one entry and dispatch 102 for that entry's id,
 * so a non-empty type list always leads to a channel request. A 102 reply replaces the channel
 * adapter's items. Type 100 hides the type back button and 103 shows it.
 */
package com.evretix.live.mobile.player;

import android.view.View;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.listener.ModelListener;
import com.evretix.live.mobile.util.AsyncEpgLoader;

import java.util.List;

class ChannelTypeListListener implements ModelListener
{
    final PlayerFloatControlView view;
    
    ChannelTypeListListener(PlayerFloatControlView controlView){
    	view = controlView;
    }
	/**
	 * The three-argument update is ignored.
	 */
	@Override
	public void onUpdate(int type, int code, Object data) {		
	}

	@Override
	public void onUpdate(int type, Object data) {
		if (type == 100)
        {
            view.findViewById(R.id.player_btn_type_back).setVisibility(View.GONE);
            // The list is read back from commandSender by type, and the data argument is never
            // used.
            List<ChannelType> typeList = (List<ChannelType>) view.commandSender.getData(type);

            // A null or empty list leaves the adapter and selection as they were, and no 102
            // request is sent.
            if (typeList != null && typeList.size() > 0)
            {
                view.channelTypeAdapter.setItems(typeList);
                // The starting entry comes from the view's indexOfChannelType rather than always
                // 0, as it is in the 103 branch.
                int index = view.indexOfChannelType(typeList);
                view.channelTypeAdapter.setSelected(index);

                ChannelType channelType = (ChannelType) view.channelTypeAdapter.getItem(index);
                view.commandSender.dispatch(102, channelType.getId());
            }
        }
        else if (type == 103)
        {
            view.findViewById(R.id.player_btn_type_back).setVisibility(View.VISIBLE);
            List<ChannelType> typeList = (List<ChannelType>) view.commandSender.getData(type);

            if (typeList != null && typeList.size() > 0)
            {
                view.channelTypeAdapter.setItems(typeList);
                view.channelTypeAdapter.setSelected(0);

                ChannelType channelType = (ChannelType) view.channelTypeAdapter.getItem(0);
                view.commandSender.dispatch(102, channelType.getId());
            }
        }
        else if (type == 102)
        {
            List<ChannelInfo> list = (List<ChannelInfo>) view.commandSender.getData(type);

            // A null or empty channel list keeps the current channels. Otherwise stopPre runs on
            // the shared loader before the old items are cleared.
            if (list != null && list.size() > 0)
            {
                AsyncEpgLoader.instance().stopPre();
                view.channelAdapter.clear();
                view.channelAdapter.setItems(list);
            }
        }
	}

}
