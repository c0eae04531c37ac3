/*
 * Static view and app helpers that read manifest meta-data, check permissions, start activities,
 * set up a WebView, switch view visibility, dismiss the keyboard and read or write text on
 * TextView-based views. Null views and unsupported view types go to warnNilView or
 * warnIllageParam. These throw only when isDegBugModu, copied from LogHdp.isDebugVersion, is true,
 * and otherwise do nothing. The same misuse therefore crashes a debug build but is skipped in a
 * release build.
 */
package com.evretix.live.mobile.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * TODO:View工具类
 */
public class SmartViewHelper {

	/**	TODO:全局标识标示，是否开启严格打印(包括提示类错误)	 	true--debugModu			 false--subMudoModu	 */
	static boolean isDegBugModu = LogHdp.isDebugVersion;

	/**
	 * TODO:获得appkey或者其它key的meta值
	 * */
	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		// A null context or key returns null without asking the package manager.
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				// Bundle.getString gives null when the key is absent or maps to a non-String
				// value, so an integer meta-data entry reads as null here. Util.getMetaDataValue
				// uses get plus toString instead.
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return apiKey;
	}
	/**
	 * TODO:判断是否有某权限
	 */
	public static boolean checkPermission(Context context, String permission){
		boolean result = false;
			// checkCallingOrSelfPermission counts a grant held either by the process making the
			// current call or by this app itself.
			if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
				result = true;
			} else {
				result = false;
			}
		return result;
	}

	/**
	 * TODO:根据Intent跳转
	 */
	public static void goPageActy(Context context,Intent intent) {
		// A null context or intent does nothing instead of throwing.
		if(context != null && intent != null)
		context.startActivity(intent);
	}
	/**
	 * TODO:根据class跳转
	 */
	public static void goPageActy(Context context,Class<?> cls) {
		if (context!=null&&cls!=null) {
			Intent intent = new Intent(context, cls);
			context.startActivity(intent);
		}
	}
	/**
	 * TODO:使用webview加载html
	 */
	public static void loadWebData(WebView webview, String url){
			if (!TextUtils.isEmpty(url)) {
				if (url.toLowerCase().indexOf("http") == -1) {
					url = "http://" + url;
				}
			}
			// The WebView must be non-null. An empty or null url skips the prefix step but is
			// still passed to loadUrl.
			WebSettings websettings = webview.getSettings();
			websettings.setJavaScriptEnabled(true);
			websettings.setUseWideViewPort(true);
			websettings.setLoadWithOverviewMode(true);
			websettings.setSupportZoom(true);
			websettings.setDomStorageEnabled(true);
			websettings.setAllowFileAccess(true);
			websettings.setAppCacheEnabled(true);

			// Network images are left blocked; nothing in this method turns them back on.
			websettings.setBlockNetworkImage(true);
			websettings.setJavaScriptCanOpenWindowsAutomatically(true);

			webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			webview.setWebChromeClient(new WebChromeClient());
			webview.loadUrl(url);
	}
	/**
	 * TODO:隐藏view,参数为view数组，可以一起操作
	 */
	public static void viewGone(View ... views) {
		// Each view is handled separately. A null entry in the middle warns, and outside debug
		// mode the remaining views are still hidden.
		for (View view : views) {
			if (view != null) {				
				// GONE also removes the view from layout, unlike the INVISIBLE used by viewHide,
				// which keeps its space.
				view.setVisibility(View.GONE);
			}else {
				warnNilView();
			}
		}
	}
	/**
	 * TODO:隐藏view,参数为view数组，可以一起操作
	 */
	public static void viewHide(View ... views) {
		for (View view : views) {
			if (view != null) {				
				view.setVisibility(View.INVISIBLE);
			}else {
				warnNilView();
			}
		}
	}

	/**
	 * TODO:显示view,参数为view数组，可以一起操作
	 */
	public static void viewVisiable(View ... views){
		for (View view : views) {
			if (view!=null) {				
				view.setVisibility(View.VISIBLE);
			}else {
				warnNilView();
			}
		}
	}
	/**
	 * TODO:隐藏键盘
	 */
	public static void hideKeyBoard(EditText edittext, Context context){
		// Both input-method calls act on this field. The hide call comes last, so the keyboard
		// ends up hidden.
		if (edittext!=null && context!=null) {			
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);
			imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
		}else {
			if (isDegBugModu) {
				warnNilView();
			}
		}
	}
	/**
	 * TODO:检测buttonok,edittext,
	 */
	public static String getValueView(View view){
		String value=null;
		if (view==null) {
			warnNilView();
			value="";
		}else if (view instanceof Button) {
			value =((Button)view).getText().toString();
		}else if (view instanceof EditText) {
			value =((EditText)view).getText().toString();
		}else if (view instanceof TextView) {
			value =((TextView)view).getText().toString();
		}else {
			// Any view that does not show text yields an empty string, after the debug-only check.
			value="";
			warnIllageParam();
		}
		return value==null?"":value;
	}
	/**
	 * TODO:给buttonok,edittext,注入值
	 */
	public static void setValueToView(View view,String value){
		// A null value is written as empty text.
		if (value==null) {
			value="";
		}
		// In release mode a null view does not stop here. It fails every instanceof test, so it
		// also reaches warnIllageParam, which then does nothing.
		if (view==null) {
			warnNilView();
		}
		if (view instanceof Button) {
			((Button)view).setText(value);
		}else if (view instanceof EditText) {
			((EditText)view).setText(value);
		}else if (view instanceof TextView) {
			((TextView)view).setText(value);
		}else {
			warnIllageParam();
		}
	}
	/**
	 * TODO:对于调试的，为空都需要检测相同
	 */
	public static void warnNilView(){
		// Throws only in debug builds. In release builds every caller carries on past the problem.
		if (isDegBugModu) {
			throw new IllegalStateException("--devname--nil--view注入空对象！");
		}
	}
	/**
	 * TODO:对于调试的，参数不合法检测
	 */
	public static void warnIllageParam(){
		if (isDegBugModu) {
			throw new IllegalArgumentException("--devname--unilleagal--param传入参数不合法！");
		}
	}


}
