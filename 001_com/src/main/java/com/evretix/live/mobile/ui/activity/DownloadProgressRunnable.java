/*
 * Applies one plugin download progress value to InitActivity; DownloadReceiver posts it to the UI
 * thread for each progress broadcast.
 */
package com.evretix.live.mobile.ui.activity;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.db.dao.PluginDao;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.ToastText;

class DownloadProgressRunnable implements Runnable {

    final DownloadReceiver receiver;

    private final int progress;

    DownloadProgressRunnable(DownloadReceiver downloadReceiver, int progress) {
        this.receiver = downloadReceiver;
        this.progress = progress;
    }

    @Override
    public void run() {
        // progress is in the bar's own units (the broadcast's size value), and the percentage is
        // derived from the bar's max, e.g. 300 of a max of 1200 gives 25.
        receiver.activity.progressBar.setProgress(progress);
        int percent = (int) ((float) receiver.activity.progressBar.getProgress()
                / receiver.activity.progressBar.getMax() * 100.0F);
        LogHdp.printRedMsg("pro--->" + percent + "----download--sze--->" + progress);
        // The dialog view is updated only while the download dialog exists and is showing.
        if (receiver.activity.downloadDialog != null && receiver.activity.downloadDialog.isShowing()) {
            receiver.activity.downloadView.setProgress(percent);
            receiver.activity.downloadView.setMessage(String.format(
                    receiver.activity.getString(R.string.download_so),
                    "已下载" + percent + "%"));
        }

        // Reaching max counts as completion: the plugin is saved, the view shows 100% and startup
        // finishes. ProgressBar clamps values above max, so an overshooting size also completes.
        if (receiver.activity.progressBar.getProgress() == receiver.activity.progressBar.getMax()) {
            PluginDao.getInstance(HDPApplication.getInstance()).savePlugin(
                    receiver.activity.plugin);
            receiver.activity.downloadView.setProgress(100);

            receiver.activity.downloadView.setMessage(String.format(
                    receiver.activity.getString(R.string.download_so),
                    "100%"));
            ToastText.toastBlack(
                    receiver.activity.getApplicationContext(), "升级完成", true);
            receiver.activity.finishInit();
        }
    }
}
