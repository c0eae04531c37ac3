/*
 * Forwards catch-up (replay) requests to a plugin jar that is loaded at runtime from the app's
 * files directory, using reflection. get() lazily builds one shared instance. Its constructor
 * loads the jar with DexClassLoader, instantiates the factory class and hands it the application
 * context. Every forwarding method first checks that both the class and its instance were loaded.
 * If they were not, or if the reflective call throws, the method prints the stack trace and
 * returns a default value instead of propagating the failure.
 */
package com.evretix.live.mobile.util;

import android.content.Context;

import com.evretix.live.mobile.HDPApplication;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;

public class HuiBoHelper {

	/**
	 * Shared instance, created on the first get() call.
	 */
	public static HuiBoHelper insHelper;
	/**
	 * If loading fails, this field and target both stay null, which turns every forwarding method
	 * into a no-op that returns its default.
	 */
	Class<?> loadedClass = null;
	Object target = null;

	/**
	 * Always loads with the application instance, not with a caller's context.
	 */
	public HuiBoHelper() {
		iniJar(HDPApplication.getInstance());
	}

	public static HuiBoHelper get() {
		// A plain null check with no locking, so the instance is created lazily on first use.
		if (insHelper == null) {
			insHelper = new HuiBoHelper();
		}
		return insHelper;
	}

	// 初始化回播Jar
	public void iniJar(Context context) {
		try {
			String jarDeps = context.getFilesDir().getAbsolutePath()
					+ "/huibo_plugin.jar";
			// The system class loader is the parent, so the plugin's classes are resolved against
			// it rather than against the app's own loader.
			ClassLoader parent = ClassLoader.getSystemClassLoader();
			// The second argument is the directory for optimized dex output, a private "dex"
			// folder in app storage.
			DexClassLoader classLoader = new DexClassLoader(jarDeps, context
					.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), null, parent);
			try {
				loadedClass = classLoader
						.loadClass("com.backsee.BackSeeFactory");
				// newInstance needs a public no-argument constructor on the factory class.
				target = loadedClass.newInstance();
				// Runs straight after creation, so the plugin has a context before any other
				// forwarded call.
				insertContext(HDPApplication.getInstance());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
		}
	}

	//插入context
	public void insertContext(Context context) {
		try {
			if (loadedClass != null && target != null) {
				// getMethod is looked up on every call and finds only public methods.
				Method method = loadedClass.getMethod("insertContext",
						Context.class);
				method.invoke(target, context);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	//传入code
	public void createCaller(String code) {
		try {
			if (loadedClass != null && target != null) {
				Method method = loadedClass.getMethod("createInstance",
						String.class);
				method.invoke(target, code);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public String getDataByChannel(String id, String callbackFun){
		// Stays "" when the plugin is not loaded or the call fails.
		String result = "";
        try {
            if (loadedClass != null && target != null) {
                Method method = loadedClass.getMethod(
                        "getDataByChannel", String.class,String.class);
                // If the plugin returns something other than a String, the cast throws, the catch
                // below handles it, and result keeps "".
                result = (String) method
                        .invoke(target, id,
                        		callbackFun);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
	}
	
	public String getProgramsDate(String channeId, String callbackFun, String timeZone){
		String result = "";
        try {
            if (loadedClass != null && target != null) {
                Method method = loadedClass.getMethod(
                        "getProgramsDate", String.class,String.class,String.class);
                // Arguments are passed in the order channel, callback, time zone, which must match
                // the plugin's signature.
                result = (String) method
                        .invoke(target, channeId,callbackFun,timeZone);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
	}
	
	public String getPlayVideosPrograms(String channelId, String date, String dataMsg, String callbackFun, String timeZone){
		String result = "";
        try {
            if (loadedClass != null && target != null) {
                Method method = loadedClass.getMethod(
                        "getPlayVideosPrograms", String.class,String.class,String.class,String.class,String.class);
                result = (String) method
                        .invoke(target, channelId,date,dataMsg,callbackFun,timeZone);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
	}

	public String getShoppingUrl(String url){
		// Defaults to the input, so a failure returns the URL unchanged. The LogHdp line below
		// prints only in debug builds.
		String result = url;
		try {
			if (loadedClass != null && target != null) {
				Method method = loadedClass.getMethod(
						"getShoppingUrl", String.class);
				result = (String) method
						.invoke(target, url);
			}
		} catch (Throwable e) {
			LogHdp.v("error", e.getMessage());
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 停止回播播放
	 */
	public void stop(){
		// Invokes the plugin's release method, the same call that release() makes.
		try {
            if (loadedClass != null && target != null) {
                Method method = loadedClass.getMethod(
                        "release");
                method.invoke(target);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * 销毁并停止播放
	 */
	public void release(){
		// Unlike stop(), this catches only Exception, so an Error thrown here reaches the caller.
		try {
            if (loadedClass != null && target != null) {
                Method method = loadedClass.getMethod(
                		"release");
                method.invoke(target);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
	}

}
