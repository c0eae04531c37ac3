/*
 * Downloads the user's collected channel list over HTTP and replaces the stored categories and
 * channels with it. requestNetCollect does the blocking fetch and database writes, and
 * updateNetCollection hands that same work to the application's executor.
 */
package com.evretix.live.mobile.service;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.base.AppConfig;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.db.dao.ChannelInfoDao;
import com.evretix.live.mobile.db.dao.ChannelTypeDao;
import com.evretix.live.mobile.http.response.ChannelResponse;
import com.evretix.live.mobile.util.HttpUtil;

import java.util.List;

public class BackgroundTaskHelper {

    private BackgroundTaskHelper() {
    }

    private static BackgroundTaskHelper instance;

    public static BackgroundTaskHelper instance() {
        if (instance == null) {
            instance = new BackgroundTaskHelper();
        }
        return instance;
    }

    public void requestNetCollect() {
        String url = String.format(AppConfig.myLiveUrl, AppPreferences.getInstance().getUserId());
        ChannelResponse result = HttpUtil.get(url, ChannelResponse.class);
        if (result == null) {
            return;
        }
        List<ChannelType> types = result.getTypes();
        // A missing reply or an empty category list returns before any delete, so stored data
        // stays as it was.
        if (types == null || types.size() == 0) {
            return;
        }
        //update categories
        ChannelTypeDao typeDao = ChannelTypeDao.getInstance(HDPApplication.getInstance());
        // Old categories are deleted before the new ones are saved, each marked main = 1 first.
        typeDao.deleteType1000Range();
        for (ChannelType cType : types) {
            cType.setMain(1);
        }
        typeDao.saveTypes(types);
        //update channels
        List<ChannelInfo> netChannels = result.getChannels();
        // With categories but no channels, the categories are already replaced, yet stored
        // channels and the collect-state flag stay unchanged.
        if (netChannels == null || netChannels.size() == 0) {
            return;
        }
        ChannelInfoDao infoDao = ChannelInfoDao.getInstance(HDPApplication.getInstance());
        infoDao.deleteNetCollectChannels();
        infoDao.saveChannels(netChannels);

        // Reached only after both categories and channels were written.
        AppPreferences.getInstance().setUserNetCollectState(true);
    }

    public void updateNetCollection() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                requestNetCollect();
            }
        };
        // requestNetCollect then runs on the executor's thread, not the caller's.
        HDPApplication.getInstance().execute(run);
    }


}
