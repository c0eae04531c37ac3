/*
 * Turns the activity's path into a playable URL with one of two helpers, chosen by isSingleFile,
 * and posts the result to the handler.
 */
package com.evretix.live.mobile.ui.activity;

import android.text.TextUtils;

import com.evretix.live.mobile.util.VodHelper;
import com.evretix.live.mobile.util.VodHelper_Mov;

class ResolveUrlTask implements Runnable {
    final PlayMediaActivity activity;
    ResolveUrlTask(PlayMediaActivity act) {
        this.activity = act;
    }
    public void run() {
        if (activity.isSingleFile) {
            activity.path = VodHelper_Mov.getInstance().getVideoUrl(activity.path);
            // The single-file helper is released right after its one lookup.
            VodHelper_Mov.getInstance().release();
        }
        else {
            activity.path = VodHelper.getInstance().getVideoUrl(activity.path);
        }
        // A null or empty result posts 110, which shows the parse-error toast; any other result
        // posts 108 to start loading.
        if (TextUtils.isEmpty(activity.path)) {
            activity.handler.obtainMessage(110).sendToTarget();
        }
        else {
            activity.handler.obtainMessage(108).sendToTarget();
        }
    }
}
