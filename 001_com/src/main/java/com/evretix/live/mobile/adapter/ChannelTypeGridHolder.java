/*
 * Caches a group cell's container, name and icon views for recycled cells.
 */
package com.evretix.live.mobile.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ChannelTypeGridHolder {
	RelativeLayout container;
	TextView nameView;
	ImageView iconView;
}
