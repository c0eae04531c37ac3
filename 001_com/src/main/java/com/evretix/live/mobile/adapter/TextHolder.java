/*
 * Holds a row's title and subtitle views for reuse.
 */
package com.evretix.live.mobile.adapter;

import android.widget.TextView;

public class TextHolder {
    TextView subtitleView;
    TextView titleView;
}
