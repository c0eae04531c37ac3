/*
 * Checks the network and running services: isWifi defers to Util, and isExistService searches the
 * ActivityManager's running services by class name.
 */
package com.evretix.live.mobile.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class NetUtils {

	/**
	 * wifi是否连接或正在连接
	 */
	public static boolean isWifi(Context context) {
		return Util.isWifiDataEnable(context);
	}

	/**
	 * 服务是否正在运行
	 * @param className 服务类的全名
	 */
	public static boolean isExistService(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service; names must match exactly, so a name
		// without its package never matches.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				if (info.service.getClassName().equals(className)) {
					return true;
				}
			}
		}
		return false;
	}
}
