/*
 * Lists the main screen's tabs, each with a Chinese label that toString returns for display.
 */
package com.evretix.live.mobile.base;

public enum MainTab {
	HD("高清"), HISTORY("历史"), COLLECTION("收藏"), BOOK("预约"), SEARCH("搜索"), TYPE(
			"分类");

	private String label;

	private MainTab(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
