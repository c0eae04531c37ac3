/*
 * Binds ChannelInfo rows to a list with a channel name, the channel's current program and, in
 * select mode, a check toggle. Program text is fetched through AsyncEpgLoader by loadEpgInto.
 * CurrentEpgListener writes it back only while the row's program view is still tagged with the
 * same EPG id. Checked state lives in a position-keyed map that toggleChecked flips and
 * setSelectModeAndCheck resets, and each change calls notifyDataSetChanged so getView redraws the
 * toggles.
 */
package com.evretix.live.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.util.AsyncEpgLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelListAdapter extends BaseListAdapter<ChannelInfo> {

	private boolean selectMode = false;
	/**
	 * Keyed by list position, not by channel; a missing key counts as unchecked, both in
	 * toggleChecked and in getView.
	 */
	private HashMap<Integer, Boolean> checkedPositions = new HashMap<Integer, Boolean>();
	private DisplayImageOptions imageLoader = new DisplayImageOptions.Builder().cacheInMemory(true).build();
	
	private boolean enabled = false;

	public ChannelListAdapter(Context context) {
        super(context);
    }

    /**
     * An empty id shows the "暂无" placeholder. Otherwise the text is cleared so a recycled row does
     * not show the previous channel's program. The tag records which id this view now waits for, so
     * a late result for the row's previous channel is dropped.
     */
    private void loadEpgInto(String epgId, TextView view) {
		view.setTag(epgId);
		if (TextUtils.isEmpty(epgId)) {
			view.setText("暂无");
			return;
		}
		view.setText("");
		AsyncEpgLoader.instance().loadCurrentEpg(context, epgId, new CurrentEpgListener(this, view));
	}

    public void toggleChecked(int pos){
    	if(checkedPositions == null){
    		checkedPositions = new HashMap<Integer, Boolean>();
    	}
    	// A position never toggled reads as false, so its first toggle stores true.
    	boolean ischeck = false;
    	if(checkedPositions.containsKey(pos)){
    		ischeck = checkedPositions.get(pos);
    	}
    	checkedPositions.put(pos, !ischeck);
    	notifyDataSetChanged();
    }
    
    public void setSelectMode(boolean selectMode){
    	this.selectMode = selectMode;
    }
    
    /**
     * Starts a fresh selection: entering select mode checks only pos, and leaving it drops every
     * check; either way the list is redrawn.
     */
    public void setSelectModeAndCheck(boolean selectMode,int pos){
    	setSelectMode(selectMode);
    	checkedPositions = new HashMap<Integer, Boolean>();
    	if(selectMode){
    		toggleChecked(pos);
    	}else{
    		notifyDataSetChanged();
    	}
    }
    
    public boolean isSelectMode(){
    	return this.selectMode;
    }
    
    /**
     * Collects the items whose stored flag is true, in HashMap key order rather than list order;
     * positions toggled back to false are skipped.
     */
    public List<ChannelInfo> getCheckedItems(){
    	List<ChannelInfo> channelList = null;
    	if(checkedPositions != null){
    		channelList = new ArrayList<ChannelInfo>();
            for(Integer pos:checkedPositions.keySet()){
                if(checkedPositions.get(pos)){
                	channelList.add(getItem(pos));
                }
            } 
    	}
    	return channelList;
    }
    
	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ChannelListHolder holder;
		if (view == null) {
			holder = new ChannelListHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.item_lv_channel_list, null);
			holder.nameView = (TextView) view.findViewById(R.id.tv_channel_name);
			holder.programView = (TextView) view.findViewById(R.id.tv_channel_now_program);
			holder.toggleView = (ImageView)view.findViewById(R.id.iv_toggle_selected);
			view.setTag(holder);
		} else {
			holder = (ChannelListHolder) view.getTag();
		}

		ChannelInfo info = items.get(pos);
		// A null entry leaves the recycled row's earlier name and program in place.
		if (info != null) {
			// In select mode a row already tagged with this channel's EPG id keeps its text, so
			// the redraw after each toggle does not restart the program load.
			if(selectMode){
				holder.toggleView.setVisibility(View.VISIBLE);
				// A row recycled for another channel is rebound to that channel's program.
				if (!TextUtils.equals(info.getEpgid(), (CharSequence) holder.programView.getTag())) {
					loadEpgInto(info.getEpgid(), holder.programView);
				}
				// Reads the map by position, so a recycled row shows the check state of the
				// position it now holds.
				Boolean ischeck = checkedPositions.get(pos);
				if(ischeck != null && ischeck){
					holder.toggleView.setImageResource(R.drawable.cbx_list_sel_bg);
				}else{
					holder.toggleView.setImageResource(R.drawable.cbx_list_nor_bg);
				}
			}else{
				holder.toggleView.setVisibility(View.GONE);
				// Outside select mode the program text is refreshed on every bind.
				loadEpgInto(info.getEpgid(), holder.programView);
			}
			
			holder.nameView.setText(info.getName());
		}

		return view;
	}
}
