/*
 * Holds the title view of one row and the adapter that created it.
 */
package com.evretix.live.mobile.adapter;

import android.widget.TextView;

class TitleHolder {
	final PlayerChannelAdapter owner;

	TitleHolder(PlayerChannelAdapter adapter) {
		owner = adapter;
	}

    TextView titleView;

}
