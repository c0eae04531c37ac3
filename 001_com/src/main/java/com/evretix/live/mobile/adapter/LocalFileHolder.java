/*
 * Caches a file row's icon, title, path and size views so recycled rows skip findViewById.
 */
package com.evretix.live.mobile.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LocalFileHolder {

    ImageView iconView;
    TextView pathView;
    TextView sizeView;
    TextView titleView;

    final LocalFileAdapter adapter;

    LocalFileHolder(LocalFileAdapter localFileAdapter) {
        this.adapter = localFileAdapter;
    }
}
