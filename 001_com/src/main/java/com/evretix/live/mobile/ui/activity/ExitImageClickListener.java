/*
 * Sends every click on its view to MainActivity.openUrlInBrowser; the clicked view itself is
 * ignored.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

class ExitImageClickListener implements View.OnClickListener {

    final MainActivity activity;

    ExitImageClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.openUrlInBrowser();
    }
}
