/*
 * Background job that loads one tab's channels for ChannelInfoModel and reports the outcome. It
 * drops itself when a newer request has replaced the model's indicator. A non-empty list is cached
 * under currentType and followed by a plain update; otherwise the cache entry is cleared and a
 * result code is posted. Codes: 100 for stale, empty or unmapped errors, 101 connect timeout, 102
 * socket timeout, 103 other I/O error, 104 request error, 105 no tab.
 */
package com.evretix.live.mobile.model;

import com.evretix.live.mobile.base.MainTab;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.exception.RequestException;
import com.evretix.live.mobile.util.LogHdp;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

class ChannelInfoTask implements Runnable {
    final ChannelInfoModel model;

    private final MainTab source;

    private final long requestTime;

    private final Object[] args;

    ChannelInfoTask(ChannelInfoModel model, MainTab source, long requestTime, Object[] args) {
        this.model = model;
        this.source = source;
        this.requestTime = requestTime;
        this.args = args;
    }

    @Override
    public void run() {

        // Default code, kept when the list is empty or when an exception not caught by its own
        // type is thrown.
        int code = 100;

        if (model.provider != null) {
            try {
                model.loading = true;
                List<ChannelInfo> responses;
                // No tab: report 105 without touching the cache.
                if (source == null) {
                    model.postNotifyWithArg(model.currentType, 105);
                    return;
                }
                // A newer submit has replaced the indicator. Report 100 and leave the cache for
                // the newer task.
                if (!model.isLastRequest(model.currentType, requestTime, source.toString())) {
                    model.postNotifyWithArg(model.currentType, 100);
                    return;
                }
                LogHdp.d(model.tag, "REQUESTING" + source);
                if (args != null && args.length > 0) {
                    responses = model.loadChannels(source, args[0]);
                } else {
                    responses = model.loadChannels(source);
                }

                if (responses != null && responses.size() > 0) {
                    model.putCache(model.currentType, responses);
                    model.postNotify(model.currentType);
                    return;
                }
            } catch (RequestException e) {
                LogHdp.e(model.tag, e.getMessage());
                code = 104;
            } catch (SocketTimeoutException e) {
                LogHdp.e(model.tag, e.getMessage());
                code = 102;
            } catch (ConnectTimeoutException e) {
                LogHdp.e(model.tag, e.getMessage());
                code = 101;
            } catch (IOException e) {
                LogHdp.e(model.tag, e.getMessage());
                code = 103;
            } catch (Exception e) {
                LogHdp.e(model.tag, e.getMessage());
            }
        }

        // Only the latest request clears the cache and reports the failure code, so a stale task
        // cannot wipe newer data.
        if (model.isLastRequest(model.currentType, requestTime, source.toString())) {
            model.removeCache(model.currentType);
            model.postNotifyWithArg(model.currentType, code);
        }
    }
}
