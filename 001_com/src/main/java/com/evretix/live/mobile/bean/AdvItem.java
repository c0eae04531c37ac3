package com.evretix.live.mobile.bean;

/**
 * One player ad from adv.txt: type "image" or "video", url of the picture or the clip.
 */
public class AdvItem {
	private String type;
	private String url;

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
