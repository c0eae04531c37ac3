/*
 * Serializable programme-guide entry holding a start time and content text, plus display state: a
 * playing flag, a replay flag, and url, tm and date strings. isToday accepts time in either
 * seconds or milliseconds and passes milliseconds to TimeUtils.isToday.
 */
package com.evretix.live.mobile.bean;

import com.evretix.live.mobile.util.TimeUtils;

import java.io.Serializable;
import java.util.Random;

public class EPGInfo implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 7368351587627235536L;
	// the time in the day. by second
	public long time;
	// the info mation of the content
	public String content;
	
	public String channelJson = "";
	public String channelName = "";
	/**
	 * Each instance starts with a fresh random integer in text form, which may be negative;
	 * callers that need a stable id assign one.
	 */
	public String epgId = (new Random()).nextInt()+"";
	
	public int dbId = 0;
	
	public EPGInfo() {
		super();
	}

	/**
	 * @param time
	 * @param content
	 */
	public EPGInfo(long time, String content) {
		this.time = time;
		this.content = content;
	}
	
	private boolean isPlaying;
	
	private boolean isplayback;
	
	private String url = "";
	private String tm = "";
    
	private String date = "";
    
	
	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}

	
	public long getTime() {
		return time;
	}	

	public String getTm() {
		return tm;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Returns the isplayback flag, which setBefortoday writes.
	 */
	public boolean isBefortoday() {
		return isplayback;
	}
	
	
	public boolean isPlaying() {
		return isPlaying;
	}
	
	/**
	 * Example: a time of 3600 is below the threshold and becomes 3,600,000 ms; a value already in
	 * milliseconds passes through unchanged.
	 */
	public boolean isToday() {
	   // values below the threshold are seconds and are converted to milliseconds
	   return TimeUtils.isToday(time<14344755600l?time*1000:time);
	 
	}
	
	public void setBefortoday(boolean isplayback) {
		this.isplayback = isplayback;
	}
	
	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setIsPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTm(String tm) {
		this.tm = tm;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	public String toString() {
		return "EPGInfo [time=" + time + ", content=" + content
				+ ", channelJson=" + channelJson + ", channelName="
				+ channelName + ", epgId=" + epgId + ", dbId=" + dbId
				+ ", isPlaying=" + isPlaying + ", isplayback=" + isplayback 
				+ ", url=" + url + ", tm=" + tm + ", date="
				+ date + "]";
	}
}
