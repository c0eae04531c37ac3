/*
 * Loads a parser class from a jar in the app's private files directory through a DexClassLoader
 * and calls its methods by reflection to get cookies and rewrite video URLs. It also supplies two
 * shared scale animations for enlarging a view and returning it to normal size. A single instance
 * is held in a static field, and its constructor loads the jar through the application instance.
 * restart drops the loaded parser and builds a new instance, which reads the jar at the same path
 * again. When no parser is loaded, getCookies returns "" and getVideoUrl returns its input
 * unchanged.
 */
package com.evretix.live.mobile.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.evretix.live.mobile.HDPApplication;

import java.lang.reflect.Method;

import dalvik.system.DexClassLoader;

public class VodHelper_Mov {
	/**
	 * Built when the class is first used, so the jar is read at that point; release sets this to
	 * null, and the next getInstance then constructs a new instance.
	 */
	public static VodHelper_Mov insHelper = new VodHelper_Mov();
	Class<?> parserClass = null;
	Object parserObj = null;

	ScaleAnimation animationScale = null;
	ScaleAnimation animationNormal = null;

	private VodHelper_Mov() {
		iniJar(HDPApplication.getInstance());
	}

	public static VodHelper_Mov getInstance() {
		if (insHelper == null) {
			insHelper = new VodHelper_Mov();
		}
		return insHelper;
	}

	public static VodHelper_Mov restart() {
		insHelper.release();
		insHelper = new VodHelper_Mov();
		return insHelper;
	}

	public String getCookies() {
		try {
			if (parserClass != null && parserObj != null) {
				// The method is looked up by name on every call rather than cached, and any
				// reflection or invocation error is caught so the call falls through to the empty
				// string.
				Method methodGet = parserClass.getMethod("getCookies");
				return (String) methodGet.invoke(parserObj);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getVideoUrl(String data) {
		try {
			if (parserClass != null && parserObj != null) {
				Method methodGet = parserClass.getMethod("getVideoUrl",
						String.class);
				return (String) methodGet.invoke(parserObj, data);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// With no parser, or after a failure, the input is returned as is, so callers still get a
		// usable URL.
		return data;
	}

	public void iniJar(Context context) {
		// 第所定义的变量是dex压缩文件的路径
		try {
			String dexPath = context.getFilesDir().getAbsolutePath()
					+ "/vod_plugin.jar";
			// 优化后的dex目录,这里是一个内部存储的路径
			ClassLoader parent = ClassLoader.getSystemClassLoader();
			// Optimized dex output goes to the app's private "dex" directory, and the parent is
			// the system class loader, so the plugin resolves against framework classes rather
			// than the app's own.
			DexClassLoader dexClassLoader = new DexClassLoader(dexPath, context
					.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), null, parent);
			try {
				parserClass = dexClassLoader
						.loadClass("com.netvideo.parser.BaseParser");
				// newInstance needs a public no-argument constructor; if loading or construction
				// fails, the fields stay null and both parser calls use their fallbacks.
				parserObj = parserClass.newInstance();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void release() {
		parserObj = null;
		parserClass = null;
		// Also clears the static instance, so restart and getInstance create a new one.
		insHelper = null;
	}

	@SuppressLint("NewApi")
	public void scaleImNormal(final View view) {
		if (view != null) {
			if (animationNormal == null) {
				// Scales from 1.2 to 1 around the view's bottom-right corner over 200 ms, and
				// fillAfter keeps the final size; the one animation object is created once and
				// reused for every view.
				animationNormal = new ScaleAnimation(1.2f, 1f, 1.2f, 1f,
						Animation.RELATIVE_TO_SELF, 1f,
						Animation.RELATIVE_TO_SELF, 1f);
				animationNormal.setDuration(200);
				animationNormal.setInterpolator(new AccelerateInterpolator());
				animationNormal.setFillAfter(true);
			}
		}

		// Posting starts the animation from the view's message queue instead of inside the current
		// call.
		view.post(new Runnable() {

					@Override
					public void run() {
						view.startAnimation(animationNormal);
					}
				});
	}

	@SuppressLint("NewApi")
	public void scaleImgBig(final View view) {

		if (view != null) {
			if (animationScale == null) {
				// Mirror of animationNormal, growing from 1 to 1.2 around the same corner.
				animationScale = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
						Animation.RELATIVE_TO_SELF, 1f,
						Animation.RELATIVE_TO_SELF, 1f);
				animationScale.setDuration(200);
				animationScale.setInterpolator(new AccelerateInterpolator());
				animationScale.setFillAfter(true);
			}

		}

		view.post(new Runnable() {

					@Override
					public void run() {
						view.startAnimation(animationScale);
					}
				});
	}
}
