package com.evretix.live.mobile.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A downloadable plug-in from the update info's plugin_new list, and the ORMLite record of one
 * that was saved. name is the local file name without extension, url the download address and
 * time the version stamp compared on each start.
 */
@DatabaseTable(tableName = "db_plugin")
public class Plugin {
	// must have default noargs constructor

	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField
	public String name;
	@DatabaseField
	public String url;
	@DatabaseField
	public String time;

	public Plugin() {
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getTime() {
		return time;
	}
}
