/*
 * Background job that downloads the episode list from the given URL and hands it to
 * PlayMediaHandler. An empty reply, or anything that fails to parse as a JSON array, sends 105 for
 * the failure toast. On success each array element, as text, becomes one entry of episodes.
 * trackLengths is sized to match with every length 0, and 106 then starts playback of the current
 * episode.
 */
package com.evretix.live.mobile.ui.activity;

import android.text.TextUtils;

import com.evretix.live.mobile.util.HttpUtil;
import com.evretix.live.mobile.util.LogHdp;

import org.json.JSONArray;

class PlayMediaFetchEpisodesRunnable implements Runnable {
    final PlayMediaActivity activity;

    private final String url;

    PlayMediaFetchEpisodesRunnable(PlayMediaActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500);
        } catch (Exception e) {
        }
        String result = HttpUtil.getReSult(url);
        if (TextUtils.isEmpty(result)) {
            activity.handler.obtainMessage(105).sendToTarget();
        } else {
            try {
                JSONArray jsonArray = new JSONArray(result);
                activity.episodes = new String[jsonArray.length()];
                activity.trackLengths = new long[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    LogHdp.v("result = ", jsonArray.get(i).toString());
                    activity.episodes[i] = jsonArray.get(i).toString();
                }
                activity.handler.obtainMessage(106).sendToTarget();
            } catch (Exception e) {
                activity.handler.obtainMessage(105).sendToTarget();
            }
        }
    }
}
