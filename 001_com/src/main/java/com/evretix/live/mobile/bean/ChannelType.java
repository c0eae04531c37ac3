/*
 * ORMLite channel category in db_channel_type with a generated row key _id and columns main, id
 * and name. iconRes is held in memory only, so it is zero on any instance loaded from the database
 * until setIconRes is called. toString leaves out both _id and iconRes.
 */
package com.evretix.live.mobile.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName="db_channel_type")
public class ChannelType implements Serializable{
	
	
	// name string 子级名称。（所有频道）

	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField
	private int main;
	@DatabaseField
	private int id;
	@DatabaseField
	private String name;
	private int iconRes;
	public int getIconRes() {
		return iconRes;
	}
	public int getId() {
		return id;
	}
	public int getMain() {
		return main;
	}
	public String getName() {
		return name;
	}
	public int get_id() {
		return _id;
	}
	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setMain(int main) {
		this.main = main;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	@Override
	public String toString() {
		return "ChannelType{" +
				"main=" + main +
				", id=" + id +
				", name='" + name + '\'' +
				'}';
	}
}
