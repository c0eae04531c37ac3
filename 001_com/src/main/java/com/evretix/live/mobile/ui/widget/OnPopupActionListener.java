package com.evretix.live.mobile.ui.widget;

/**
 * Callbacks for a popup; onAction is told which ClickAction happened.
 */
public interface OnPopupActionListener {
	
	public void onToggle(boolean visible);
	
	/** 
	 * 点击事件
	 * 
	 * @param action 点击方式
	 */
	public boolean onAction(ClickAction action);
	
	/**
	 * 取消
	 */
	public void onCancel();
}
