package com.evretix.live.mobile.ui.activity;

import android.view.View;

class AuthorizeTwoClickListener implements View.OnClickListener {

    final CommentByLoginActivity activity;

    AuthorizeTwoClickListener(CommentByLoginActivity commentByLoginActivity) {
        activity = commentByLoginActivity;
    }

    @Override
    public void onClick(View view) {
        activity.cyanSdk.startAuthorize(2, activity);
    }
}
