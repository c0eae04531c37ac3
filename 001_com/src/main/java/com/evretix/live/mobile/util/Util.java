/*
 * Static helpers that find the local IPv4 address, read manifest meta-data through the
 * HDPApplication instance, check connectivity through ConnectivityManager and turn a view into a
 * rectangle in window coordinates. The network checks accept different states. isNetworkAvailable
 * and the ethernet and Wi-Fi checks count a network that is still connecting. getNetState needs a
 * connected network and recognises only mobile and Wi-Fi.
 */
package com.evretix.live.mobile.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.base.NetworkState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class Util {

	
	public static String getIPAddress() {
		try {
			// Walks the interfaces and their addresses in enumeration order and returns the first
			// IPv4 address that is not loopback. IPv6 addresses are skipped.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// When no address is found or the enumeration throws, the four-letter string "null" is
		// returned, not a null reference.
		return "null";
	}
	/**
	 * 获取应用配置文件的Meta-Data信息数据。
	 * 
	 * @param key
	 *            Meta-Data对应的数据键名
	 * @return 返回键名对应的数据值
	 */
	public static String getMetaDataValue(String key) {

		Object ret = null;
		// Reads through the application singleton, so HDPApplication must be set up before this is
		// called.
		PackageManager pm = HDPApplication.getInstance().getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(HDPApplication
					.getInstance().getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				// get plus toString also turns non-string meta-data into text, so an integer 5
				// comes back as "5", where SmartViewHelper.getMetaValue would give null.
				ret = appInfo.metaData.get(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		return ret == null ? null : ret.toString();
	}

	/**
	 * 获取应用配置文件的Meta-Data信息数据。
	 * 
	 * @param key
	 *            Meta-Data对应的数据键名
	 * @param def
	 *            默认值，对应于Meta-Data信息中的数据值。
	 * @return 若Meta-Data信息中对应某键名的数据不存在，就返回默认值def
	 */
	public static String getMetaDataValue(String key, String def) {
		String v = getMetaDataValue(key);
		return v == null ? def : v;
	}

	/**
	 * 检测网络是否可用
	 * 
	 * @param context
	 * @return true可用 false不可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * 检测当前网络状态
	 * 
	 * @param context
	 * @return 移动网络、wifi已连接或不可用
	 */
	public static NetworkState getNetState(Context context) {
		ConnectivityManager conMgr=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info=conMgr.getActiveNetworkInfo();
		// Starts as disabled. Another active type such as ethernet, or a mobile or Wi-Fi network
		// that is still connecting, stays NET_DISABLE.
		NetworkState state=NetworkState.NET_DISABLE;
		if (info != null ) {
			int type=info.getType();
			if (type==ConnectivityManager.TYPE_MOBILE) {//mobileDataEnable
				state= info.isConnected()?NetworkState.NET_MOBILE_ON : NetworkState.NET_DISABLE;
			}else if (type==ConnectivityManager.TYPE_WIFI) {//checkNetDataEnable
				state= info.isConnected()?NetworkState.NET_WIFI_ON : NetworkState.NET_DISABLE;
			}
		}
		return state;
	}
	/**
	 * 检测有线网络数据可用
	 * 
	 * @param context
	 * @return true可用 false不可用
	 */
	public static boolean isEthernetDataEnable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 没有有线网卡的设备返回null
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * 检测wifi无线有数据可用
	 * 
	 * @param context
	 * @return true可用 false不可用
	 */
	public static boolean isWifiDataEnable(Context context) {
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 没有无线网卡的设备返回null
		NetworkInfo info = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnectedOrConnecting();
		}
	/**
	 * view转换矩形
	 * 
	 * @param view
	 * @return view在窗口中的矩形，view为null时返回null
	 */
	public static Rect viewToRect(View view) {
		if (view == null) {
			return null;
		}
		int[] location = new int[2];

		// Coordinates are relative to the window, not the screen. For a view at (100, 200) sized
		// 50 by 30, the rect is (100, 200, 150, 230). Before layout, width and height are 0.
		view.getLocationInWindow(location);
		int left = location[0];
		int top = location[1];
		int right = left + view.getWidth();
		int bottom = top + view.getHeight();

		return new Rect(left, top, right, bottom);
	}
}
