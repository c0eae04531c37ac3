/*
 * Declares a native key routine whose library is loaded from the app's files directory when this
 * class first initializes.
 */
package com.evretix.jni;

import android.content.Context;

import com.evretix.live.mobile.HDPApplication;

public class EncodeKey {

	public native static String GetKey(String data,Context context);

	//动态加载库
	static {
		System.load(HDPApplication.getInstance().getFilesDir().getAbsolutePath()+"/"+"liburlKey_new_enc.so");
	}
	
	
}
