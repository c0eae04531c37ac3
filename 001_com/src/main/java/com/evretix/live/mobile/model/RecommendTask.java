/*
 * Fetches the recommended-app list from AppConfig.appInfoUrl through the controller's provider,
 * parses it with Gson, and caches it under the request code. A non-empty list is cached and
 * notified. Otherwise, if the request is still the latest, the entry is cleared and a notification
 * carries the status code.
 */
package com.evretix.live.mobile.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.evretix.live.mobile.base.AppConfig;
import com.evretix.live.mobile.bean.RecommendApp;
import com.evretix.live.mobile.exception.RequestException;
import com.evretix.live.mobile.util.LogHdp;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

class RecommendTask implements Runnable {

	final RecommendController owner;

	private final long requestTime;
	private final int requestType;

	RecommendTask(RecommendController owner, int what, long requestTime) {
		this.owner = owner;
		this.requestType = what;
		this.requestTime = requestTime;
	}

	@Override
	public void run() {
		owner.loading = true;
		// Unlike the channel tasks, a stale request here still posts a notification with argument
		// 100 before returning.
		if (!owner.isLastRequest(requestType, requestTime)) {
			owner.postNotifyWithArg(requestType, 100);
			return;
		}
		// Status stays 100 for a null response, an empty list or a body that is not the list.
		// It becomes 104 on RequestException and 103 on IOException.
		int status = 100;
		LogHdp.d(owner.tag, "REQUESTING");
		try {
			String json = owner.provider
					.getData(AppConfig.appInfoUrl, null);
			if (json != null) {
				// The token supplies the full generic type, so Gson builds RecommendApp objects
				// instead of untyped maps.
				Type type = new RecommendListToken(this).getType();
				List<RecommendApp> recommendList = new Gson().fromJson(json,
						type);
				if (recommendList != null && recommendList.size() > 0) {
					owner.putCache(requestType, recommendList);
					owner.postNotify(requestType);
					return;
				}
			}
		} catch (RequestException e) {
			e.printStackTrace();
			status = 104;
		} catch (IOException e) {
			e.printStackTrace();
			status = 103;
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		if (owner.isLastRequest(requestType, requestTime)) {
			owner.removeCache(requestType);
			owner.postNotifyWithArg(requestType, status);
		}
	}
}
