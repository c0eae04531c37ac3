/*
 * ORMLite row in db_channel_collection that stores a generated _id, a time and a channel number.
 * channelInfo has no column, so it is null after a row is loaded until setChannelInfo is called.
 * The two-argument constructor sets channelInfo and time only, so channelNum stays null until
 * setChannelNum is called.
 */
package com.evretix.live.mobile.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "db_channel_collection")
public class ChannelCollection {
	// must have default noargs constructor
	
	private ChannelInfo channelInfo;
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField
	private long time;
	@DatabaseField
	private String channelNum;
	
	public ChannelCollection() {
	}
	
	public ChannelCollection(ChannelInfo channelInfo, long time) {
		this.channelInfo = channelInfo;
		this.time = time;
	}
	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}
	public String getChannelNum() {
		return channelNum;
	}
	public long getTime() {
		return time;
	}
	public int get_id() {
		return _id;
	}
	public void setChannelInfo(ChannelInfo channelInfo) {
		this.channelInfo = channelInfo;
	}
	public void setChannelNum(String channelNum) {
		this.channelNum = channelNum;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
}
