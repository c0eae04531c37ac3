/*
 * Starts RecommendTask for request code 1000 and returns its cached result. Both methods ignore
 * every other code, and getData returns null for them.
 */
package com.evretix.live.mobile.model;

import com.evretix.live.mobile.HDPApplication;

public class RecommendController extends BaseModel {

	private void loadRecommend(final int what) {
		long startTime = System.currentTimeMillis();
		setRequestIndicator(what, startTime);
		RecommendTask t = new RecommendTask(this, what, startTime);
		HDPApplication.getInstance().execute(t);
	}

	public Object getData(int type, Object... args) {
		if (type == 1000) {
			return getCache(type);
		}
		return null;
	}

	public void dispatch(int type, Object... args) {
		if (type == 1000) {
			loadRecommend(type);
		}
	}

}
