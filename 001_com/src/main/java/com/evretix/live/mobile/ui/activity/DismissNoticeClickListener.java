/*
 * Dismisses InitActivity's first-run notice: hides the go button, records that the first run is
 * over, sets the first-anonymous-comment flag and resumes startup through initAndCheck.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

import com.evretix.live.mobile.base.AppPreferences;

class DismissNoticeClickListener implements View.OnClickListener {

    final InitActivity activity;

    DismissNoticeClickListener(InitActivity initActivity) {
        this.activity = initActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.goButton.setVisibility(View.GONE);
        AppPreferences.getInstance().setAppFirstRun(false);
        AppPreferences.getInstance().setFirstAnonymousComment(true);
        this.activity.initAndCheck();
    }
}
