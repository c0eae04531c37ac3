/*
 * Handles taps in the local file list. A folder reloads the list with its contents. A file opens
 * in PlayLocalMediaActivity only if a video thumbnail can be made for it; otherwise message 101
 * goes to the activity's handler.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.evretix.live.mobile.util.DensityUtil;

import java.io.File;

class LocalFileItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityLocalFile activity;

    LocalFileItemClickListener(ActivityLocalFile activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = this.activity.files.get(position);
        if (file.isDirectory()) {
            this.activity.loadDirectory(file.getAbsolutePath());
            return;
        }
        int screenWidth = DensityUtil.ScreenWidth(this.activity);
        // The thumbnail only tests whether the file is a video; a 1080 px screen, for example,
        // asks for 202 by 253 px.
        Bitmap bitmap = this.activity.getVideoThumbnail(file.getAbsolutePath(), (screenWidth * 3) / 16, (screenWidth * 15) / 64, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        if (bitmap != null) {
            Intent intent = new Intent();
            intent.setClass(this.activity, PlayLocalMediaActivity.class);
            intent.putExtra("path", file.getPath());
            intent.putExtra("title", file.getName());
            this.activity.startActivity(intent);
            // The bitmap is not shown anywhere, so it is recycled right after playback is started.
            bitmap.recycle();
            return;
        }
        this.activity.handler.obtainMessage(101).sendToTarget();
    }
}
