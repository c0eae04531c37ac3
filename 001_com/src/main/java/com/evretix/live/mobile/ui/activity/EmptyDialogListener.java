/*
 * Dialog click listener that does nothing for any button; it only keeps the OnDemandActivity it
 * was created for.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final OnDemandActivity activity;

    EmptyDialogListener(OnDemandActivity onDemandActivity) {
        this.activity = onDemandActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
