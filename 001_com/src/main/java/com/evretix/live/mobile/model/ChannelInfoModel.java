/*
 * Model that loads channel lists for a main tab from local data access objects and reports them
 * through BaseModel. dispatch(100, tabIndex[, arg]) selects the MainTab by ordinal, stamps a
 * request indicator with the tab name and queues a ChannelInfoTask. That task calls loadChannels
 * on a background thread and caches the list under currentType. Instances are created through
 * newInstance.
 */
package com.evretix.live.mobile.model;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.base.MainTab;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.db.dao.ChannelCollectionDao;
import com.evretix.live.mobile.db.dao.ChannelInfoDao;
import com.evretix.live.mobile.db.dao.ChannelPlayHistoryDao;
import com.evretix.live.mobile.exception.RequestException;
import com.evretix.live.mobile.service.BackgroundTaskHelper;
import com.evretix.live.mobile.util.LogHdp;

import java.io.IOException;
import java.util.List;

public class ChannelInfoModel extends BaseModel {
    private ChannelInfoDao channelDao;

    private ChannelInfoModel() {
        channelDao = ChannelInfoDao.getInstance(HDPApplication.getInstance());
    }

    /**
     * Picks the data source by tab; tabs not listed return null. SEARCH expects args[0] to be a
     * String name, and TYPE expects an Integer type id. A TYPE id from 1000 to 1100 inclusive
     * first calls requestNetCollect, then reads channels by that id like any other type. Example:
     * 1005 triggers the request, 1101 does not.
     */
    List<ChannelInfo> loadChannels(MainTab tab, Object... args) throws IOException, RequestException {
        List<ChannelInfo> nonFeatured = null;
        switch (tab) {
            case HD:
                nonFeatured = channelDao.getChannelsByItemId(1);
                break;
            case HISTORY:
                nonFeatured = ChannelPlayHistoryDao.getInstance(HDPApplication.getInstance()).getPlayHistoryChannels();
                break;
            case COLLECTION:
                nonFeatured = ChannelCollectionDao.getInstance(HDPApplication.getInstance()).getCollectedChannels();
                break;
            case SEARCH:
                nonFeatured = ChannelInfoDao.getInstance(HDPApplication.getInstance()).searchByName((String) args[0]);
                break;
            case TYPE:
                Integer typeId = (Integer) args[0];
                if (typeId >= 1000 && typeId <= 1100) {
                    BackgroundTaskHelper.instance().requestNetCollect();
                }
                nonFeatured = channelDao.getChannelsByItemId(typeId);
                break;
            default:
                break;
        }
        return nonFeatured;
    }

    public static ChannelInfoModel newInstance() {
        return new ChannelInfoModel();
    }

    private void submit(MainTab t, Object... args) {
        long requestTime = System.currentTimeMillis();
        // The tab name is the condition, so a task matches only if both its time and its tab agree
        // with the latest submit.
        setRequestIndicator(currentType, requestTime, new String[]{t.toString()});
        ChannelInfoTask task = new ChannelInfoTask(this, t, requestTime, args);
        HDPApplication.getInstance().execute(task);
    }

    @Override
    public void reset() {
        LogHdp.w(tag, "reset program data");
        // Clears only the cache entry of currentType, leaving other types cached.
        removeCache(currentType);
        loading = false;
        skipNext = false;
    }

    public Object getCached(int type, Object... args) {
        return getCache(type);
    }

    public void dispatch(int type, Object... args) {
        switch (type) {
            case 100:
                if (args == null || args.length <= 0) {
                    return;
                }
                // args[0] must be an Integer ordinal of MainTab; an index outside values() throws
                // ArrayIndexOutOfBoundsException. Only args[1] is passed on, and any further args
                // are ignored.
                int tabIndex = (Integer) args[0];
                currentType = type;
                MainTab t = MainTab.values()[tabIndex];
                if (args.length > 1) {
                    submit(t, args[1]);
                } else {
                    submit(t);
                }
                break;
            default:
                break;
        }
    }
}
