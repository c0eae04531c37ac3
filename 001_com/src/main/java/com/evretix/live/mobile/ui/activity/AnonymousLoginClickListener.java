/*
 * On click, signs the CommentByLoginActivity's comment SDK in with a fixed guest account and hands
 * the outcome to AnonymousLoginCallBack.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

import com.sohu.cyan.android.sdk.entity.AccountInfo;

class AnonymousLoginClickListener implements View.OnClickListener {

    final CommentByLoginActivity activity;

    AnonymousLoginClickListener(CommentByLoginActivity commentByLoginActivity) {
        activity = commentByLoginActivity;
    }

    @Override
    public void onClick(View view) {
        // Each click builds a fresh AccountInfo with the same fixed guest id and nickname, so
        // every anonymous login from this listener uses one identity.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.isv_refer_id = "guestuser01";
        accountInfo.nickname = "匿名用户";
        activity.cyanSdk.setAccountInfo(accountInfo,
                new AnonymousLoginCallBack(this));
    }
}
