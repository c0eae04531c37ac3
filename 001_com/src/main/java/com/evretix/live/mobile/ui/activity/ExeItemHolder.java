/*
 * Plain holder for the views of one ExeActivity list row; it has no behaviour of its own, and its
 * view fields stay null until assigned.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ExeItemHolder {

    LinearLayout container;

    Button actionButton;

    ImageView icon;

    final ExeActivity activity;

    TextView subtitleText;

    View divider;

    TextView titleText;

    ExeItemHolder(ExeActivity exeActivity) {
        this.activity = exeActivity;
    }
}
