package com.evretix.live.mobile.bean;

/**
 * One entry of the recommended app list (app_m.json).
 */
public class RecommendApp {
	private String title;
	private String versionName;
	private String logoUrl;
	private String apkUrl;

	public String getTitle() {
		return title;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getApkUrl() {
		return apkUrl;
	}
}
