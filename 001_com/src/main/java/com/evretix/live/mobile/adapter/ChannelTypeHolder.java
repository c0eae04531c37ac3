/*
 * Caches the name view of one channel type row between binds.
 */
package com.evretix.live.mobile.adapter;

import android.widget.TextView;

class ChannelTypeHolder {
	TextView nameView;
}
