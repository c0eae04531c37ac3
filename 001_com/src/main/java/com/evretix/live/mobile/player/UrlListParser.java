/*
 * Fetches a JSON array of objects with a url field from path and fills view.sourceList with those
 * urls in order, then posts startPlaybackTask on the view's handler. An empty reply, an empty
 * array or any parse error posts parseFailedTask instead. It blocks for 500 ms plus the HTTP call.
 */
package com.evretix.live.mobile.player;

import android.text.TextUtils;

import com.evretix.live.mobile.util.HttpUtil;
import com.evretix.live.mobile.util.LogHdp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析播放地址列表
 */
class UrlListParser implements Runnable {

    final PlayerView view;
    private final String path;

    UrlListParser(PlayerView view, String path) {
        this.view = view;
        this.path = path;
    }

    public void run() {
    	try {
			// A fixed 500 ms pause comes before the request; an interrupt only cuts the pause
			// short.
			Thread.sleep(500);
		} catch (Exception e) {
		}
        view.urlJson = HttpUtil.getReSult(path);
        String json = view.urlJson;

        if (TextUtils.isEmpty(json)) {
            view.handler.post(view.parseFailedTask);
        } else {
            try {
            	JSONArray urls = new JSONArray(json);
                if (urls.length() > 0) {
                    // For example, [{"url":"a"},{"url":"b"}] gives sourceList {a, b}. The array is
                    // replaced before the elements are parsed, so a failing element leaves it
                    // partly filled.
                    view.sourceList = new String[urls.length()];
                    for (int index = 0; index < urls.length(); ++index) {
                    	JSONObject urlObj = new JSONObject(urls.get(index)
                                .toString());
                    	view.sourceList[index] = urlObj.getString("url");
                        LogHdp.v("url = ", view.sourceList[index]);
                    }
                    view.handler.post(view.startPlaybackTask);
                    return;
                } else {
                	view.handler.post(view.parseFailedTask);
                	return;
                }
            } catch (Exception e) {
            	// Any JSON error, such as a reply that is not an array or an element without url,
            	// ends in parseFailedTask.
            	view.handler.post(view.parseFailedTask);
            }
        }
    }
}
