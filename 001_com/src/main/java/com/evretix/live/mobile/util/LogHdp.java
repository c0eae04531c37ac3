/*
 * Logging helpers that prefix every tag with a fixed marker. Most of them print only when a debug
 * flag is set; a static initializer derives that flag from the app's version name.
 */
package com.evretix.live.mobile.util;

import android.util.Log;

import com.evretix.live.mobile.base.AppState;

public final class LogHdp {

	/**
	 * Public and mutable, so it can be changed after the initializer has run.
	 */
	public static boolean isDebugVersion = false;
	
	static {
		// True when the version name contains "beta" or "debug". For example, "2.1-beta" enables
		// logging, while "2.1" leaves only i() active. This runs on first use of the class, so
		// AppState must be able to provide a version name by then.
		isDebugVersion = AppState.getInstance().getVersionName().contains("beta")
				|| AppState.getInstance().getVersionName().contains("debug");
	}
	

	
	private static String TAG = "LogHdp-->";

	public final static void d(String tag,
			String msg) {
		if(msg!=null&&isDebugVersion)Log.d(TAG + tag, msg);
	}

	public final static void debug(String tag, String msg) {
		if(msg!=null&&isDebugVersion)Log.d(TAG + tag, msg);
	}

	public final static void e(String tag,
			String msg) {
		if(msg!=null&&isDebugVersion)Log.e(TAG + tag, msg);
	}

	public final static void i(String tag, String msg) {
		// Unlike the other Log wrappers, this one ignores the debug flag and skips only null
		// messages.
		if(msg!=null)Log.i(TAG + tag, msg);
	}

	public final static void printExcep(Exception e) {
		if(isDebugVersion){
			// Prints the message first, then the stack trace.
			if(e!=null){
				System.out.println(TAG + "---printMsg--->"
						+ e.getMessage());
				e.printStackTrace();
			}
		}
	}

	public final static void printMsg(String msg) {
		if(isDebugVersion){
			System.out.println(TAG + "---printMsg--->" + msg);
		}
	}

	public final static void printRedMsg(String msg) {
		if(isDebugVersion){
			System.err.println(TAG + "---printRedMsg-->" + msg);
		}
	}

	public final static void v(String tag,
			String msg) {
		if(msg!=null&&isDebugVersion)Log.v(TAG + tag, msg);
	}

	public final static void w(String tag, String msg) {
		if(msg!=null&&isDebugVersion)Log.w(TAG + tag, msg);
	}
}
