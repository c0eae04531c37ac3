/*
 * Only when BootShield is enabled, this replaces view.url with BootShield's recorded form of the
 * text and then posts ApplyRecordedUrlTask to the main looper; otherwise it does nothing.
 */
package com.evretix.live.mobile.player;

import android.os.Handler;
import android.os.Looper;

import com.evretix.live.mobile.util.BootShield;

class RecordUrlTask implements Runnable {

    final PlayerView view;
    private final String text;

    RecordUrlTask(PlayerView view, String text) {
        this.view = view;
        this.text = text;
    }

    public void run() {
        if (BootShield.getInstance().getEnable()) {
        	view.url = BootShield.getInstance().recordUrl(text);
            new Handler(Looper.getMainLooper()).post(new ApplyRecordedUrlTask(this));
        }
    }
}
