/*
 * Downloads an update APK for InitActivity in the background while a progress dialog shows the
 * percentage, then asks the activity to install it. The task is started with a base URL and a
 * version string. onPreExecute opens a cancellable dialog, doInBackground streams the file into
 * the app's files directory and publishes progress, and onPostExecute either installs the file or
 * reports failure and tells StartCheckManager to ignore the new version. The cancelled flag, set
 * by CancelDownloadListener, keeps the dialog and the installer from being touched after the user
 * cancels.
 */
package com.evretix.live.mobile.ui.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.service.StartCheckManager;
import com.evretix.live.mobile.util.DialogUtil;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadTask extends AsyncTask {

    final InitActivity activity;

    /**
     * Created in onPreExecute, so updateProgress and handleResult depend on onPreExecute having
     * run first.
     */
    ProgressDialog progressDialog;

    /**
     * Set by CancelDownloadListener; checked before touching the dialog or installing, so a
     * cancelled download does nothing visible.
     */
    boolean cancelled = false;

    ApkDownloadTask(InitActivity initActivity) {
        this.activity = initActivity;
        this.progressDialog = null;
        this.cancelled = false;
    }

    /**
     * Expects params[0] as the base URL that the file name is appended to and params[1] as the
     * version; fewer than two params, a non-200 response or an I/O error all yield false.
     */
    protected Boolean downloadApk(String... params) {
        if (params != null) {

            if (params.length > 1) {
                // The channel meta-data defaults to HDPMOBILE. For example, base B and version 3.1
                // in the default channel give B + HDPMOBILE_3.1.apk, while channel xyz gives B +
                // xyz/ followed by a file name built from the channel and the version.
                String channel = Util.getMetaDataValue("BaiduMobAd_CHANNEL",
                        "HDPMOBILE");

                String baseUrl = params[0];
                String version = params[1];
                String apkUrlString = "";

                if ("HDPMOBILE".equalsIgnoreCase(channel)) {
                    apkUrlString = baseUrl + "HDPMOBILE_" + version + ".apk";
                } else {
                    apkUrlString = baseUrl + channel + "/HDPMOIBLE_" + channel
                            + "_" + version + ".apk";
                }

                LogHdp.i(this.activity.logTag, "UpdateApk url is:"
                        + apkUrlString);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            apkUrlString).openConnection();
                    connection.connect();
                    if (connection.getResponseCode() != 200)
                        return false;

                    int len = connection.getContentLength();
                    InputStream inputStream = connection
                            .getInputStream();
                    // The directory is recorded on the activity, where other activity code can
                    // find update.apk; any earlier update.apk is deleted so the write starts from
                    // an empty file.
                    this.activity.apkDirectory = this.activity.getFilesDir().toString();
                    File apkFile = new File(this.activity.apkDirectory, "update.apk");
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }

                    try {
                        String[] cmd = { "chmod", "644",
                                apkFile.getAbsolutePath() };
                        Runtime.getRuntime().exec(cmd);
                    } catch (IOException ignored) {
                    }
                    FileOutputStream outputStream = new FileOutputStream(
                            apkFile);
                    byte[] buffer = new byte[1024];
                    long total = 0L;
                    int lastPercent = -1;
                    int readNum;
                    while (true) {
                        readNum = inputStream.read(buffer);
                        // read returns -1 at end of stream, which ends the loop.
                        if (readNum <= 0)
                            break;
                        total += readNum;
                        // Percent of bytes received over the Content-Length, e.g. 512000 of
                        // 1024000 gives 50; progress is published only when the percentage rises,
                        // so there is at most one update per whole percent rather than one per 1
                        // KB buffer.
                        int percent = (int) ((float) total / len * 100.0F);
                        if (percent > lastPercent) {
                            publishProgress(new Integer[] { Integer
                                    .valueOf(percent) });
                        }
                        lastPercent = percent;
                        outputStream.write(buffer, 0, readNum);
                    }
                    outputStream.close();
                    inputStream.close();
                    return true;

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();

                }

            }
        }
        return false;
    }

    /**
     * Runs on the UI thread. On success it installs only if the user did not cancel; any failure
     * shows a short toast and sends MSG_IGNORE_NEW_VERSION to StartCheckManager.
     */
    protected void handleResult(Boolean success) {
        if (!this.cancelled)
            this.progressDialog.dismiss();
        if (success) {
            if (!this.cancelled)
                this.activity.installUpdate();
        } else {
            this.activity.showShortToast("下载失败");
            StartCheckManager.getInstance().onEvent(StartCheckManager.MSG_IGNORE_NEW_VERSION);
        }
    }

    /**
     * Mirrors the latest percentage into both the bar and the message text, e.g. 42 is shown as
     * 42%.
     */
    protected void updateProgress(Integer... progress) {
        if (!this.cancelled) {
            this.progressDialog.setProgress(progress[0]);
            this.progressDialog.setMessage(String.format("正在下载升级包%s",
                    progress[0] + "%"));
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The raw AsyncTask hands over Object varargs, which are cast to the typed arguments the
        // helper methods expect.
        return downloadApk((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog's cancel button is wired to CancelDownloadListener, which sets cancelled and
        // cancels this task.
        this.progressDialog = DialogUtil.createProgressDialog(
                this.activity,
                this.activity.getString(R.string.def_dialog_title),
                null,
                new CancelDownloadListener(this));

        this.progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        updateProgress((Integer[]) values);
    }
}
