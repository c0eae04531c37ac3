/*
 * Handler subclass that only stores its OnDemandListActivity and adds no message handling of its
 * own.
 */
package com.evretix.live.mobile.ui.activity;

import android.os.Handler;

class ListHandler extends Handler {
    final OnDemandListActivity activity;

    ListHandler(OnDemandListActivity onDemandListActivity) {
        this.activity = onDemandListActivity;
    }
}
