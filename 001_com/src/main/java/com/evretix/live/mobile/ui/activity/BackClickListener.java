/*
 * Click listener that finishes the activity it holds, plus a static helper that shows or hides the
 * title bar's left button and, when showing it, gives it the back background and attaches this
 * listener.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

import com.evretix.live.mobile.R;

public class BackClickListener implements View.OnClickListener {
    final android.app.Activity activity;

    public BackClickListener(android.app.Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the activity's title back button, which then finishes it, or hides it.
     */
    static void setBackEnabled(android.app.Activity activity, boolean enabled) {
        View leftButton = activity.findViewById(R.id.title_btn_left);
        // Layouts without a title_btn_left view are left untouched.
        if (leftButton == null) {
            return;
        }
        leftButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // Hiding only sets GONE; a listener attached earlier stays on the view.
        if (enabled) {
            leftButton.setBackgroundResource(R.drawable.sel_title_back);
            leftButton.setOnClickListener(new BackClickListener(activity));
        }
    }

    @Override
	public void onClick(View v) {
		activity.finish();
	}
}
