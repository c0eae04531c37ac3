package com.evretix.live.mobile.bean;

/**
 * One replay entry of a PlaybackGroup: the programme name, its start time and its url, which is
 * appended to the group's urlhead.
 */
public class label {

	String name;
	String time;
	String url;

	@Override
	public String toString() {
		return "label [name=" + name + ", time=" + time + ", url=" + url + "]";
	}
}
