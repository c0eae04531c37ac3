package com.evretix.live.mobile.ui.activity;

import com.sohu.cyan.android.sdk.api.CyanSdk;

/**
 * Readies the comment SDK for the player screen off the main thread. The screen itself shows no
 * comments, so nothing is loaded into it.
 */
class CommentSdkInitTask implements Runnable {
    final PlayMediaActivity activity;

    CommentSdkInitTask(PlayMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cyanSdk = CyanSdk.getInstance(activity);
    }
}
