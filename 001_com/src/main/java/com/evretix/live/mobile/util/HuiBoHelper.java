package com.evretix.live.mobile.util;

import android.content.Context;

import com.evretix.live.mobile.HDPApplication;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;

public class HuiBoHelper {

	public static HuiBoHelper insHelper;
	Class<?> loadedClass = null;
	Object target = null;

	public HuiBoHelper() {
		iniJar(HDPApplication.getInstance());
	}

	public static HuiBoHelper get() {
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
			ClassLoader localClassLoader = ClassLoader.getSystemClassLoader();
			DexClassLoader classLoader = new DexClassLoader(jarDeps, context
					.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), null, localClassLoader);
			try {
				loadedClass = classLoader
						.loadClass("com.backsee.BackSeeFactory");
				target = loadedClass.newInstance();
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
				Method createCaller = loadedClass.getMethod("insertContext",
						Context.class);
				createCaller.invoke(target, context);
			}
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
		}
	}
	//传入code
	public void createCaller(String code) {
		try {
			if (loadedClass != null && target != null) {
				Method createCaller = loadedClass.getMethod("createInstance",
						String.class);
				createCaller.invoke(target, code);
			}
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
		}
	}
	
	public String getDataByChannel(String id, String callbackFun){
		String temp = "";
        try {
            if (loadedClass != null && target != null) {
                Method createCaller = loadedClass.getMethod(
                        "getDataByChannel", String.class,String.class);
                String result = (String) createCaller
                        .invoke(target, id,
                        		callbackFun);
                temp = result;
            }
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
        return temp;
	}
	
	public String getProgramsDate(String channeId, String callbackFun, String timeZone){
		String temp = "";
        try {
            if (loadedClass != null && target != null) {
                Method createCaller = loadedClass.getMethod(
                        "getProgramsDate", String.class,String.class,String.class);
                String result = (String) createCaller
                        .invoke(target, channeId,callbackFun,timeZone);
                temp = result;
            }
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
        return temp;
	}
	
	public String getPlayVideosPrograms(String channelId, String date, String dataMsg, String callbackFun, String timeZone){
		String temp = "";
        try {
            if (loadedClass != null && target != null) {
                Method createCaller = loadedClass.getMethod(
                        "getPlayVideosPrograms", String.class,String.class,String.class,String.class,String.class);
                String result = (String) createCaller
                        .invoke(target, channelId,date,dataMsg,callbackFun,timeZone);
                temp = result;
            }
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
        return temp;
	}

	public String getShoppingUrl(String url){
		String temp = url;
		try {
			if (loadedClass != null && target != null) {
				Method createCaller = loadedClass.getMethod(
						"getShoppingUrl", String.class);
				String result = (String) createCaller
						.invoke(target, url);
				temp = result;
			}
		} catch (Throwable localThrowable) {
			LogHdp.v("error", localThrowable.getMessage());
			localThrowable.printStackTrace();
		}
		return temp;
	}
	
	/**
	 * 停止回播播放
	 */
	public void stop(){
		try {
            if (loadedClass != null && target != null) {
                Method createCaller = loadedClass.getMethod(
                        "release");
                createCaller.invoke(target);
            }
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
	}
	
	/**
	 * 销毁并停止播放
	 */
	public void release(){
		try {
            if (loadedClass != null && target != null) {
                Method createCaller = loadedClass.getMethod(
                		"release");
                createCaller.invoke(target);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
	}

}
