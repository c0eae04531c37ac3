/*
 * Lists channel names for the player and marks one row by enabling only that row's view; every
 * other row is disabled. setSelectedPosition and clearSelection both redraw the list.
 */
package com.evretix.live.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.ChannelInfo;

public class PlayerChannelAdapter extends BaseListAdapter<ChannelInfo> {

	private int itemPadding ;
	/**
	 * -2 matches no position, so no row is enabled until a position is set; clearSelection
	 * restores it.
	 */
	private int selectedPosition = -2;

	public PlayerChannelAdapter(Context context) {
        super(context);
        
        this.loadPadding(context);
    }
	
	private void loadPadding(Context context){
		// Read once from dimension resources in pixels, then reused for each new row.
		itemPadding = context.getResources().getDimensionPixelSize(R.dimen.player_channel_list_item_padding);
	}
	
	public void clearSelection(){
		setSelectedPosition(-2);
	}
	
	public void setSelectedPosition(int position){
		selectedPosition = position;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		TitleHolder holder;
		if (view == null) {
			holder = new TitleHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.player_channel_list_item, null);
			// Padding is applied only when a row is inflated; recycled rows keep it.
			view.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
			holder.titleView = (TextView) view.findViewById(R.id.tv_channel_name);
			view.setTag(holder);
		} else {
			holder = (TitleHolder) view.getTag();
		}

		ChannelInfo info = items.get(pos);
		holder.titleView.setText((info.getName()).trim());
		view.setEnabled(pos == selectedPosition);
		
		return view;
	}
}
