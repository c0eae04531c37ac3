/*
 * Builds a playable URL by adding a key made from the source URL's last path segment. Sources
 * ending in "ext=m3u8&" return that keyed URL directly. For any other source, resolveUrl starts
 * UrlFetchTask on a new thread and joins it, so the call blocks; the "url" field of the JSON reply
 * is then returned. keyedUrl and fetchedUrl are shared with that task. cancel makes the running
 * resolveUrl return "", and each call clears the flag first.
 */
package com.evretix.live.mobile.player;

import android.text.TextUtils;
import android.util.Base64;

import com.evretix.jni.EncodeKey;
import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.util.LogHdp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class PlayUrlResolver {

	String keyedUrl;
	String fetchedUrl;

	private boolean cancelled;
	// Video URL解密
	private String sourceUrl;

	private boolean remoteFetch;

	public PlayUrlResolver(String url) {
		keyedUrl = "";
		fetchedUrl = "";
		cancelled = false;
		remoteFetch = false;

		sourceUrl = url;
	}

	public String resolveUrl() {
		cancelled = false;

		String result = "";
		if (sourceUrl.endsWith("ext=m3u8&")) {
			remoteFetch = false;
		}
		else {
			remoteFetch = true;
		}
		String urlWithoutQuery = sourceUrl.split("\\?")[0];
		String[] segments = urlWithoutQuery.split("/");
		String key = EncodeKey.GetKey(segments[segments.length - 1].split("\\.")[0], HDPApplication.getInstance());
		// An empty key makes the result "".
		if (!TextUtils.isEmpty(key)) {
			// The key is Base64-encoded, stripped of padding and trimmed, then appended straight
			// after sourceUrl with no separator added.
			key = Base64.encodeToString(key.getBytes(), 0).replace("=", "").trim();
			keyedUrl = sourceUrl + "key=" + key;
			if (remoteFetch) {
				Thread thread = new Thread(fetchTask);
				thread.start();
				try {
					// If the join is interrupted, the code goes on with whatever fetchedUrl holds
					// at that moment.
					thread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (TextUtils.isEmpty(fetchedUrl)) {
					result = "";
				}
				else {
					result = fetchedUrl;
				}
			}
			else {
				result = keyedUrl;
			}

		}

		if (cancelled) {
			result = "";
		}
		LogHdp.e("outr", result);
		return result;
	}

	Runnable fetchTask = new UrlFetchTask(this);
	
	/**
	 * Returns the whole body with its lines joined without breaks, or null on any exception. This
	 * includes a 10 s connect or 5 s read timeout, and an error status that makes getInputStream
	 * throw.
	 */
	public String fetchText(String path) {
		String result = null;
		URL url = null;
		HttpURLConnection conn = null;
		InputStreamReader in = null;
		try {
			url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(5000);
			conn.getResponseCode();
			in = new InputStreamReader(conn.getInputStream());
			BufferedReader reader = new BufferedReader(in);
			String line = null;
			StringBuffer sb = new StringBuffer();
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			result = sb.toString();
		} catch (Exception e) {
		} finally {
			if (conn != null)
				conn.disconnect();
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return result;
	}

	public void cancel()
	{
		cancelled = true;
	}
}
