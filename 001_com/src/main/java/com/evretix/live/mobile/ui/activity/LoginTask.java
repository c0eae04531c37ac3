package com.evretix.live.mobile.ui.activity;

import com.evretix.live.mobile.base.AppConfig;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.http.HttpTask;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the user name and password to the login server. The answer is JSON
 * {"code":0,"uid":"..","msg":".."}, code 0 meaning signed in: the user is then stored where
 * AppPreferences and UserView read it and the screen closes. Otherwise the answer's message shows.
 */
class LoginTask implements Runnable {

	final LoginActivity activity;

	private final String username;

	private final String password;

	LoginTask(LoginActivity activity, String username, String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void run() {
		String msg;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("username", username);
			params.put("password", password);
			JSONObject result = new JSONObject(new HttpTask().requestPost(AppConfig.loginUrl, params));
			msg = result.optString("msg");
			if (result.optInt("code", -1) == 0) {
				AppPreferences prefs = AppPreferences.getInstance();
				prefs.replaceString("user_name", username);
				prefs.replaceString("password", password);
				prefs.replaceString("user_id", result.getString("uid"));
				activity.hideLoading();
				activity.showMessage(msg);
				activity.finish();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg = "登录失败";
		}
		activity.hideLoading();
		activity.showMessage(msg);
	}
}
