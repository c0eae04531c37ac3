/*
 * Main-thread message handler for ActivityLocalFile. Message 100 puts a new LocalFileAdapter over
 * the activity's files, or shows the empty view instead. Message 101 shows a toast for a file that
 * cannot be played. Other codes are ignored.
 */
package com.evretix.live.mobile.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evretix.live.mobile.adapter.LocalFileAdapter;
import com.evretix.live.mobile.util.ToastText;

class LocalFileHandler extends Handler {
    private final ActivityLocalFile activity;

    LocalFileHandler(ActivityLocalFile activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            // With null listedFiles, the empty view replaces the list until a folder is listed again.
            if (activity.listedFiles != null) {
                activity.adapter = null;
                // The check above tests listedFiles but the adapter is built from files, so both
                // must be filled before message 100 is sent.
                activity.adapter = new LocalFileAdapter(activity, activity.files);
                activity.fileList.setAdapter(activity.adapter);
                activity.fileList.setVisibility(View.VISIBLE);
                activity.emptyView.setVisibility(View.GONE);
            } else {
                activity.fileList.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        } else if (msg.what == 101) {
            ToastText.toastBlack(activity, "非视频文件,不能播放", true);
        }
    }
}
