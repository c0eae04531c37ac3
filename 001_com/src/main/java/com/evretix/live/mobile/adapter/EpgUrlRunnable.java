/*
 * Resolves playback URLs for one program through the owner's lookBackHelper. On success it records
 * the row position, copies zoomLevel into defaultZoomLevel and broadcasts the URLs with the
 * program's time and title.
 */
package com.evretix.live.mobile.adapter;

import android.content.Intent;
import android.text.TextUtils;

import com.evretix.live.mobile.bean.EPGInfo;

class EpgUrlRunnable implements Runnable {

    private final EPGInfo info;
    private final int position;
    final EpgClickListener clickListener;

    EpgUrlRunnable(EpgClickListener epgClickListener, EPGInfo info, int position) {
        this.clickListener = epgClickListener;
        this.info = info;
        this.position = position;
    }

    @Override
    public void run() {
        // Both keys are the date followed by a colon-free string: a start time of 19:30 adds 1930,
        // and the second key is built the same way from getUrl.
        String urls = this.clickListener.owner.lookBackHelper.getUrls(this.clickListener.owner.hui, this.info.getDate() + this.info.getTm().replaceAll(":", ""), this.info.getDate() + this.info.getUrl().replaceAll(":", ""));
        if (TextUtils.isEmpty(urls)) {
            // An empty or null result only posts toastRunnable; position, zoom and broadcast are
            // left untouched.
            this.clickListener.owner.handler.post(this.clickListener.owner.toastRunnable);
            return;
        }
        this.clickListener.owner.postPosition(this.position);
        this.clickListener.owner.defaultZoomLevel = this.clickListener.owner.zoomLevel;
        Intent intent = new Intent();
        intent.setAction("--------");
        intent.putExtra("head", urls);
        intent.putExtra("id", this.info.getTm());
        intent.putExtra("title", this.info.content);
        this.clickListener.owner.viewContext.sendBroadcast(intent);
    }
}
