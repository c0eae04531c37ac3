/*
 * Drives InitActivity's plugin download from broadcasts that carry a state string under KEY_FLAG.
 * SHOW_DIALOG starts the download and its dialog, PROGRESS hands the size to
 * DownloadProgressRunnable on the UI thread, FAIL retries until maxRetryCount before giving up,
 * and SUCCESS saves the plugin and finishes startup. Both giving up and success call finishInit,
 * and any exception is only logged.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.db.dao.PluginDao;
import com.evretix.live.mobile.util.ToastText;

class DownloadReceiver extends BroadcastReceiver {

    final InitActivity activity;

    DownloadReceiver(InitActivity initActivity) {
        this.activity = initActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Broadcasts with any other action are ignored; a missing action or state makes equals
            // throw, and the outer catch swallows that.
            if (intent.getAction().equals(InitActivity.ACTION_FLAG)) {
                String state = intent
                        .getStringExtra(InitActivity.KEY_FLAG);
                if (state.equals(InitActivity.SHOW_DIALOG_FLAG)) {
                    try {
                        // downloading is set before the download starts; if starting it or its
                        // dialog throws, a FAIL state is sent through sendState.
                        activity.downloading = true;
                        activity.downloadPlugin(activity.plugin);
                        activity.showDownloadDialog(activity.plugin);
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.activity.sendState(InitActivity.FAIL_FLAG, 0);
                    }
                } else if (state.equals(InitActivity.PROGRESS_FLAG)) {
                    // A missing size extra defaults to 1.
                    int progress = intent.getIntExtra("size", 1);

                    this.activity.runOnUiThread(new DownloadProgressRunnable(
                            this, progress));
                } else if (state.equals(InitActivity.FAIL_FLAG)) {
                    // retry the download until the retry limit is reached
                    if ((activity.retryCount < activity.maxRetryCount) && activity.plugin != null) {
                        // Each failure while retryCount is below the limit increments it and
                        // retries; starting from 0 with a limit of 3, three retries run and the
                        // fourth failure gives up.
                        activity.retryCount += 1;
                        // The dialog is created only when none exists, so retries do not stack
                        // dialogs.
                        if (activity.downloadDialog == null) {
                            activity.showDownloadDialog(activity.plugin);
                        }
                        activity.downloadPlugin(activity.plugin);
                    } else {
                        // Giving up still calls onAirPlayStart and finishes startup without the
                        // plugin.
                        HDPApplication.getInstance().onAirPlayStart();
                        ToastText.toastBlack(context, "下载数据包失败！", false);
                        activity.finishInit();
                    }
                } else if (state
                        .equals(InitActivity.SUCCESS_FLAG)) {
                    // Repeats the completion steps of DownloadProgressRunnable, and also calls
                    // onAirPlayStart before finishInit.
                    activity.downloadView.setProgress(100);
                    PluginDao.getInstance(HDPApplication.getInstance())
                            .savePlugin(activity.plugin);
                    activity.downloadView.setMessage(String.format(
                            activity.getString(R.string.download_so),
                            "100%"));
                    HDPApplication.getInstance().onAirPlayStart();
                    ToastText.toastBlack(
                            activity.getApplicationContext(),
                            "下载完成", true);
                    activity.finishInit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
