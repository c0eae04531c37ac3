/*
 * Loads a class from a jar at runtime through DexClassLoader and passes close, geturl and stop to
 * an instance of it by reflection. get builds one shared instance. It uses files/hdp.jar when that
 * regular file exists, and otherwise copies the bundled hdp.jar asset into the cache directory and
 * loads that copy. The loaded class must offer a public constructor that takes a Context. If
 * loading or construction fails, the fields stay null: stop and close then do nothing and getUrl
 * returns its input.
 */
package com.evretix.live.mobile.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SoMain{

	public static SoMain instance = null;
	private Object targetObject = null;
	private Class<?> loadedClass = null;

	@SuppressLint("NewApi")
	public SoMain(Context context,String path) {
		if (loadedClass == null || targetObject == null) {
			final String SoName = "smartlive.hdpfans.tv.main";
			ClassLoader parent=ClassLoader.getSystemClassLoader();
			// Optimized dex output is written to the app's private "dex" directory, and the system
			// class loader is the parent.
			DexClassLoader dcl = new DexClassLoader(path, context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), null, parent);
			Class<?> clientClass = null;
			try {
				clientClass = dcl.loadClass(SoName);
				loadedClass = clientClass;
				Constructor<?> constructor = loadedClass.getConstructor(Context.class);
				targetObject = constructor.newInstance(context);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The context of the first call builds the shared instance; contexts passed later are ignored.
	 */
	public static SoMain get(Context context){
		if (instance == null) {
			instance = new SoMain(context, TextUtils.isEmpty(jarOnline(context))?jarPath(context) : jarOnline(context));
		}
		return instance;
	}

	private static String jarOnline(Context context){
		try {
			final String foldpath = context.getFilesDir().getAbsolutePath()+"/hdp.jar";
			File jar = new File(foldpath);
			if (jar == null ||!jar.isFile()||!jar.exists()) {
				jar = null;
			}
			return (jar==null)?null:foldpath;
		} catch (Exception e) {
			return null;
		}
	}

	private static String jarPath(Context context) {
		final String name = "hdp.jar";
		File cache = context.getCacheDir();
		File jar = new File(cache, name);
		try{
			InputStream is = context.getResources().getAssets().open(name);	
			FileOutputStream fos = null;
			try {
				jar.createNewFile();
				fos = new FileOutputStream(jar);
				int len = -1;
				byte[] buffer = new byte[1024];
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}finally{
				try {
					if(fos!=null){
						fos.close();
					}
					if(is!=null){
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch(Throwable e){
			e.printStackTrace();
		}
		// The cache path is returned even when the asset is missing or the copy fails, so the
		// loader may be given an empty or absent file.
		return jar.getAbsolutePath();
	}

	public void close() {
		try {
			if (loadedClass != null && targetObject != null) {
				Method close = loadedClass.getMethod("close");
				close.invoke(targetObject);
			}
		} catch (Throwable e) {
			// Any failure while closing ends the whole process with exit code 0.
			System.exit(0);
		}
	}
	
	/**
	 * Returns pageurl unchanged when nothing was loaded or the reflective call throws.
	 */
	public String getUrl(String pageurl){
		String url = pageurl;
		try {
			if (loadedClass!=null&&targetObject!=null) {
				Method geturl = loadedClass.getMethod("geturl", String.class);
				url = (String)geturl.invoke(targetObject,pageurl);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return url;
	}

	public void stop() {
		try {
			if (loadedClass != null && targetObject != null) {
				Method stop = loadedClass.getMethod("stop");
				stop.invoke(targetObject);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
