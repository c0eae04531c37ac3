/*
 * Dialog button handler that starts an Intent prepared in advance from ChannelListActivity. A
 * confirmation dialog can therefore hold a launch back until the user agrees.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class DialogContinueListener implements android.content.DialogInterface.OnClickListener {
    private final Intent intent;
    private final ChannelListActivity activity;

    DialogContinueListener(ChannelListActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.startActivity(intent);
    }
}
