package com.evretix.live.mobile.util;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;

/**
 * Converts between JSON text and objects through one lazily created, shared GsonBuilder. Empty
 * input, a null target or any Gson failure yields null instead of an exception.
 */
public class JsonUtil {
	
	private static GsonBuilder instance ;
	
	/**
	 * Synchronized, so concurrent first calls still create a single builder.
	 */
	private synchronized static GsonBuilder build() {
		if(null == instance) {
			instance = new GsonBuilder();
		}
		return instance;
	}
	
	public static <T> T fromJson(String json, Class<T> cls) {
		T object = null;
		try {
			// Each call creates a fresh Gson from the shared builder.
			if(!TextUtils.isEmpty(json))
				object = getInstance().create().fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
	
	private static GsonBuilder getInstance() {
		return build();
	}
	
	public static String toJson(Object target) {
		String jsonString = null;
		try {
			if(null != target)
				jsonString = getInstance().create().toJson(target);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	

}
