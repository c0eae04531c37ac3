/*
 * ORMLite channel record stored in db_channel_info; its playback sources are packed in urllist as
 * URLs separated by '#'. getSourceNum counts the sources and caches the count, getSourceUrl picks
 * one by index with clamping, and lastSource remembers the chosen index. lastSource is persisted,
 * but the cached count is not. setLastSource checks against the cached count, so getSourceNum must
 * have run on the same instance first.
 */
package com.evretix.live.mobile.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "db_channel_info")
public class ChannelInfo implements Serializable{
	
	// id int 标识唯一id。
	// num string 数字频道号（编号）101,201
	// name string 频道名字，cctv1,cctv6。
	// area string 地区代码，（全国：csot，北京：beiq，上海：shhai）。
	// itemid int 分组。
	// pinyin string 首字母拼音，（中央一套：zyys）。
	// quality string 视频的质量,超清,高清,标清等。
	// huibo string 当日有回播。
	// epgid string 节目单ID。
	// urllist string 播放源地址，以#分隔。
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField
	private int id;
	@DatabaseField
	private String num;
	@DatabaseField
	private String name;
	@DatabaseField
	private String area;
	@DatabaseField
	private int itemid;
	@DatabaseField
	private String pinyin;
	@DatabaseField
	private String quality;
	@DatabaseField
	private String huibo;
	@DatabaseField
	private String epgid;
	@DatabaseField
	private String urllist;
	@DatabaseField
	private int lastSource;
	
	
	/**
	 * Not a column: -1 means the sources have not been counted yet, and getSourceNum fills it in
	 * on first use.
	 */
	private int sourceNum = -1;
	
 
	public String getArea() {
		return area;
	}
	public String getEpgid() {
		return epgid;
	}
	public String getHuibo() {
		return huibo;
	}
	public int getId() {
		return id;
	}
	public int getItemid() {
		return itemid;
	}
	public int getLastSource() {
		return lastSource;
	}
	/**
	 * Resolves the remembered index through getSourceUrl, so an index beyond the current list is
	 * clamped.
	 */
	public String getLastSourceUrl() {
		return getSourceUrl(lastSource);
	}
	public String getName() {
		return name;
	}
	public String getNum() {
		return num;
	}
	public String getPinyin() {
		return pinyin;
	}
	public String getQuality() {
		return quality;
	}
    public int getSourceNum() {
    	// Example: urllist "u1#u2#u3" gives 3, and a list with no '#' gives 1. String.split drops
    	// trailing empty parts, so "u1#u2#" counts 2. urllist must be non-null here.
    	if(sourceNum<1){
    		if (urllist.contains("#"))
    			sourceNum = urllist.split("#").length;
    		else
    			sourceNum = 1;
    	}
		
		return sourceNum;
	}
	/**
	 * Indexes past the end return the last source and negative ones return the first; with three
	 * sources, 5 gives the third and -1 gives the first.
	 */
	public String getSourceUrl(int sourceint) {
		String[] sources = urllist.split("#");
		String sourceUrl = null;
		if (sourceint > sources.length - 1 ) {
			sourceUrl = sources[sources.length - 1];
		} else if(sourceint <  0){
			sourceUrl = sources[0];
		} else {
			sourceUrl = sources[sourceint];
		}
		return sourceUrl;
	}
	public String getUrllist() {
		return urllist;
	}
	public int get_id() {
		return _id;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setEpgid(String epgid) {
		this.epgid = epgid;
	}

	public void setHuibo(String huibo) {
		this.huibo = huibo;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setItemid(int itemid) {
		this.itemid = itemid;
	}
	
	public void setLastSource(int lastSource) {
		// While sourceNum is still -1 no value passes this check, so the stored index changes only
		// after getSourceNum has counted. Out-of-range values are ignored rather than clamped.
		if(lastSource>=0 && lastSource<this.sourceNum){
			this.lastSource = lastSource;
		}
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public void setNum(String num) {
		this.num = num;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public void setQuality(String quality) {
		this.quality = quality;
	}

	public void setUrllist(String urllist) {
		this.urllist = urllist;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	@Override
	public String toString() {
		return "ChannelInfo [_id=" + _id + ", id=" + id + ", num=" + num
				+ ", name=" + name + ", area=" + area + ", itemid=" + itemid
				+ ", pinyin=" + pinyin + ", quality=" + quality + ", huibo="
				+ huibo + ", epgid=" + epgid + ", urllist=" + urllist
				+ ", lastSource=" + lastSource + ", sourceNum=" + sourceNum
				+ "]";
	}
	
	
}
