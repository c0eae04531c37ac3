/*
 * Model that maps channel type ids to drawable icons and starts a background load of featured
 * types. dispatch with type 100 records it as currentType, stamps a request indicator and hands a
 * FeaturedTypesTask to the application's executor; other types are ignored. Instances come only
 * from newInstance because the constructor is private, and reset clears only the cache entry for
 * currentType.
 */
package com.evretix.live.mobile.model;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.db.dao.ChannelTypeDao;
import com.evretix.live.mobile.util.LogHdp;

import java.util.List;

/**
 * @desp 频道分类ID Model
 * 
 */
public class ChannelIconModel extends BaseModel {

    ChannelTypeDao channelDao;

    private ChannelIconModel() {
        channelDao = ChannelTypeDao.getInstance(HDPApplication.getInstance());
    }

    /**
     * Sets an icon on each type in place; null or empty input does nothing. Ids -101 to -108 and 1
     * to 6 each map to their own drawable, and every other id falls to ct_new, for example 7 or
     * -109. Example: a type with id -103 gets ct_net_share.
     */
    void applyIcons(List<ChannelType> types) {
        if (null == types || types.size() == 0) {
            return;
        }
        for (ChannelType type : types) {
            int iconRes = R.drawable.ct_new;
            switch (type.getId()) {
                case -108:
                    iconRes = R.drawable.ct_wlan;
                    break;
                case -106:
                    iconRes = R.drawable.ct_file;
                    break;
                case -107:
                    iconRes = R.drawable.ct_ondemand;
                    break;
                case -105:
                    iconRes = R.drawable.ct_diy;
                    break;
                case -104:
                    iconRes = R.drawable.ct_net_collect;
                    break;
                case -103:
                    iconRes = R.drawable.ct_net_share;
                    break;
                case -102:
                    iconRes = R.drawable.ct_hk;
                    break;
                case -101:
                    iconRes = R.drawable.ct_local;
                    break;
                case 1:
                    iconRes = R.drawable.ct_hd;
                    break;
                case 2:
                    iconRes = R.drawable.ct_cctv;
                    break;
                case 3:
                    iconRes = R.drawable.ct_province;
                    break;
                case 4:
                    iconRes = R.drawable.ct_sport;
                    break;
                case 5:
                    iconRes = R.drawable.ct_yong;
                    break;
                case 6:
                    iconRes = R.drawable.ct_digital;
                    break;
                default:
                    iconRes = R.drawable.ct_new;
                    break;
            }
            type.setIconRes(iconRes);
        }
    }

    boolean inRange(int value, int min, int max) {
        return value >= min && value <= max;
    }

    public static ChannelIconModel newInstance() {
        return new ChannelIconModel();
    }

    private void loadIcons() {
        // The indicator is set before the task is queued, so the task's isLastRequest check
        // compares against this request's time.
        long requestTime = System.currentTimeMillis();
        setRequestIndicator(currentType, requestTime);
        FeaturedTypesTask task = new FeaturedTypesTask(this, requestTime);
        HDPApplication.getInstance().execute(task);
    }

    @Override
    public void reset() {
        LogHdp.w(tag, "reset program data");
        removeCache(currentType);
        loading = false;
        skipNext = false;
    }

    /**
     * args are ignored; the result is whatever is cached under type, or null if nothing is.
     */
    public Object getCached(int type, Object... args) {
        return getCache(type);
    }

    public void dispatch(int type, Object... args) {
        switch (type) {
            case 100:
                // Only type 100 is handled. currentType must be set before loadIcons, because the
                // indicator is built from it.
                currentType = type;
                loadIcons();
                break;
            default:
                break;
        }
    }
}
