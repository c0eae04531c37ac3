/*
 * Reports a failed address parse: it shows a black toast from the application context, then sends
 * a reply_channel broadcast through the view's context.
 */
package com.evretix.live.mobile.player;

import android.content.Intent;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.util.ToastText;

/**
 * 地址解析失败，返回直播界面
 */
class ParseFailedTask implements Runnable {

    final PlayerView view;

    ParseFailedTask(PlayerView view) {
        this.view = view;
    }

    public void run() {
    	ToastText.toastBlack(HDPApplication.getInstance(), "地址解析失败,返回直播", true);

        Intent replyIntent = new Intent();
        replyIntent.setAction("reply_channel");
        view.context.sendBroadcast(replyIntent);
    }
}
