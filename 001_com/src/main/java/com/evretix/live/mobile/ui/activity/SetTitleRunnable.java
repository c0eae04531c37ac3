/*
 * Sets InitActivity's tip text when run; the text is captured at construction, so the runnable can
 * be queued and applied later, e.g. on the UI thread.
 */
package com.evretix.live.mobile.ui.activity;

class SetTitleRunnable implements Runnable {

    final InitActivity activity;

    private final String text;

    SetTitleRunnable(InitActivity initActivity, String statusText) {
        this.activity = initActivity;
        this.text = statusText;
    }

    @Override
    public void run() {
        this.activity.tipView.setText(this.text);
    }
}
