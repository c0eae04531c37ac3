/*
 * Shows a list of plain strings, one text row per item, with the item's position as its id.
 */
package com.evretix.live.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evretix.live.mobile.R;

import java.util.ArrayList;

public class ChannelTypeListAdapter extends BaseAdapter {

	Context context;
	/**
	 * The caller's list itself is kept, so changes to it show after notifyDataSetChanged.
	 */
	ArrayList<String> items;

	public ChannelTypeListAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call, and the recycled convertView is not reused.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_lv_channel_type_list, null);

		((TextView) convertView.findViewById(R.id.tv_type)).setText(items
				.get(position));

		return convertView;
	}

}
