/*
 * ORMLite programme-guide row in db_channel_epg, keyed by an epgId that the caller supplies rather
 * than one the database generates; the guide content and its date are both stored as strings.
 */
package com.evretix.live.mobile.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "db_channel_epg")
public class ChannelEPG {
	
	/**
	 * With id = true, ORMLite uses this value as the primary key, so it must be set before the row
	 * is saved.
	 */
	@DatabaseField(id = true)
	private String epgId;
	@DatabaseField
	private String epgInfo;
	@DatabaseField
	private String epgDate;
	
	public ChannelEPG() {
	}

	public ChannelEPG(String epgId, String epgInfo,String epgDate) {
		this.epgId = epgId;
		this.epgInfo = epgInfo;
		this.epgDate=epgDate;
	}

	public String getEpgDate() {
		return epgDate;
	}

	public String getEpgId() {
		return epgId;
	}

	public String getEpgInfo() {
		return epgInfo;
	}

	public void setEpgDate(String epgDate) {
		this.epgDate = epgDate;
	}

	public void setEpgId(String epgId) {
		this.epgId = epgId;
	}

	public void setEpgInfo(String epgInfo) {
		this.epgInfo = epgInfo;
	}

}
