/*
 * Caches a grid cell's fill view, poster and title so getView can rebind recycled cells without
 * lookups.
 */
package com.evretix.live.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class OnDemandHolder {

    View fillView;
    ImageView imageView;
    TextView titleView;
    final OnDemandAdapter adapter;

    OnDemandHolder(OnDemandAdapter onDemandAdapter) {
        this.adapter = onDemandAdapter;
    }
}
