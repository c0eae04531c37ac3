/*
 * Serializable holder for one channel comment: message, time, user and channel id, all starting as
 * empty strings.
 */
package com.evretix.live.mobile.bean;

import java.io.Serializable;

public class ChannelComment implements Serializable{
	public String commentMsg="";
	public String commentTime="";
	public String commentUser="";// 用户名
	public String commentChannelId="";
}
