/*
 * Loads a look-back plugin jar from the app's files directory and calls its list and URL methods
 * through reflection. get(context) lazily builds one shared instance, which keeps the context from
 * the first call. The constructor loads the jar from the path that jarOnline finds. jarPath
 * separately copies a bundled asset of the same name into the cache directory. Failures are logged
 * through LogHdp, and the lookup methods then return "".
 */
package com.evretix.live.mobile.util;

import android.content.Context;
import android.text.TextUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class LookBackTool {

	private Class<?> backToolClass = null;
	private Context context;
	/**
	 * Shared instance; the context passed on the first get() call is the one retained.
	 */
	private static LookBackTool tool = null;
	private Object backTool = null;

	public static LookBackTool get(Context context) {
		if (tool == null) {
			tool = new LookBackTool(context);
		}
		return tool;
	}

	public LookBackTool(Context context) {
		this.context = context;
		// jarOnline returns null when the file is absent. Any exception raised during loading is
		// caught in iniLoad and leaves both fields null.
		iniLoad(jarOnline(context));
	}

	
	/**
	 * 
	 * @param jarPath
	 *            jar路径
	 */
	private void iniLoad(String jarPath) {
		try {

			// With this guard, loading happens at most once per instance.
			if (backToolClass == null || backTool == null) {
				ClassLoader parent = ClassLoader
						.getSystemClassLoader();
				DexClassLoader classLoader = new DexClassLoader(jarPath,
						context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), null,
						parent);
				backToolClass = classLoader.loadClass("com.lookback.BackTool");
				// Needs a public no-argument constructor on the plugin class.
				backTool = backToolClass.getConstructor().newInstance();
			}
		} catch (Exception e) {
			LogHdp.v("bootshield  iniLoad", e.getMessage());
		}

	}


	/**
	 * 获取回看文件路径
	 */
	public static String jarOnline(Context context) {
		try {
			String path = context.getFilesDir().getAbsolutePath()
					+ "/look_back.jar";
			File jar = new File(path);
			// isFile already implies existence, so a missing file or a directory at that path
			// gives null.
			if (jar != null && jar.isFile() && jar.exists()) {
				return path;
			}
		} catch (Exception e) {
			LogHdp.v("bootshield jarOnline", e.getMessage());
		}
		return null;
	}

	/**
	 * 拷贝回看文件
	 */
	public static String jarPath(Context context) {
		// Returns the target path whether or not the copy succeeded, so the file there may be
		// absent, empty or partial.
		File file = new File(context.getCacheDir(), "look_back.jar");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getResources().getAssets().open("look_back.jar");
			// createNewFile does nothing if the file already exists; the FileOutputStream below
			// then truncates it.
			file.createNewFile();
			out = new FileOutputStream(file);
			// Copies in 1 KB chunks until read returns -1.
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}

		} catch (Exception e) {
			LogHdp.v("bootshield  jarPath", e.getMessage());
		} finally {
			try {
				// Closes the output before the input. If the first close throws, the second one is
				// skipped.
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			} catch (IOException e) {
				LogHdp.v("bootshield  jarPath", e.getMessage());
			}
		}

		return file.getAbsolutePath();
	}

	/**
	 * 
	 * @param tvid
	 *            频道id
	 * @param date
	 *            时间
	 */
	public String getLists(String tvid, String date) {
		String url = "";
		try {
			if (backToolClass != null && backTool != null) {
				Method method = backToolClass.getMethod("getList", String.class,
						String.class);
				url = (String) method.invoke(backTool, tvid, date);
				// A null or empty plugin result falls through to "", so callers never receive
				// null.
				if (!TextUtils.isEmpty(url)) {
					return url;
				}
			}
		} catch (Exception e) {
			LogHdp.v("bootshield  recordUrl", e.getMessage());
		}

		return "";
	}

	
	/**
	 * 
	 * @param starTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param tvid
	 *            频道id
	 */
	public String getUrls(String starTime, String endTime, String tvid) {
		String url = "";
		try {
			if (backToolClass != null && backTool != null) {
				Method method = backToolClass.getMethod("getBackUrls",
						String.class, String.class, String.class);
				// Arguments are passed as start, end, channel, matching the plugin's getBackUrls
				// signature.
				url = (String) method.invoke(backTool, starTime, endTime, tvid);
				if (!TextUtils.isEmpty(url)) {
					return url;
				}
			}
		} catch (Exception e) {
			LogHdp.v("bootshield  recordUrl", e.getMessage());
		}

		return "";
	}

}
