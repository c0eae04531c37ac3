package com.evretix.live.mobile.player;

/**
 * 源按钮点击监听接口
 */
public interface SourceClickListener {

	/**
	 * position is the 0-based index of the source button, so "源1" gives 0.
	 */
	public void onSourceClick(int position);

}
