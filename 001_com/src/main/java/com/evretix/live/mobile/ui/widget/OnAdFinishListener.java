package com.evretix.live.mobile.ui.widget;

/**
 * 
 * 自定义广告
 *
 */
public interface OnAdFinishListener {
	
	/**
	 * 数倒计时结束
	 */
	public void onCountdownFinished();
}
