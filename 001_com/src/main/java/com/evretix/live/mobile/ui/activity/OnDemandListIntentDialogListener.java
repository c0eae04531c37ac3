package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

/** Starts the given intent for a result when the dialog button is clicked. */
class OnDemandListIntentDialogListener implements DialogInterface.OnClickListener {
    final OnDemandListActivity activity;
    private final Intent intent;

    OnDemandListIntentDialogListener(OnDemandListActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request code 201 is what the activity gets back in onActivityResult, so both places must
        // use the same value.
        activity.startActivityForResult(intent, 201);
    }
}
