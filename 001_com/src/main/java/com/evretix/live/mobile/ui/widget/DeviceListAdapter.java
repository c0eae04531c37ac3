/*
 * Builds the rows of the device picker list, showing each device's name and IP, with a marker icon
 * only on the selected row. Rows are recycled through a ViewHolder stored as the view's tag. A
 * name saved in the picker's preferences under the device IP replaces the device's own name and is
 * written into the DeviceInfo object itself.
 */
package com.evretix.live.mobile.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.adapter.BaseListAdapter;
import com.evretix.live.mobile.bean.DeviceInfo;

class DeviceListAdapter extends BaseListAdapter<DeviceInfo> {
	final DevicePopupWindow picker;

	public DeviceListAdapter(DevicePopupWindow picker, Context context) {
		super(context);
		this.picker = picker;
	}

	/**
	 * Index of the marked row, starting at the first row; setSelectedPosition refreshes the list
	 * so every visible row checks it again.
	 */
	public int selectedPosition = 0;

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row inflates the layout and looks up its children; a recycled row reuses the
		// holder from its tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.device_list_item, null);
			holder = new ViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_device_name);
			holder.ipView = (TextView) convertView.findViewById(R.id.tv_device_ip);
			holder.iconView = (ImageView) convertView.findViewById(R.id.t1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == selectedPosition) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's space in the layout, unlike GONE.
			holder.iconView.setVisibility(View.INVISIBLE);
		}

		DeviceInfo device = items.get(position);
		// Looks up a user-given name keyed by IP; a null or empty result keeps the device's
		// existing name.
		String savedName = picker.sharePrefs.getKeyValue(device.ip);
		if (!TextUtils.isEmpty(savedName)) {
			device.name = savedName;
		}
		holder.nameView.setText(device.name);
		holder.ipView.setText("(" + device.ip + ")");
		return convertView;
	}
}
