/*
 * Background runnable that loads one on-demand category, 0, 1 or 2, from a fixed text file under
 * AppConfig.onDemandUrl. It parses each JSON array element into an OnDemand and appends it to the
 * caller's results list. On success it sends 100, 101 or 102, and OnDemandHandler starts the next
 * category. On an empty list or any exception it sends 105 with that category's message, sets
 * categoryLoaded for it and calls loadCategory for the next one itself. The chain therefore goes
 * on either way, and category 2 starts nothing.
 */
package com.evretix.live.mobile.ui.activity;

import com.evretix.live.mobile.base.AppConfig;
import com.evretix.live.mobile.bean.OnDemand;
import com.evretix.live.mobile.util.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class OnDemandLoader implements Runnable {
    private final int category;
    /**
     * Filled in place and never cleared here; its size after parsing decides between the success
     * path and the empty path, so items it already held count as found.
     */
    private final ArrayList results;
    final OnDemandActivity activity;

    OnDemandLoader(OnDemandActivity activity, int category, ArrayList results) {
        this.activity = activity;
        this.category = category;
        this.results = results;
    }

    @Override
    public void run() {
        try {
            // Waits half a second before the request; an interruption only cuts the wait short.
            Thread.sleep(500);
        } catch (Exception e) {
        }
        String result = null;
        // Any other category, or a failed request, leaves result null; parsing it then throws and
        // the catch handles it.
        switch (this.category) {
            case 0:
                result = HttpUtil.getReSult(AppConfig.onDemandUrl + "playtv.txt");
                break;
            case 1:
                result = HttpUtil.getReSult(AppConfig.onDemandUrl + "letvmovie.txt");
                break;
            case 2:
                result = HttpUtil.getReSult(AppConfig.onDemandUrl + "hottv.txt");
                break;
        }
        try {
            // A null or non-array response fails here and ends in the catch block, which reports
            // the category as not found, the same as an empty array.
            JSONArray marray = new JSONArray(result);
            int i;
            if (this.category == 0) {
                for (i = 0; i < marray.length(); i++) {
                    // A missing key or a non-integer obj_id throws JSONException and abandons the
                    // category, even if earlier entries were already appended.
                    JSONObject json = new JSONObject(marray.get(i).toString());
                    OnDemand demand = new OnDemand();
                    demand.setObj_id(json.getInt("obj_id"));
                    demand.setObj_type(json.getString("obj_type"));
                    demand.setOrientation(json.getString("orientation"));
                    demand.setPic(json.getString("pic"));
                    demand.setSummary(json.getString("summary"));
                    demand.setTitle(json.getString("title"));
                    demand.setUrls(json.getString("urls"));
                    this.results.add(demand);
                }
                if (this.results.size() > 0) {
                    // Only the message code goes out, since the handler reads the activity's lists
                    // itself; categoryLoaded is not set on this path.
                    this.activity.handler.obtainMessage(100).sendToTarget();
                    return;
                }
                this.activity.handler.obtainMessage(105, "没有找到玩机指南类节目").sendToTarget();
                // This thread marks category 0 done and starts the next one, because the handler
                // chains only after success.
                this.activity.categoryLoaded[0] = true;
                this.activity.loadCategory(1);
                return;
            } else if (this.category == 1) {
                for (i = 0; i < marray.length(); i++) {
                    JSONObject json = new JSONObject(marray.get(i).toString());
                    OnDemand demand = new OnDemand();
                    demand.setObj_id(json.getInt("obj_id"));
                    demand.setObj_type(json.getString("obj_type"));
                    demand.setOrientation(json.getString("orientation"));
                    demand.setPic(json.getString("pic"));
                    demand.setSummary(json.getString("summary"));
                    demand.setTitle(json.getString("title"));
                    demand.setUrls(json.getString("urls"));
                    this.results.add(demand);
                }
                if (this.results.size() > 0) {
                    this.activity.handler.obtainMessage(101).sendToTarget();
                    return;
                }
                this.activity.handler.obtainMessage(105, "没有找到热门电影类节目").sendToTarget();
                this.activity.categoryLoaded[1] = true;
                this.activity.loadCategory(2);
                return;
            } else if (this.category == 2) {
                for (i = 0; i < marray.length(); i++) {
                    JSONObject json = new JSONObject(marray.get(i).toString());
                    OnDemand demand = new OnDemand();
                    demand.setObj_id(json.getInt("obj_id"));
                    demand.setObj_type(json.getString("obj_type"));
                    demand.setOrientation(json.getString("orientation"));
                    demand.setPic(json.getString("pic"));
                    demand.setSummary(json.getString("summary"));
                    demand.setTitle(json.getString("title"));
                    demand.setUrls(json.getString("urls"));
                    this.results.add(demand);
                }
                if (this.results.size() > 0) {
                    this.activity.handler.obtainMessage(102).sendToTarget();
                    return;
                }
                this.activity.handler.obtainMessage(105, "没有找到热门电视剧类节目").sendToTarget();
                // Category 2 is the last, so only the flag is set.
                this.activity.categoryLoaded[2] = true;
                return;
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Gives the same outcome as an empty result: a message toast, the category's flag set,
            // and the next category started where there is one.
            if (this.category == 0) {
                this.activity.handler.obtainMessage(105, "没有找到玩机指南类节目").sendToTarget();
                this.activity.categoryLoaded[0] = true;
                this.activity.loadCategory(1);
            } else if (this.category == 1) {
                this.activity.handler.obtainMessage(105, "没有找到热门电影类节目").sendToTarget();
                this.activity.categoryLoaded[1] = true;
                this.activity.loadCategory(2);
            } else if (this.category == 2) {
                this.activity.handler.obtainMessage(105, "没有找到热门电视剧类节目").sendToTarget();
                this.activity.categoryLoaded[2] = true;
            }
        }
    }
}
