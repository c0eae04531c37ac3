package com.evretix.live.mobile.util;

import android.util.Log;

import com.evretix.live.mobile.base.AppState;

public final class LogHdp {

	public static boolean isDebugVersion = false;
	
	static {
		isDebugVersion = AppState.getInstance().getVersionName().contains("beta")
				|| AppState.getInstance().getVersionName().contains("debug");
	}
	

	
	private static String TAG = "LogHdp-->";

	public final static void d(String paramString1,
			String paramString2) {
		if(paramString2!=null&&isDebugVersion)Log.d(TAG + paramString1, paramString2);
	}

	public final static void debug(String TAGNAME, String paramString) {
		if(paramString!=null&&isDebugVersion)Log.d(TAG + TAGNAME, paramString);
	}

	public final static void e(String paramString1,
			String paramString2) {
		if(paramString2!=null&&isDebugVersion)Log.e(TAG + paramString1, paramString2);
	}

	public final static void i(String paramString1, String paramString2) {
		if(paramString2!=null)Log.i(TAG + paramString1, paramString2);
	}

	public final static void printExcep(Exception paramException) {
		if(isDebugVersion){
			if(paramException!=null){
				System.out.println(TAG + "---printMsg--->"
						+ paramException.getMessage());
				paramException.printStackTrace();
			}
		}
	}

	public final static void printMsg(String paramString) {
		if(isDebugVersion){
			System.out.println(TAG + "---printMsg--->" + paramString);
		}
	}

	public final static void printRedMsg(String paramString) {
		if(isDebugVersion){
			System.err.println(TAG + "---printRedMsg-->" + paramString);
		}
	}

	public final static void v(String paramString1,
			String paramString2) {
		if(paramString2!=null&&isDebugVersion)Log.v(TAG + paramString1, paramString2);
	}

	public final static void w(String paramString1, String paramString2) {
		if(paramString2!=null&&isDebugVersion)Log.w(TAG + paramString1, paramString2);
	}
}
