/*
 * Public holder for a menu entry's title, panel type and icon resource; the constructor takes the
 * title first and the resource id last.
 */
package com.evretix.live.mobile.bean;

import com.evretix.live.mobile.ui.widget.PanelType;

public class MenuItemInfo {
	public PanelType menuItem;
	public String title;
	public int menuIconRes;
	
	public MenuItemInfo(String title,PanelType menuItem,int resid){
		this.menuItem=menuItem;
		this.title=title;
		this.menuIconRes=resid;
	}
}
