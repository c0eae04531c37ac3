/*
 * Shows channel type names in a list where only the selected row is enabled, so its look can
 * differ through the enabled state. The row padding is read once from resources, and setSelected
 * refreshes every row.
 */
package com.evretix.live.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.ChannelType;

public class ChannelTypeAdapter extends BaseListAdapter<ChannelType> {
    /**
     * Starts at the first row; a position beyond the list leaves every row disabled.
     */
    private int selected = 0;
    private int padding;

    public ChannelTypeAdapter(Context context) {
        super(context);
        initPadding(context);
    }

    private void initPadding(Context context) {
        padding = context.getResources().getDimensionPixelSize(R.dimen.player_channel_type_item_padding);
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelTypeHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.player_channel_type_item, null);
            // Padding is applied only when a row is created, and recycled rows keep it.
            convertView.setPadding(padding, padding, padding, padding);
            holder = new ChannelTypeHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_type_name);
            convertView.setTag(holder);
        } else {
            holder = (ChannelTypeHolder) convertView.getTag();
        }
        ChannelType type = items.get(position);
        // Names are shown trimmed, so "  News " appears as "News".
        holder.nameView.setText(type.getName().trim());
        // Only the selected position is enabled; every other row, recycled ones too, is disabled
        // here.
        convertView.setEnabled(selected == position);
        return convertView;
    }
}
