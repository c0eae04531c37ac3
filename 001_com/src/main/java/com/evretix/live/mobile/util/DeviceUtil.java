/*
 * Small device helpers that read the installed package's version name and the hardware model, and
 * copy an asset to a file path.
 */
package com.evretix.live.mobile.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DeviceUtil {

	/**
	 * 应用版本名，取不到时为""
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The empty string tells callers that no version was found for this package.
			return "";
		}
	}

	/**
	 * 手机型号
	 */
	public static String getModelPhone(Context context) {
		return Build.MODEL;
	}

	/**
	 * 把assets中的文件复制到destPath，失败时只打印
	 */
	public static void copyApkFromAssets(Context context, String fileName, String destPath) {
		try {
			InputStream is = context.getAssets().open(fileName);
			FileOutputStream fos = new FileOutputStream(destPath);
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8 KB chunks until read returns -1 at the end of the asset; an existing
			// file at destPath is overwritten.
			while ((len = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			is.close();
		} catch (IOException e) {
			LogHdp.e("DeviceUtil", "copy asset failed: " + fileName + " " + e);
		}
	}
}
