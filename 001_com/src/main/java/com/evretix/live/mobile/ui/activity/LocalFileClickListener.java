/*
 * Calls ActivityLocalFile.navigateUp on any click of the view it is attached to.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

class LocalFileClickListener implements View.OnClickListener {

    final ActivityLocalFile activity;

    LocalFileClickListener(ActivityLocalFile activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.navigateUp();
    }
}
