/*
 * Holds the OnDemandListActivity given at construction; a click on the dialog button it is
 * attached to runs no code of its own.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

/** No-op dialog button listener. */
class OnDemandListEmptyClickListener implements DialogInterface.OnClickListener {
    final OnDemandListActivity activity;

    OnDemandListEmptyClickListener(OnDemandListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
