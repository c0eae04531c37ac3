/*
 * Caches the title, info, icon and button views of one recommended app row.
 */
package com.evretix.live.mobile.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class RecommendAppHolder {
	TextView titleView;
	TextView infoView;
	ImageView iconView;
	Button actionButton;
}
