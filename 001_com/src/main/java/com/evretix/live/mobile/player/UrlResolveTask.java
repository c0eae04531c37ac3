package com.evretix.live.mobile.player;

import android.text.TextUtils;

import com.evretix.live.mobile.service.ServerManager;
import com.evretix.live.mobile.util.LogHdp;

/**
 * 解析当前地址并播放
 */
class UrlResolveTask implements Runnable {

    final PlayerView view;

    UrlResolveTask(PlayerView view) {
        this.view = view;
    }

    public void run() {
        // Returns at once when url is null or empty, including after a failed resolve
        // cleared it.
        if (TextUtils.isEmpty(view.url)) {
            return;
        }

        if (view.clearAdOnPlay) {
            view.postShowMessage(null);
        }

        view.urlPluginResolver.stopAll();
        // p2p, letv and stop-channel addresses are rewritten before the scheme is split.
        view.prepareChannelUrl();
        // rawUrl snapshots the URL so that a result resolved for an older URL can be dropped
        // below.
        String rawUrl = view.url;
        String downloadUrl = view.url;
        String[] parts = downloadUrl.split("://");

        ServerManager.getInstance().setWebServerHeader(parts[0], downloadUrl);
        // Schemes that start with "http" and are longer, such as "http43" or "https", get a
        // resolver. Plain "http" has length 4 and skips this.
        if (parts[0].startsWith("http") && parts[0].length() > 4) {

            if (parts[0].equals("http43")) {
            	downloadUrl = view.urlPluginResolver.loadLiveSources(view.getContext(), parts[1]);
            } else {
            	downloadUrl = view.urlPluginResolver.resolvePlayUrl(view.getContext(), parts[0], parts[1]);
            }

            LogHdp.v("PlayerView", "part：" + parts[0] + "-----LiveUrl:" + downloadUrl);
        } else if (downloadUrl.contains("vendor.example") && !downloadUrl.contains("/data/vendor.example/")) {
            downloadUrl = view.urlPluginResolver.parseUrl(downloadUrl);
        } else if (downloadUrl.contains("youku.com") || downloadUrl
                .contains("tudou.com") || downloadUrl.contains("iqiyi.com") || ((downloadUrl
                .contains("sohu.com")) && (!downloadUrl
                .contains("gslb.tv.sohu.com"))) || downloadUrl.contains("letv.com") || downloadUrl
                .contains("kankan.com") || downloadUrl.contains("1905.com") || downloadUrl
                .contains("pptv.com") || ((downloadUrl.contains("qq.com")) && (!downloadUrl
                .contains("zb.v.qq.com"))) || downloadUrl.contains("56.com") || downloadUrl
                .contains("fun.tv") || downloadUrl.contains("hunantv.com") || downloadUrl
                .contains("ku6.com")) {
            downloadUrl = view.urlPluginResolver.fetchRemoteUrl(downloadUrl);
        }

        downloadUrl = view.urlPluginResolver.handleP2pUrl(downloadUrl);
        // url can change while resolving, and buffering start sets it to null, so a
        // mismatch discards this result.
        if (rawUrl.equals(view.url)) {
        	// Drops queued EVENT_SWITCH_SOURCE and EVENT_PLAY_TIMEOUT messages before acting on this
        	// result.
        	view.handler.removeMessages(PlayerView.EVENT_SWITCH_SOURCE);
            view.handler.removeMessages(PlayerView.EVENT_PLAY_TIMEOUT);

            if (!TextUtils.isEmpty(downloadUrl)) {
                if (view.checkShopUrl()) {
                	downloadUrl = view.shoppingUrl(view.url);
                }
                view.playUrl(downloadUrl);
            } else {
            	// Clearing url makes later runs return early until a new URL is set.
            	view.url = null;
                view.handler.sendEmptyMessage(PlayerView.EVENT_PLAY_TIMEOUT);
            }
        } else {
            LogHdp.d("PlayerView", "drop parsed url");
        }
    }
}
