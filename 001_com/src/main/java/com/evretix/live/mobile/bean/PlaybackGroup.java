/*
 * Groups a date string, a list of label entries and a url head string as a plain bean with
 * accessors and a toString that prints all three.
 */
package com.evretix.live.mobile.bean;

import java.util.ArrayList;

public class PlaybackGroup {

	String date;
	/**
	 * Null until setLabelList is called.
	 */
	ArrayList<label> labelList;
	String urlhead;

	public String getDate() {
		return date;
	}

	public ArrayList<label> getLabelList() {
		return labelList;
	}

	public String getUrlhead() {
		return urlhead;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setLabelList(ArrayList<label> labelList) {
		this.labelList = labelList;
	}

	public void setUrlhead(String urlhead) {
		this.urlhead = urlhead;
	}

	@Override
	public String toString() {
		return "PlaybackGroup [date=" + date + ", labelList=" + labelList + ", urlhead=" + urlhead + "]";
	}

}
