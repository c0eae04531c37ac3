/*
 * Caches the title, divider and icon views of one entry row, and the adapter that made it.
 */
package com.evretix.live.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class WlanFileHolder {
    TextView titleView;
    View dividerView;
    ImageView iconView;
    final WlanFileAdapter owner;

    WlanFileHolder(WlanFileAdapter adapter) {
        owner = adapter;
    }
}
