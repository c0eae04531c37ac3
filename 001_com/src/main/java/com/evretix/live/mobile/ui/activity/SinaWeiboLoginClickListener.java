/*
 * Starts the comment SDK's authorization with code 2, passing CommentByLoginActivity; only the
 * code differs from the QQ and Sohu listeners.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

class SinaWeiboLoginClickListener implements View.OnClickListener {

    final CommentByLoginActivity activity;

    SinaWeiboLoginClickListener(CommentByLoginActivity commentByLoginActivity) {
        activity = commentByLoginActivity;
    }

    @Override
    public void onClick(View view) {
        activity.cyanSdk.startAuthorize(2, activity);
    }
}
