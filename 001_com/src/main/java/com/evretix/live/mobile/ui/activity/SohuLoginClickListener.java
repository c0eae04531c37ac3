/*
 * Starts the comment SDK's authorization with code 11, passing CommentByLoginActivity; only the
 * code differs from the QQ and Sina listeners.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

class SohuLoginClickListener implements View.OnClickListener {

    final CommentByLoginActivity activity;

    SohuLoginClickListener(CommentByLoginActivity commentByLoginActivity) {
        activity = commentByLoginActivity;
    }

    @Override
    public void onClick(View view) {
        activity.cyanSdk.startAuthorize(11, activity);
    }
}
