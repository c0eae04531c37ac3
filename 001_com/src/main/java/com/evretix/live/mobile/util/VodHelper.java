/*
 * Holds a process-wide helper that loads a class from vod_plugin.jar in the app's files directory
 * and calls getCookies and getVideoUrl on it by reflection. It also keeps two shared scale
 * animations for views. The instance is built when the class is initialised, so
 * HDPApplication.getInstance must already return a context at that point. release clears the
 * loaded class and the static reference; getInstance or restart then builds a fresh helper that
 * loads the jar again.
 */
package com.evretix.live.mobile.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.evretix.live.mobile.HDPApplication;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;

public class VodHelper {

	public static VodHelper insHelper = new VodHelper();
	Class<?> loadedClass = null;
	Object target = null;
	ScaleAnimation animationScale = null ;
	ScaleAnimation animationNormal = null;

	private VodHelper() {
		iniJar(HDPApplication.getInstance());
	}

	public static VodHelper getInstance() {
		if (insHelper == null) {
			insHelper = new VodHelper();
		}
		return insHelper;
	}
	public static VodHelper restart() {
		insHelper.release();
		insHelper = new VodHelper();
		return insHelper;
	}

	public String getCookies() {
		try {
			if (loadedClass != null && target != null) {
				Method method = loadedClass.getMethod("getCookies");
				return (String) method.invoke(target);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Empty text comes back when the plugin is not loaded or the call throws.
		return "";
	}

	public String getVideoUrl(String url) {
		try {
			if (loadedClass != null && target != null) {
				Method method = loadedClass.getMethod("getVideoUrl",String.class);
				return (String) method.invoke(target,url);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// The url comes back unchanged when the plugin is not loaded or the call throws.
		return url;
	}
	public void iniJar(Context context) {
		final String name = "vod_plugin.jar";
		final String className = "com.netvideo.parser.BaseParser";
		try {
			final String path = context.getFilesDir().getAbsolutePath();
			final String jarPath = path+"/"+name;
			ClassLoader parent = ClassLoader.getSystemClassLoader();
			DexClassLoader dcl = new DexClassLoader(jarPath,
					context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), null, parent);
			Class<?> clientClass = null;
			try {
				clientClass = dcl.loadClass(className);
				loadedClass = clientClass;
				// The class needs a public no-argument constructor. If this step fails, target
				// stays null and both reflective methods fall back to their defaults.
				target = loadedClass.newInstance();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void release() {
		target = null;
		loadedClass = null;
		insHelper = null;
	}
	
	@SuppressLint("NewApi")
	public void scaleImNormal(final View view) {
		// Built once and then reused for every view: it shrinks from 1.2 to 1.0 over 200 ms around
		// the view's bottom-right corner (pivot 1f relative to self) and keeps its final scale.
		if (view != null && animationNormal == null) {
			animationNormal = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 1f,
					Animation.RELATIVE_TO_SELF, 1f);
			animationNormal.setDuration(200);
			animationNormal.setInterpolator(new AccelerateInterpolator());
			animationNormal.setFillAfter(true);
		}
		// The view must be non-null because post is called on it. Posting makes the animation
		// start from the view's UI-thread queue.
		view.post(new ScaleNormalRunnable(this, view));

	}

	@SuppressLint("NewApi")
	public void scaleImgBig(final View view) {
		// Mirrors scaleImNormal, growing from 1.0 to 1.2 around the same corner.
		if (view != null && animationScale == null) {
			animationScale = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 1f,
					Animation.RELATIVE_TO_SELF, 1f);
			animationScale.setDuration(200);
			animationScale.setInterpolator(new AccelerateInterpolator());
			animationScale.setFillAfter(true);
		}
		view.post(new ScaleBigRunnable(this, view));

	}
}
