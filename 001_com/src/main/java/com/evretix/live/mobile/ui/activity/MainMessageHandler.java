/*
 * Handles MainActivity's upload messages and keeps one progress dialog in step with them. Codes
 * 100 and 101 show the dialog with a received or parsing message, and 102 dismisses it and reports
 * failure. Code 103 dismisses it, reports the import and broadcasts REFRESH_MAIN_GRID. Code 105
 * shows message.obj as an alert, and other codes do nothing.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler {

    final MainActivity activity;

    MainMessageHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 100:
            // The isShowing check stops repeated 100 or 101 messages from calling show on a
            // visible dialog; the text is updated either way.
            activity.progressDialog.setMessage("接收到上传文件");
            if (!activity.progressDialog.isShowing())
                activity.progressDialog.show();
            break;
        case 101:
            activity.progressDialog.setMessage("正在解析文件");
            if (!activity.progressDialog.isShowing())
                activity.progressDialog.show();
            break;
        case 102:
            if (activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            activity.showToast("文件上传失败");
            if (activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            break;
        case 103:
            if (activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            activity.showToast("导入节目完成\n由主页Diy入口进入");
            Intent intent = new Intent();
            intent.setAction("REFRESH_MAIN_GRID");
            // The refresh broadcast follows the toast and goes out only after an import completes.
            activity.sendBroadcast(intent);
            break;
        case 105:
            // message.obj must be non-null; its toString becomes the alert text.
            activity.showAlert(message.obj.toString());
            if (activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            break;
        }

    }
}
