/*
 * Shows channel groups as grid cells with a name and an icon resource. Each cell's container is
 * forced to a square one third of the screen width.
 */
package com.evretix.live.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.util.DensityUtil;

/**
 * 频道分组列表适配器
 */
public class ChannelTypeGridAdapter extends BaseListAdapter<ChannelType> {
	/**
	 * Scratch reference to the container's params, reassigned on every getView call.
	 */
	private RelativeLayout.LayoutParams layoutParams;
	
	private int itemSize;
	
	public ChannelTypeGridAdapter(Context context) {
		super(context);
		// Screen width in pixels, read once here and divided by three for each cell in getView.
		itemSize = DensityUtil.ScreenWidth(context);
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ChannelTypeGridHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.channel_type_item, null);
			holder = new ChannelTypeGridHolder();
			holder.container = (RelativeLayout) view.findViewById(R.id.channeltype_relay);
			holder.nameView = (TextView) view.findViewById(R.id.tv_type_name);
			holder.iconView = (ImageView) view.findViewById(R.id.iv_type_icon);
			view.setTag(holder);
		} else {
			holder = (ChannelTypeGridHolder) view.getTag();
		}

		ChannelType type = items.get(pos);
		holder.nameView.setText(type.getName());
        holder.iconView.setImageResource(type.getIconRes());
		
        layoutParams = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
		// The side is itemSize/3 with integer division: a 1080-pixel-wide screen gives 360 by 360,
		// and a 1000-pixel one gives 333 by 333.
		layoutParams.height = itemSize/3;
		layoutParams.width = itemSize/3;
		holder.container.setLayoutParams(layoutParams);
		
		return view;
	}
}
