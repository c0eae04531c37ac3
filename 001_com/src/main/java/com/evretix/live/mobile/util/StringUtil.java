/*
 * Gives the live request key from JniCall and a contains check that is false when either string is
 * null.
 */
package com.evretix.live.mobile.util;

import com.evretix.jni.JniCall;

public class StringUtil {

	/**
	 * 直播请求头User-Key的值：服务端下发的地址密钥
	 */
	public static String get_livekey() {
		return JniCall.GetUpkey();
	}

	/**
	 * s包含sub时为true；任一为null时为false
	 */
	public static boolean contains(String s, String sub) {
		return s != null && sub != null && s.contains(sub);
	}
}
