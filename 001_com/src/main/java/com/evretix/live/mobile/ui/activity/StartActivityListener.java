/*
 * Dialog click listener that, on any button, starts the stored intent for a result with request
 * code 201, so the result returns to OnDemandActivity tagged with that code.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class StartActivityListener implements DialogInterface.OnClickListener {
    private final Intent intent;
    final OnDemandActivity activity;

    StartActivityListener(OnDemandActivity onDemandActivity, Intent intent) {
        this.activity = onDemandActivity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.startActivityForResult(this.intent, 201);
    }
}
