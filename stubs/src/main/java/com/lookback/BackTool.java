/*
 * Stand-in for the look-back plug-in (files/look_back.jar, class com.lookback.BackTool) that
 * util.LookBackTool loads by name. It asks the backend stand-in, whose address is the system
 * property "lookback.server" (set by the start harness and the tests):
 * - getList(id, yyyyMMdd): the day's programmes, the file lookback/<id>/<yyyyMMdd>.json there,
 *   a JSON array of {"st": start seconds, "et": end seconds, "t": title}; "" when it has none;
 * - getBackUrls(id, start, end), start and end as yyyyMMddHHmm: the address of that programme's
 *   URL list, lookback/<id>/<start>_<end>.json, ending in "?start=" for the start time that the
 *   app appends.
 * Plain Java only: the app's class loader finds it through the system class loader.
 */
package com.lookback;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BackTool {

	private static String base() {
		String server = System.getProperty("lookback.server");
		return server == null ? null : server + "/lookback/";
	}

	public String getList(String id, String date) {
		String base = base();
		if (base == null) {
			return "";
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(base + id + "/" + date + ".json").openConnection();
			if (conn.getResponseCode() != 200) {
				return "";
			}
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			}
		} catch (Exception e) {
			return "";
		}
	}

	public String getBackUrls(String id, String start, String end) {
		String base = base();
		return base == null ? "" : base + id + "/" + start + "_" + end + ".json?start=";
	}
}
