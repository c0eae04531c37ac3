/*
 * Captures the generic type List<LoopAd> so Gson can parse the cached loop-ad JSON in AppState.
 */
package com.evretix.live.mobile.base;

import com.google.gson.reflect.TypeToken;
import com.evretix.live.mobile.bean.AppUpdateInfo.LoopAd;

import java.util.List;

			class AdsTypeToken extends TypeToken<List<LoopAd>> {

				final AppState appState;

				AdsTypeToken(AppState app) {
					super();
					appState = app;
				}
}
