/*
 * Dialog button handler for ChannelListActivity that takes no action; the stored activity is never
 * read.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
    private final ChannelListActivity activity;

    DialogCancelListener(ChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
