/*
 * Maps StartCheckManager's startup events onto InitActivity. Most events only set a status line,
 * and INIT_FINISH ends startup. A newly found app version opens the update dialog on the UI
 * thread. A library update stores the plugin and starts the download chain once.
 */
package com.evretix.live.mobile.ui.activity;

import com.evretix.live.mobile.bean.Plugin;
import com.evretix.live.mobile.service.StartCheckManager;

class InitStartCheckListener implements StartCheckManager.OnStartCheckListener {

    final InitActivity activity;

    InitStartCheckListener(InitActivity initActivity) {
        activity = initActivity;
    }

    @Override
    public void onEvent(int event, Object... args) {
        switch (event) {
        case StartCheckManager.CHECKING_CHANNEL_UPDATE_PARAM:
            activity.showStatus("正在检查频道更新...");
            break;
        case StartCheckManager.DOWNLOADING_CHANNEL:
            activity.showStatus("正在初始化频道数据...");
            break;
        case StartCheckManager.INIT_FINISH:
            activity.finishInit();
            break;
        case StartCheckManager.SETUP_HDPSERVER:
            activity.showStatus("正在初始化数据...");
            break;
        case StartCheckManager.CHECKING_APP_UPDATE_PARAM:
            activity.showStatus("正在检查应用更新...");
            break;
        case StartCheckManager.CHECKING_PLUGIN_UPDATE_PARAM:
            activity.showStatus("正在检查插件更新...");
            break;
        case StartCheckManager.APP_NEW_VERSION_CHECKED:
            // The dialog work is posted to the UI thread, and args is passed to
            // ShowUpdateDialogRunnable unchanged.
            activity.runOnUiThread(new ShowUpdateDialogRunnable(this,
                    args));
            break;
        case StartCheckManager.CHECKING_NET_SHARE_UPDATE_PARAM:
            activity.showStatus("正在检查网友分享更新...");
            break;
        case StartCheckManager.UPDATE_SO_LIBRARY:
            activity.showStatus("升级数据包...");
            try {
                // args[0] must be a Plugin; a missing or wrong argument throws, and the catch then
                // finishes startup without an upgrade.
                activity.plugin = ((Plugin) args[0]);
                // upgradeStarted stops repeated UPDATE_SO_LIBRARY events from starting a second
                // download, though a later event still replaces activity.plugin.
                if (!activity.upgradeStarted) {
                    activity.upgradeStarted = true;
                    // The chain is PostReadyRunnable, then handler message 1, then a SHOW_DIALOG
                    // state.
                    activity.runOnUiThread(new PostReadyRunnable(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.finishInit();
            }
            break;
        default:
            break;
        }
    }
}
