/*
 * Plain holder grouping a channel list, a channel-type list, a channel count and an update-time
 * string. tvnum is set on its own and is not derived from the size of live. The getters return the
 * stored lists themselves, so changes made by callers show up here.
 */
package com.evretix.live.mobile.bean;

import java.util.ArrayList;

public class ChannelZipInfo {
	
	// tvnum int 频道总数量
	// uptime string 更新时间。
	
	private int tvnum;
	private String uptime;
	
	private ArrayList<ChannelInfo> live;
	private ArrayList<ChannelType> type;
	
	public ArrayList<ChannelInfo> getLive() {
		return live;
	}
	public int getTvnum() {
		return tvnum;
	}
	public ArrayList<ChannelType> getType() {
		return type;
	}
	public String getUptime() {
		return uptime;
	}
	public void setLive(ArrayList<ChannelInfo> live) {
		this.live = live;
	}
	public void setTvnum(int tvnum) {
		this.tvnum = tvnum;
	}
	public void setType(ArrayList<ChannelType> type) {
		this.type = type;
	}
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
	
	
}
