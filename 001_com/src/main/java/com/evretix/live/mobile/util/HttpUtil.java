package com.evretix.live.mobile.util;

import com.evretix.live.mobile.exception.RequestException;
import com.evretix.live.mobile.http.HttpDataProvider;

import java.io.IOException;

/**
 * Static GET helpers over HttpDataProvider (text) and JsonUtil (JSON into a bean).
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";

	/**
	 * Returns the body of a 200 answer; any other status is thrown as an IOException.
	 */
	public static String executeHttpGet(String url) throws IOException {
		try {
			return HttpDataProvider.getInstance().getData(url, null);
		} catch (RequestException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Parses the body into cls; null when the request or the parse fails.
	 */
	public static <T> T executeHttpGet(String url, Class<T> cls) {
		try {
			return JsonUtil.fromJson(executeHttpGet(url), cls);
		} catch (Exception e) {
			LogHdp.e(TAG, "request failed: " + url + " " + e);
			return null;
		}
	}

	public static <T> T get(String url, Class<T> cls) {
		return executeHttpGet(url, cls);
	}

	/**
	 * The body as text, or null when the request fails.
	 */
	public static String getReSult(String url) {
		try {
			return executeHttpGet(url);
		} catch (Exception e) {
			LogHdp.e(TAG, "request failed: " + url + " " + e);
			return null;
		}
	}

	/**
	 * Saves the file at url to destPath, replacing what was there.
	 */
	public static void downloadFile(String destPath, String url) throws IOException {
		WkUtil.Download(destPath, url);
	}
}
