/*
 * Downloads the update package in the background, then installs it. onPreExecute shows a progress
 * dialog that carries a cancel listener for this task. doInBackground builds the channel-specific
 * address, streams the body into update.apk in the app's files folder and publishes each new whole
 * percent. onPostExecute closes the dialog and calls installApk, or shows 下载失败 on failure. While
 * cancelled is true, dialog updates and the install are skipped.
 */
package com.evretix.live.mobile.ui.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.evretix.live.mobile.R;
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

class SettingApkDownloadTask extends AsyncTask<String, Integer, Boolean> {
	
    boolean cancelled = false;
    ProgressDialog progressDialog;
    
    final MoreSettingActivity activity;
    
    SettingApkDownloadTask(MoreSettingActivity moreSettingActivity) {
        this.activity = moreSettingActivity;
    }

    protected Boolean downloadApk(String... urlArray) {
        // At least the base URL and the version name are needed; fewer arguments return false
        // without any request.
        if (urlArray != null && urlArray.length > 1) {
            String channel = Util.getMetaDataValue("BaiduMobAd_CHANNEL", "HDPMOBILE");
            String url = urlArray[0];
            String versionName = urlArray[1];
            
            // Package file name depends on the distribution channel
            if ("HDPMOBILE".equalsIgnoreCase(channel)) {
                // With base B and version 2.1, the default channel gives B + HDPMOBILE_2.1.apk,
                // and channel xyz gives B + xyz/HDPMOIBLE_xyz_2.1.apk.
                url = url + "HDPMOBILE_" + versionName + ".apk";
            } else {
                url = url + channel + "/HDPMOIBLE_" + channel + "_" + versionName + ".apk";
            }
            
            LogHdp.i(this.activity.logTag, "UpdateApk url is:" + url);
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.connect();
                // Only status 200 counts as success; any other code returns false.
                if (connection.getResponseCode() == 200) {
                    int fileSize = connection.getContentLength();
                    is = connection.getInputStream();
                    
                    // The folder is recorded on the activity before the file is written, and any
                    // earlier update.apk is deleted first.
                    this.activity.updateDir = this.activity.getFilesDir().toString();
                    File apkFile = new File(this.activity.updateDir, "update.apk");
                    if(apkFile.exists()){
                        apkFile.delete();
                    }                       
                    try {
                        Runtime.getRuntime().exec(new String[] { "chmod", "644", apkFile.getAbsolutePath() });
                    } catch (IOException e){}                                   
                    fos = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[1024];
                    int length;
                    long downloadSize = 0;
                    int perSize = -1;
                    // The loop ends as soon as read returns 0 or -1.
                    while ((length = is.read(buffer)) > 0) {
                        downloadSize += length;
                        // Float arithmetic: 512 KiB received out of 2048 KiB gives 25; progress is
                        // published only when the percent grows, so each value is sent once.
                        int newPerSize = (int) ((((float) downloadSize) / ((float) fileSize)) * 100.0f);
                        if (newPerSize > perSize) {
                            publishProgress(newPerSize);
                            perSize = newPerSize;
                        }
                        fos.write(buffer, 0, length);
                    }
                    fos.close();
                    is.close();
                    return true;
                }
                return false;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    protected void onDownloadFinished(Boolean result) {
        if (!this.cancelled) {
            this.progressDialog.dismiss();
        }
        // A failed download shows the toast whether or not it was cancelled; a successful one
        // installs only when not cancelled.
        if (result) {
            if (!this.cancelled) {
                this.activity.installApk();
                return;
            }
            return;
        }
        this.activity.showShortToast("下载失败");
    }

    protected void onDownloadProgress(Integer... progress) {
        if (!this.cancelled) {
            this.progressDialog.setProgress(progress[0]);
            // The message reads, for example, 正在下载升级包25%.
            this.progressDialog.setMessage(String.format("正在下载升级包%s", progress[0] + "%"));
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return downloadApk(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onDownloadFinished(result);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        onDownloadProgress(progress);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog exists before the background work starts, so progress callbacks always have
        // it to update.
        this.progressDialog = DialogUtil.createProgressDialog(this.activity, this.activity.getString(R.string.def_dialog_title), null, new DownloadCancelListener(this));
        this.progressDialog.show();
    }
}
