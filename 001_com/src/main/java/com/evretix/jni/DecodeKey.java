/*
 * Loads a native library from the app files folder on first class use and exposes one native
 * string function.
 */
package com.evretix.jni;

import com.evretix.live.mobile.HDPApplication;

public class DecodeKey {

	public native static String StringFromJni(String data, String key);

	//动态加载库
	static {
		System.load(HDPApplication.getInstance().getFilesDir().getAbsolutePath()+"/"+"liburlKey_new_enc.so");
	}
	
	
}
