/*
 * Lists WlanEntry items, one row per entry with its name, an icon and a divider. The icon is
 * chosen by the entry's type first, then by the name's video extension. The divider is hidden on
 * the last row only.
 */
package com.evretix.live.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.ui.activity.WlanMediaActivity;

import java.util.ArrayList;

import wlan.shared.base.WlanEntry;

public class WlanFileAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept rather than copied, so later changes to it show here.
	 */
	private ArrayList<WlanEntry> items;
	private Context context;

	public WlanFileAdapter(Context context, ArrayList<WlanEntry> items) {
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
		// Every row has id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WlanFileHolder holder = null;
		if (convertView == null) {
			holder = new WlanFileHolder(this);
			convertView = View.inflate(context, R.layout.wlan_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.wlan_item_text);
			holder.dividerView = convertView
					.findViewById(R.id.wlan_item_spitline);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.wlan_item_icon);
			convertView.setTag(holder);
		} else {
			holder = (WlanFileHolder) convertView.getTag();
		}

		String name = items.get(position).getName();
		// A trailing slash is dropped for display, so "movies/" becomes "movies".
		if (name.endsWith("/")) {
			name = name.substring(0, name.length() - 1);
		} else {
			name = name.substring(0, name.length());
		}

		holder.titleView.setText(name);

		String entryType = items.get(position).getType();
		// The type check comes first, so an entry of type PC_IDENT or FS_IDENT gets its type's
		// icon even when its name looks like a video.
		if (entryType.equals(WlanMediaActivity.PC_IDENT)) {
			holder.iconView.setImageResource(R.drawable.local_pc);
		} else if (entryType.equals(WlanMediaActivity.FS_IDENT)) {
			holder.iconView.setImageResource(R.drawable.wlan_files);
		} else if (name.endsWith(".mp4") || name.endsWith(".MP4")
				|| name.endsWith(".tp") || name.endsWith(".mkv")
				|| name.endsWith(".f4v") || name.endsWith(".evo")
				|| name.endsWith(".mov") || name.endsWith(".ts")
				|| name.endsWith(".flv") || name.endsWith(".m2ts")
				|| name.endsWith(".vob") || name.endsWith(".avi")
				|| name.endsWith(".mpeg") || name.endsWith(".mpg")
				|| name.endsWith(".wmv") || name.endsWith(".wmvb")
				|| name.endsWith(".rmvb") || name.endsWith(".3gp")) {
			// Extension matching is case-sensitive apart from .mp4 and .MP4, so "clip.MKV" gets
			// the file icon.
			holder.iconView.setImageResource(R.drawable.local_video);

		} else {
			holder.iconView.setImageResource(R.drawable.local_file);
		}
		if (items.size() > 0) {
			// With three items, rows 0 and 1 show the divider and row 2 hides it.
			if (position < items.size() - 1) {
				holder.dividerView.setVisibility(View.VISIBLE);
			} else {
				holder.dividerView.setVisibility(View.GONE);
			}
		} else {
			holder.dividerView.setVisibility(View.GONE);

		}

		return convertView;
	}
}
