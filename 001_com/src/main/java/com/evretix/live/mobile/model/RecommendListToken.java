/*
 * Gson TypeToken subclass that captures the generic LinkedList<RecommendApp> type for
 * deserializing.
 */
package com.evretix.live.mobile.model;

import com.google.gson.reflect.TypeToken;
import com.evretix.live.mobile.bean.RecommendApp;

import java.util.LinkedList;

class RecommendListToken extends TypeToken<LinkedList<RecommendApp>> {
	final RecommendTask owner;

	RecommendListToken(RecommendTask owner) {
		this.owner = owner;
	}
}
