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
        case 1000:
            activity.showStatus("正在检查频道更新...");
            break;
        case 1001:
            activity.showStatus("正在初始化频道数据...");
            break;
        case 1003:
            activity.finishInit();
            break;
        case 1004:
            activity.showStatus("正在初始化数据...");
            break;
        case 1005:
            activity.showStatus("正在检查应用更新...");
            break;
        case 1006:
            activity.showStatus("正在检查插件更新...");
            break;
        case 1007:
            activity.runOnUiThread(new ApplyStringsRunnable(this,
                    args));
            break;
        case 1010:
            activity.showStatus("正在检查网友分享更新...");
            break;
        case 1011:
            activity.showStatus("升级数据包...");
            try {
                activity.plugin = ((Plugin) args[0]);
                if (!activity.upgradeStarted) {
                    activity.upgradeStarted = true;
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
