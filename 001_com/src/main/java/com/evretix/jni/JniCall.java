/*
 * Static string helpers: two return values stored in AppPreferences, and one fetches a server
 * timestamp over HTTP.
 */
package com.evretix.jni;

import android.util.Log;

import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.util.HttpUtil;

import org.json.JSONObject;

public class JniCall {

	public static String GetUpkey() {
		return AppPreferences.getInstance().getUrlEncodeKeyTag();
	}

	public static String getTime() {
		long stime = 0;
		try {
			String url = "http://api.letv.com/time";
			String ret = HttpUtil.executeHttpGet(url);
			JSONObject json = new JSONObject(ret);
			stime = json.getLong("stime");
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		// If the request or JSON parsing fails, stime keeps its initial value, so the result is
		// "0".
		return String.valueOf(stime);
	}

	public static String getTumd5() {
		return AppPreferences.getInstance().getStartPosterMd5();
	}
}
