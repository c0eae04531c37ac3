package com.evretix.live.mobile.ui.activity;

import android.view.View;

class AuthorizeThreeClickListener implements View.OnClickListener {

    final CommentByLoginActivity activity;

    AuthorizeThreeClickListener(CommentByLoginActivity commentByLoginActivity) {
        activity = commentByLoginActivity;
    }

    @Override
    public void onClick(View view) {
        activity.cyanSdk.startAuthorize(3, activity);
    }
}
