/*
 * Reports the result of the anonymous login started by AnonymousLoginClickListener as a toast on
 * that listener's activity: the SDK exception's message on failure, a fixed success message
 * otherwise.
 */
package com.evretix.live.mobile.ui.activity;

import com.evretix.live.mobile.util.ToastText;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.exception.CyanException;

class AnonymousLoginCallBack implements CallBack {

    final AnonymousLoginClickListener clickListener;

    AnonymousLoginCallBack(
            AnonymousLoginClickListener anonymousLoginClickListener) {
        clickListener = anonymousLoginClickListener;
    }

    /**
     * Only shows error_msg from the SDK exception; no retry is made and no state changes here.
     */
    @Override
    public void error(CyanException exception) {
        ToastText.toastBlack(clickListener.activity,
                exception.error_msg, true);
    }

    @Override
    public void success() {
        ToastText.toastBlack(clickListener.activity, "登录成功", true);
    }
}
