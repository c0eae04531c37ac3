/*
 * Lists how a popup action was triggered: a back key press or a right button click.
 */
package com.evretix.live.mobile.ui.widget;

/**
 * 点击方式
 *
 */
public enum ClickAction {
	BACK_PRESSED,
	RIGHT_BTN_CLICKED
}
