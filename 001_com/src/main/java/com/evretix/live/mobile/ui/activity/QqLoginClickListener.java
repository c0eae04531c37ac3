/*
 * Starts the comment SDK's authorization with code 3, passing CommentByLoginActivity; the Sina and
 * Sohu listeners differ only in the code.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

class QqLoginClickListener implements View.OnClickListener {

    final CommentByLoginActivity activity;

    QqLoginClickListener(CommentByLoginActivity commentByLoginActivity) {
        activity = commentByLoginActivity;
    }

    @Override
    public void onClick(View view) {
        activity.cyanSdk.startAuthorize(3, activity);
    }
}
